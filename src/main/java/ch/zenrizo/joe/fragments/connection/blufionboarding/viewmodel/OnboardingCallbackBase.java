/*
 * An empty abstract class with no fields or methods, usable only as a common supertype.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel;

public abstract class OnboardingCallbackBase { }
