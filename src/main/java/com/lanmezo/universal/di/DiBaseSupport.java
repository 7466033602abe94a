/*
 * Declares an empty abstract class with no members or behavior of its own.
 */
package com.lanmezo.universal.di;

public abstract class DiBaseSupport {}
