/*
 * Two kinds of entry, ELEMENT or TITLE, used to tag each MoreItemElement.
 */
package ch.zenrizo.joe.model

enum class ElementType {
    ELEMENT,
    TITLE,
}
