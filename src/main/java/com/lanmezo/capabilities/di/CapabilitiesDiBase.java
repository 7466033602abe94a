/*
 * Abstract class with no members; it declares no state or behaviour.
 */
package com.lanmezo.capabilities.di;

public abstract class CapabilitiesDiBase {
}
