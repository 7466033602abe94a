/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.lanmezo.universal.di;

public abstract class DiBaseExtension {}
