/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.lanmezo.universal.internal.messaging;

public abstract class AbstractMessageBase {}
