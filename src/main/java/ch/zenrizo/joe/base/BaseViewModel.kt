package ch.zenrizo.joe.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Base view model holding data, an error message and a loading state.
 *
 * @param T The type of data that the view model will hold.
 */
abstract class BaseViewModel<T> : ViewModel() {

    val _data = MutableLiveData<T>()
    val data: LiveData<T> get() = _data

    protected val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage

    val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    /**
     * Launch [block] in the view model scope and mark loading while it runs.
     */
    fun setLoadingWhileLaunch(block: suspend () -> Unit) {
        // viewModelScope runs on the main thread, which setting LiveData.value requires; the
        // loading flag covers every suspension inside block.
        viewModelScope.launch {
            _loading.value = true
            block.invoke()
            _loading.value = false
        }
    }

    /**
     * Fetch the data from the data source. Does nothing by default.
     */
    open fun fetchData() {
    }
}
