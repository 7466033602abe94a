/*
 * Renders the activity's alert list inside the app's JoeTheme.
 */
package ch.zenrizo.joe.activities

import androidx.compose.runtime.Composable

import ch.zenrizo.joe.compose.theme.JoeTheme

@Composable
fun AlertsThemed(activity: GodActivity) {
    JoeTheme {
       AlertListContent(activity)
    }
}
