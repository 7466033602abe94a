/*
 * Supplies the view-model store of the fragment's hosting activity.
 */
package ch.zenrizo.joe.fragments.product_settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore3(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    /**
     * Throws when the fragment has no activity.
     */
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
