/*
 * Bound callable reference with no arguments. invoke casts the stored receiver to
 * ProductListViewModel and calls finishTutorial on it.
 */
package ch.zenrizo.joe.fragments.idle_screen

import kotlin.jvm.internal.FunctionReferenceImpl

internal class FinishTutorialReference(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    ProductListViewModel::class.java,
    "finishTutorial",
    "finishTutorial()V",
    0
), () -> Any? {
    override fun invoke() = (receiver as ProductListViewModel).finishTutorial()
}
