/*
 * Bound callable reference with no arguments. invoke casts the stored receiver to
 * IdleScreenFragment and calls its onRecipeBannerClicked.
 */
package ch.zenrizo.joe.fragments.idle_screen

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RecipeBannerClickReference(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    IdleScreenFragment::class.java,
    "onRecipeBannerClicked",
    "onRecipeBannerClicked()V",
    0
), () -> Any? {
    override fun invoke() = (receiver as IdleScreenFragment).onRecipeBannerClicked()
}
