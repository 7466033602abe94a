/*
 * No-argument callback that forwards to the fragment's navigateToCustomization.
 */
package ch.zenrizo.joe.fragments.idle_screen

class NavigateToCustomizationReference(private val fragment: IdleScreenFragment) : () -> Unit {

    override fun invoke() {
        fragment.navigateToCustomization()
    }
}
