/*
 * Declares an empty abstract class with no members and no behavior.
 */
package com.lanmezo.universal.di;

public abstract class DiBaseMarker {}
