/*
 * Callback with one handler for each of a dialog's two options.
 */
package ch.zenrizo.joe.fragments.generic

interface GenericDialogCallback {
    fun onLeftOptionClicked()
    fun onRightOptionClicked()
}
