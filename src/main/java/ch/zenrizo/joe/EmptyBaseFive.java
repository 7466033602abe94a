/*
 * Abstract class with no fields, constructors or methods; it cannot be instantiated directly.
 */
package ch.zenrizo.joe;

public abstract class EmptyBaseFive {
}
