/*
 * Loads a payment's status from ShopRepository for the request stored in paymentRequest and
 * publishes it through BaseViewModel's loading, data and error fields. Callers set paymentRequest
 * first and then call fetchData; a null request only toggles loading.
 */
package ch.zenrizo.joe.fragments.shop.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.api.getFailureMessage
import ch.zenrizo.joe.api.model.TransactionResponse
import ch.zenrizo.joe.api.repositories.ShopRepository
import ch.zenrizo.joe.api.requests.PaymentStatusRequest
import ch.zenrizo.joe.base.BaseViewModel
import com.skydoves.sandwich.ApiResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import allatro.src.connection.bluetooth.interfaces.Logger
import kotlinx.coroutines.launch

@HiltViewModel
class PaymentViewModel @Inject constructor(val repository: ShopRepository) :
    BaseViewModel<TransactionResponse>() {

    var paymentRequest: PaymentStatusRequest? = null

    var isPaymentProcess: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun fetchData() {
        viewModelScope.launch {
            _loading.value = true

            // Without a request the call is dropped, but loading is reset first so the UI does not
            // stay busy.
            val request = paymentRequest ?: run {
                _loading.value = false
                return@launch
            }

            val response = repository.checkPaymentStatus(request)

            if (response is ApiResponse.Success) {
                _data.value = response.data
            }

            // A failure leaves _data unchanged and sets the message, which is also logged under
            // TAG.
            if (response is ApiResponse.Failure) {
                _errorMessage.value = response.getFailureMessage()
                Logger.logAdvanced(TAG, "payment status error: ${_errorMessage.value}")
            }

            // Reached after either outcome, so loading clears whether the call succeeded or
            // failed.
            _loading.value = false
        }
    }

    companion object {
        const val TAG = "PaymentViewModel"
    }
}
