/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.lanmezo.universal.ar;

public abstract class ArBaseExtension {}
