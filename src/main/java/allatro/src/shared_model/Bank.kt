/*
 * Pairs a named command, optional argument and reset with its text items.
 */
package allatro.src.shared_model

class Bank
    (
        val name: String, val command: String,
        val commandArgument: String?, val reset: String?,
        val textItems: MutableList<TextItem>
    )
