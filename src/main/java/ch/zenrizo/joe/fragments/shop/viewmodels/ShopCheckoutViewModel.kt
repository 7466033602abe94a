/*
 * Sends a shop order through ShopRepository.checkout and reports the outcome via BaseViewModel's
 * loading, data and error fields.
 */
package ch.zenrizo.joe.fragments.shop.viewmodels

import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.api.getFailureMessage
import ch.zenrizo.joe.api.model.ResponseData
import ch.zenrizo.joe.api.repositories.ShopRepository
import ch.zenrizo.joe.api.requests.ShopOrderRequest
import ch.zenrizo.joe.base.BaseViewModel
import com.skydoves.sandwich.ApiResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ShopCheckoutViewModel @Inject constructor(
    val repository: ShopRepository
) : BaseViewModel<ResponseData>() {


    fun checkout(shopOrderRequest: ShopOrderRequest?) {
        viewModelScope.launch {
            _loading.value = true

            // A null order only turns loading on and off, and no request is sent.
            val request = shopOrderRequest ?: run {
                _loading.value = false
                return@launch
            }

            val response = repository.checkout(request)

            // Success stores the response and failure stores its message; neither clears the other
            // field left by an earlier call.
            if (response is ApiResponse.Success) {
                _data.value = response.data
            }

            if (response is ApiResponse.Failure)
                _errorMessage.value = response.getFailureMessage()



            // Runs after both branches, so loading ends whatever the outcome.
            _loading.value = false

        }

    }

    companion object {
        private const val TAG = "ShopCheckoutViewModel"
    }


}
