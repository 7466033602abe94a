/*
 * Holds a pair of callbacks that show and hide a bottom sheet.
 */
package ch.zenrizo.joe.compose.components

data class BottomSheetFunctions(
    val show: () -> Unit,
    val hide: () -> Unit,
)
