/*
 * Callback that hands navigation to customization over to the fragment.
 */
package ch.zenrizo.joe.fragments.idle_screen

class NavigateToCustomization(private val fragment: IdleScreenFragment) : () -> Unit {
    override fun invoke() {
        fragment.navigateToCustomization()
    }
}
