/*
 * Runs a payment inside a WebView. The view loads the cart's redirect URL, and a WebViewClient
 * catches any navigation to a URL that contains a fixed host string. That starts
 * checkPaymentStatus, which builds a status request, asks PaymentViewModel to fetch, and observes
 * the TransactionResponse. A captured payment clears the cart's URL and token and goes to success.
 * An authorized one is fetched again after five seconds, and anything else goes to failure.
 */
package ch.zenrizo.joe.fragments.shop.payment

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.model.TransactionResponse
import ch.zenrizo.joe.api.requests.PaymentStatusRequest
import ch.zenrizo.joe.databinding.WebviewPaymentBinding
import ch.zenrizo.joe.fragments.shop.viewmodels.PaymentViewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import dagger.hilt.android.AndroidEntryPoint
import allatro.src.connection.bluetooth.interfaces.Logger
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
@SuppressLint("SetJavaScriptEnabled")
class PaymentFragment : Hilt_PaymentFragment() {

    private lateinit var binding: WebviewPaymentBinding

    /**
     * Activity-scoped, so the URL, token, country code and stored response are shared with the
     * host activity and outlive this fragment.
     */
    private val viewModelShoppingCart: ShoppingCartViewModel by activityViewModels()


    /**
     * Fragment-scoped, so its flag and request survive configuration changes but not removal of
     * this fragment.
     */
    private val viewModelPayment: PaymentViewModel by viewModels()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = WebviewPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any delayed re-fetch that is still waiting, so it cannot run after the fragment is
        // gone.
        lifecycleScope.cancel()
    }

    // Check if the redirect URL is the desired one
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lock the orientation to portrait
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // A null flag skips setup. Every new view sets up the WebView again, since a recreated
        // WebView starts empty.
        if (viewModelPayment.isPaymentProcess.value != null) {
            viewModelPayment.isPaymentProcess.value = true
            // Creates a custom WebViewClient instance that checks if the URL of the current page match the desired redirect URL.
            // If it is, prevent the WebView from loading the redirect URL and proceed with further processing of the status of the payment.
            binding.paymentWebview.webViewClient = object : WebViewClient() {
                // Returning true keeps the WebView from loading the matched URL; false lets
                // navigation continue, which is also the result for a null request.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    var isRedirectURL = false
                    request?.let {
                        Logger.logAdvanced(TAG, "redirectURL: ${it.url}")
                        val tUrl = it.url.toString()
                        // Plain substring test on the whole URL, so a match anywhere in it,
                        // including the query, counts.
                        if (tUrl.contains("jura.com")) {
                            Logger.logAdvanced(TAG, "entered jura.com: ${it.url}")
                            // Runs on every matching navigation; each run first drops the earlier
                            // observers, so repeated redirects do not stack handlers.
                            checkPaymentStatus()
                            isRedirectURL = true
                        }
                    }
                    return isRedirectURL
                }
            }
            // Enable JavaScript in WebView
            binding.paymentWebview.settings.javaScriptEnabled = true
            // With no redirect URL nothing is loaded and the WebView stays blank; only the token's
            // presence is logged, never its value.
            viewModelShoppingCart.saferPayRedirectURL.value?.let {
                binding.paymentWebview.loadUrl(it)
                Logger.logAdvanced(TAG, "webView URL: $it")
                Logger.logAdvanced(
                    TAG,
                    "paymentRequest token set: ${viewModelShoppingCart.saferPayToken.value != null}"
                )
            }
        }
    }



    // Check the payment status after the redirect
    private fun checkPaymentStatus() {
        // A null country code leaves the request null, and a null token becomes the text "null"
        // through toString().
        viewModelPayment.paymentRequest = viewModelShoppingCart.countryCode.value?.let {
            PaymentStatusRequest(
                it,
                viewModelShoppingCart.saferPayToken.value.toString()
            )
        }

        // Clearing observers first keeps one outcome from navigating twice when this method runs
        // again.
        viewModelPayment.data.removeObservers(viewLifecycleOwner)
        // A newly added observer also gets any value data already holds, even before this fetch
        // answers.
        viewModelPayment.fetchData()
        viewModelPayment.data.observe(viewLifecycleOwner, object : Observer<TransactionResponse> {
            override fun onChanged(response: TransactionResponse) {
                response.transaction?.let {
                    Logger.logAdvanced(
                        TAG,
                        "SUCCESS -> transaction status: ${it.status}, transaction type: ${it.type} "
                    )
                    // Both strings must match exactly; for example, type PAYMENT with status
                    // AUTHORIZED goes to the polling branch instead.
                    if (it.type == "PAYMENT" && it.status == "CAPTURED") {
                        viewModelShoppingCart.saferPayRedirectURL.value = null
                        viewModelShoppingCart.saferPayToken.value = null
                        // The response is kept in the activity-scoped model, so it outlives this
                        // fragment.
                        viewModelShoppingCart.transactionResponse = response
                        handlePaymentConfirmation(true) // Payment is successful and captured
                    } else if (it.status == "AUTHORIZED") { // Authorized but not captured yet: poll again
                        // Each re-fetch sends a new value to this same observer, so AUTHORIZED,
                        // AUTHORIZED, CAPTURED gives two delayed fetches and success about ten
                        // seconds after the first reply.
                        lifecycleScope.launch {
                            Logger.logAdvanced(TAG, "TRANSACTION-> check again ")
                            // check again after delay of 5 seconds
                            delay(5000)
                            // Reuses the stored paymentRequest instead of rebuilding it.
                            viewModelPayment.fetchData()
                        }
                    } else {
                        Logger.logAdvanced(
                            TAG,
                            "CANCELED-> transaction status: ${it.status}, transaction type: ${it.type} "
                        )
                        handlePaymentConfirmation(false) // Payment failed or was canceled
                    }
                } ?: run {
                    // A response without a transaction counts as a failed payment.
                    Logger.logAdvanced(
                        TAG,
                        "TRANSACTION ERROR-> response is null"
                    )
                    handlePaymentConfirmation(false)
                }
            }
        })
    }

    // Navigate to the requested screen depending on the payment status
    private fun handlePaymentConfirmation(isSuccessful: Boolean) {
        // Set false before navigating; it is not null, so a new view still runs the WebView setup.
        viewModelPayment.isPaymentProcess.value = false

        if (isSuccessful) {
            // If no NavController is found, nothing happens and the user stays on this screen.
            findNavControllerOrNull()?.navigateSafely(R.id.action_success)
        }
        else {
            findNavControllerOrNull()?.navigateSafely(R.id.action_fail)
        }
    }

    companion object {
        const val TAG = "PaymentFragment"
    }
}
