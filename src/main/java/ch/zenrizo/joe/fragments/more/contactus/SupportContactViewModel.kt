/*
 * Opens an email or phone dialer for the support agency of the current country, using the
 * CountryAgency that CountryManager publishes as a flow. Each action launches a coroutine on the
 * IO dispatcher and reads the first value the flow emits. It builds a mailto or tel intent from
 * that value, then switches to the main dispatcher to start it from the given activity.
 */
package ch.zenrizo.joe.fragments.more.contactus

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.api.managers.CountryManager
import ch.zenrizo.joe.api.model.CountryAgency

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

@HiltViewModel
class SupportContactViewModel
@Inject
constructor(
    countryManager: CountryManager,
) : ViewModel() {

    // Built from CountryManager's countryAgency within viewModelScope; both actions read from this
    // one flow.
    val countryAgencyFlow: Flow<CountryAgency?> = countryManager.countryAgency.getFlow(viewModelScope)

    /*******************************************************************************************
     * ACTIONS
     */

    fun sendEmailIntent(activity: Activity) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first emitted value is used; if the agency or its email is null, no intent
            // is started.
            val countryAgency = countryAgencyFlow.firstOrNull()
            countryAgency?.email?.let { email ->
                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")).also {
                    try {
                        // startActivity has to run on the main thread; when no app handles mailto,
                        // a chooser is shown instead, and any other exception is caught and dropped.
                        withContext(Dispatchers.Main) {
                            activity.startActivity(it)
                        }
                    } catch (e: ActivityNotFoundException) {
                        withContext(Dispatchers.Main) {
                            activity.startActivity(Intent.createChooser(it, null))
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    // Mirrors sendEmailIntent, but uses ACTION_DIAL with a tel: URI, which opens the dialer with
    // the number filled in rather than placing the call.
    fun sendPhoneIntent(activity: FragmentActivity) {
        viewModelScope.launch(Dispatchers.IO) {
            val countryAgency = countryAgencyFlow.firstOrNull()
            countryAgency?.phoneNumber?.let { phoneNumber ->
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")).also {
                    try {
                        withContext(Dispatchers.Main) {
                            activity.startActivity(it)
                        }
                    } catch (e: ActivityNotFoundException) {
                        withContext(Dispatchers.Main) {
                            activity.startActivity(Intent.createChooser(it, null))
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

}
