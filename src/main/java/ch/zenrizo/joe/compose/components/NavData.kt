/*
 * Groups optional data for one navigation entry; every field, including the click callback,
 * defaults to null.
 */
package ch.zenrizo.joe.compose.components

import androidx.annotation.DrawableRes
import androidx.annotation.NavigationRes

data class NavData(
    val mainText: StrOrRes? = null,
    val brownHeaderText: StrOrRes? = null,
    val greyCaptionText: StrOrRes? = null,
    @DrawableRes val icon: Int? = null,
    @NavigationRes val navId: Int? = null,
    val onCLick: (() -> Unit)? = null
)
