/*
 * Builds the entry lists for the more screen and the OpenID requests for signing in, registering
 * and signing out. A shared flow combines two country-dependent sources into one availability
 * flag, and the support entry's click reads that flag. refreshDcsAvailability starts the fetches
 * that feed both sources. The user list wraps the visitor list between account entries and a
 * logout entry. Auth intents and end-session requests are built from configuration held in the
 * user preferences repository.
 */
package ch.zenrizo.joe.fragments.more

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.managers.CountryCodeDependencyFlow
import ch.zenrizo.joe.api.managers.CountryManager
import ch.zenrizo.joe.api.model.CountryAgency
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.model.ElementType
import ch.zenrizo.joe.model.MoreItemElement
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.EndSessionRequest

@HiltViewModel
class MoreFragmentViewModel @Inject constructor(val userPreferencesRepository: UserPreferencesRepository, countryManager: CountryManager) : ViewModel() {

    private val dcsAvailability: CountryCodeDependencyFlow<Boolean> = countryManager.dcsAvailability
    private val countryAgency: CountryCodeDependencyFlow<CountryAgency> = countryManager.countryAgency

    /**
     * The flag is true only when availability is exactly true and the agency has a non-null
     * digitalCustomerSupport, so a null from either source gives false. combine emits nothing
     * until both flows have emitted once. Eagerly starts collecting as soon as the view model
     * exists, and a replay of 1 keeps the latest flag for collectors that arrive later.
     */
    internal val allowNavigateDcsFlow: SharedFlow<Boolean> = dcsAvailability.getFlow(viewModelScope).combine(countryAgency.getFlow(viewModelScope)) { dcsAvailable, countryAgency ->
        dcsAvailable == true && countryAgency?.digitalCustomerSupport != null
    }.shareIn(this.viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Gives the account title and four account entries, then the visitor entries, then logout. The
     * list has 13 items with support and 12 without. A null onLogout or onChangePassword turns
     * that click into a no-op.
     */
    fun getAllElementsForUser(withDcs: Boolean = false, onLogout: (() -> Unit)?, onChangePassword: (() -> Unit)?, showNoAgentAvailablePopup: () -> Unit): MutableList<MoreItemElement> {
        val elements: MutableList<MoreItemElement> = mutableListOf()

        elements.add(MoreItemElement(R.string.joe_more_main_section_account, null, null, ElementType.TITLE))

        elements.add(MoreItemElement(R.string.joe_more_main_account_profile, null, R.drawable.ic_profile, ElementType.ELEMENT, elementClickLambda = { controller ->
            controller?.navigateSafely(R.id.profile_info_dest)
        }))

        elements.add(MoreItemElement(R.string.joe_more_main_account_addresses, null, R.drawable.ic_addresses, ElementType.ELEMENT, elementClickLambda = { controller ->
            controller?.navigateSafely(R.id.my_addresses_dest)
        }))

        elements.add(MoreItemElement(R.string.joe_more_main_account_purchaseHistory, null, R.drawable.ic_purchase, ElementType.ELEMENT, elementClickLambda = { controller ->
            controller?.navigateSafely(R.id.my_purchases_dest)
        }))

        elements.add(MoreItemElement(R.string.joe_more_main_account_changePassword, null, R.drawable.ic_change_password, ElementType.ELEMENT, elementClickLambda = {
            onChangePassword?.invoke()
        }))

        elements.addAll(getAllElementsForVisitor(withDcs, showNoAgentAvailablePopup))

        elements.add(MoreItemElement(R.string.joe_more_main_other_logout, null, R.drawable.ic_logout, ElementType.ELEMENT, elementClickLambda = {
            onLogout?.invoke()
        }))

        return elements
    }

    fun getAllElementsForVisitor(withDigitalCustomerSupport: Boolean, showNoAgentAvailablePopup: () -> Unit): MutableList<MoreItemElement> {
        val elements: MutableList<MoreItemElement> = mutableListOf()
        elements.add(MoreItemElement(R.string.joe_more_main_section_appsettings, 0, 0, ElementType.TITLE))
        elements.add(MoreItemElement(R.string.joe_more_main_appsettings_appsettings, R.string.joe_more_main_appsettings_appsettings_description, R.drawable.ic_settings, ElementType.ELEMENT, elementClickLambda = { navController ->
            navController?.navigateSafely(R.id.more_joe_settings_destination)
        }))

        elements.add(MoreItemElement(R.string.joe_general_help, null, null, ElementType.TITLE))
        elements.add(MoreItemElement(R.string.joe_more_main_help_contact, null, R.drawable.ic_contact, ElementType.ELEMENT, elementClickLambda = { navController ->
            navController?.navigateSafely(R.id.contact_us_dest)
        }))
        // At this point the list holds the settings title, settings, the help title and contact at
        // indices 0 to 3. Inserting at index 3 places support directly under the help title and
        // moves contact to index 4. The index is hard-coded, so adding an entry above it changes
        // where support lands.
        if(withDigitalCustomerSupport) {
            elements.add(3, MoreItemElement(R.string.joe_more_main_help_contact_support, R.string.joe_more_main_help_contact_description, R.drawable.ic_video, ElementType.ELEMENT, elementClickLambda = { navController ->
                viewModelScope.launch {
                    // first suspends until the first value, which the replayed shared flow
                    // supplies once both sources have emitted; the click then acts on the latest
                    // availability.
                    if(allowNavigateDcsFlow.first()) {
                        navController?.navigateSafely(R.id.dcs_legal_texts_dest)
                    } else {
                        showNoAgentAvailablePopup()
                    }
                }
            }))
        }

        elements.add(MoreItemElement(R.string.joe_more_main_section_other, null, null, ElementType.TITLE))
        elements.add(MoreItemElement(R.string.joe_more_main_other_legalTexts, null, R.drawable.ic_terms_n_conditions, ElementType.ELEMENT, elementClickLambda = { navController ->
            navController?.navigateSafely(R.id.legal_texts_dest)
        }))
        return elements
    }

    /**
     * isLogin chooses between the login and registration service configurations. Both produce an
     * authorization-code request with the same client ID and redirect URI, and the result comes
     * back as an Intent that starts the auth flow.
     */
    fun getAuthRequestIntent(isLogin: Boolean): Intent {
        //init service to be used for auth
        val authService = userPreferencesRepository.authService

        //init builder for open ids auth
        val builder: AuthorizationRequest.Builder =
            AuthorizationRequest.Builder(
                if (isLogin) userPreferencesRepository.serviceConfig else userPreferencesRepository.serviceConfigRegistration,
                "JOE",
                "code",
                userPreferencesRepository.redirectUri
            )

        builder.setScope("openid")
        // In OpenID Connect, prompt=login asks the server to re-authenticate the user even if a
        // session already exists.
        builder.setPrompt("login")

        //build auth request
        val authRequest: AuthorizationRequest = builder.build()
        return authService.getAuthorizationRequestIntent(authRequest)
    }

    /**
     * Always uses the login service configuration, passes the stored ID token as the hint, and
     * sets no post-logout redirect URI.
     */
    fun getEndSessionRequest(): EndSessionRequest {
        //build end session request
        return EndSessionRequest.Builder(userPreferencesRepository.serviceConfig)
            .setIdTokenHint(userPreferencesRepository.idToken)
            .setPostLogoutRedirectUri(null)
            .build()
    }

    /**
     * The two fetches run in separate coroutines, so neither waits for the other. Availability is
     * always fetched from the API, while the agency may be served from cache. Each call receives
     * its own coroutine's scope.
     */
    fun refreshDcsAvailability() {
        viewModelScope.launch {
            dcsAvailability.fetchFromApi(this)
        }
        viewModelScope.launch {
            countryAgency.getFromCacheOrFetch(this)
        }
    }

}
