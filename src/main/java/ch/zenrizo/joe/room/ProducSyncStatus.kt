/*
 * getBit reports whether the bit at index is set, counting from 0.
 */
package ch.zenrizo.joe.room

fun Long.getBit(index: Int) = ((this shr index) and 0x1) == 1L
