/*
 * Exposes the connection's frog, read once when the view model is created.
 */
package ch.zenrizo.joe.fragments.alerts

import androidx.lifecycle.ViewModel
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog

class AlertDialogViewModel: ViewModel() {
    val frog: Frog? = Connection.frog
}
