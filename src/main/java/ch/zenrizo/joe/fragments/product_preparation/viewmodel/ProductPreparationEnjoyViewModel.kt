/*
 * Emits true once, FINISH_AFTER_TIME milliseconds (3 seconds) after cancel first gains an active
 * observer, so the screen can close itself.
 */
package ch.zenrizo.joe.fragments.product_preparation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.delay

class ProductPreparationEnjoyViewModel(application: Application) : AndroidViewModel(application) {
    val cancel = liveData {
        delay(FINISH_AFTER_TIME)
        emit(true)
    }

    companion object {
        const val FINISH_AFTER_TIME: Long = 3000
    }
}
