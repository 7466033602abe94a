package allatro.src.connection.command

import io.reactivex.Maybe
import allatro.src.connection.errors.ParserException
import allatro.src.connection.wifi.CommandPriority

abstract class WifiCommandComposite<FinalReturnType, ParserReturnType>
    : WifiCommand<FinalReturnType>(CommandPriority.PMODE, "Composite",) {

    override fun executeWith(addToQueue: (WifiCommand<out Any>) -> Unit): Maybe<FinalReturnType> {
        val errorHandledObservables = children.map {
            // Child errors become empty completions, so a failed child makes the zip complete
            // empty rather than fail.
            it.executeWith(addToQueue).onErrorComplete()
        }
        return Maybe.zip(errorHandledObservables) { results: Array<Any> ->
            collect(results.toList() as List<ParserReturnType>)
        }.also{
            // Subscribes to the zip at once, so collect runs when the children finish even if no
            // one else subscribes.
            it.toObservable().publish().connect()
        }
    }

    abstract val children: List<WifiCommand<ParserReturnType>>

    /**
     * Gets a list of the same size as children with the results of the children and returns another result.
     * @param results Result of executing all children in order.
     * @return The results of all children collected into a result of this
     * @throws ParserException if the collection could not be parsed
     */
    @Throws(ParserException::class)
    abstract fun collect(results: List<ParserReturnType>): FinalReturnType
}
