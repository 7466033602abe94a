/*
 * Holds the text of a settings detail page as LiveData that the page can observe.
 */
package ch.zenrizo.joe.fragments.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SettingsDetailTextViewModel : ViewModel() {
    val text = MutableLiveData<String>()
}
