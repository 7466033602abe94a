/*
 * Supplies the ViewModel factory by returning the activity's default provider factory on every
 * invocation.
 */
package ch.zenrizo.joe.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class GodActivityViewModelsFactory1(
  private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
  public override fun invoke(): ViewModelProvider.Factory =
      activity.defaultViewModelProviderFactory
}
