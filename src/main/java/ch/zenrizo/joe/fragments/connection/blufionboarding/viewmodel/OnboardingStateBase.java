/*
 * An empty abstract class that declares nothing, so it adds no state or behaviour to subclasses.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel;

public abstract class OnboardingStateBase { }
