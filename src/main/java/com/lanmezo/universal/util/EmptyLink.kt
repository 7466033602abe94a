package com.lanmezo.universal.util

/**
 * The link that names nothing: executing it only logs it.
 */
object EmptyLink : Deeplink() {
    @JvmField
    val Instance: Deeplink = this
}
