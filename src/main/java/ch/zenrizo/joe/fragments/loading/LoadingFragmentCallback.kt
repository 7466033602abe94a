/*
 * Notifies the caller when the loading dialog closes, with a flag.
 */
package ch.zenrizo.joe.fragments.loading

interface LoadingFragmentCallback {
    fun onCancelLoading(isCancelled: Boolean)
}
