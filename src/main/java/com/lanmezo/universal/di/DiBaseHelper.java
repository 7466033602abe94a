/*
 * Declares an empty abstract class that has no fields, methods or constructors.
 */
package com.lanmezo.universal.di;

public abstract class DiBaseHelper {}
