/*
 * Returns the host activity's ViewModelStore on each call, so ViewModels are shared at activity
 * scope.
 */
package ch.zenrizo.joe.fragments.connection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
