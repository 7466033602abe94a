/*
 * Provides the activity's own ViewModelStore on each call, holding no store of its own.
 */
package ch.zenrizo.joe.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class GodActivityViewModelsStore2(
  private val activity: ComponentActivity,
) : () -> ViewModelStore {
  public override fun invoke(): ViewModelStore = activity.viewModelStore
}
