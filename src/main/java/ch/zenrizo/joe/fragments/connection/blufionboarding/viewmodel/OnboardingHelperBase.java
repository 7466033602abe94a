/*
 * An empty abstract class with no members, so subclasses inherit no behaviour from it.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel;

public abstract class OnboardingHelperBase { }
