/*
 * Gives the producer's creation extras when it is non-null; with no producer, the activity's
 * default ViewModel creation extras are used.
 */
package ch.zenrizo.joe.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class GodActivityViewModelsExtras9(
  private val extrasProducer: (() -> CreationExtras)?,
  private val activity: ComponentActivity,
) : () -> CreationExtras {
  public override fun invoke(): CreationExtras = extrasProducer?.invoke() ?:
      activity.defaultViewModelCreationExtras
}
