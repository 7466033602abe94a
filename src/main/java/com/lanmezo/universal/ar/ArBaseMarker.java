/*
 * Declares an empty abstract class that has no fields, methods or constructors.
 */
package com.lanmezo.universal.ar;

public abstract class ArBaseMarker {}
