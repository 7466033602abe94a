package ch.zenrizo.joe.fragments.information

/**
 * Holds the contract by which a list hands a tapped item back to its fragment.
 */
class InformationRecyclerViewAdapter {

    interface OnListFragmentInteractionListener {
        fun <T> onListFragmentInteraction(item: T)
    }
}
