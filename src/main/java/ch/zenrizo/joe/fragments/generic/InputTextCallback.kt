package ch.zenrizo.joe.fragments.generic

/**
 * Receives the outcome of InputTextFragment's save button; its cancel button notifies neither
 * method.
 */
interface InputTextCallback {
    /**
     * Callback method that is called if the user clicks on save button
     */
    fun onSaveClick(text: String)

    /**
     * Callback method that is called if the user clicks on save button without changing the text.
     */
    fun onCancelClick()
}
