/*
 * Declares an empty abstract class with no members and no behavior.
 */
package com.lanmezo.universal.ar;

public abstract class ArBaseSupport {}
