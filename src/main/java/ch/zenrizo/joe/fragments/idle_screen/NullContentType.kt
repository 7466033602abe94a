/*
 * Content-type function that returns null for every item.
 */
package ch.zenrizo.joe.fragments.idle_screen

object NullContentType : (Any) -> Nothing? {
    override fun invoke(item: Any) = null
}
