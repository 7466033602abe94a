/*
 * Empty abstract base type with no fields or methods of its own.
 */
package com.lanmezo.universal.agent.registration;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class RegistrationBase {
}
