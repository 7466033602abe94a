/*
 * Shows the "more" menu: an account header or sign-up buttons, plus a list of menu entries chosen
 * by whether user data is present and whether digital customer support is on. onCreateView starts
 * the data refreshes, wires the list adapter, renders the current moreMenuState once and then
 * again on every change through changeProfile. Login and sign-up launch an authorization intent
 * through resultLauncher, and its result is passed to the user view model to set up tokens. Logout
 * and password change open a browser flow through launcher and then log out locally, without
 * waiting for that flow's result.
 */
package ch.zenrizo.joe.fragments.more

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivityViewModel
import ch.zenrizo.joe.api.model.UserDataResponse
import ch.zenrizo.joe.api.repositories.checkSupportedVersionAndShowPopup
import ch.zenrizo.joe.databinding.FragmentMoreMenuBinding
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.utils.UiUtils
import dagger.hilt.android.AndroidEntryPoint
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService

@AndroidEntryPoint
class MoreMenuFragment : Hilt_MoreMenuFragment() {
    private lateinit var binding: FragmentMoreMenuBinding

    /**
     * These view models are scoped to the host activity, so other fragments of the same activity
     * see the same state.
     */
    private val moreFragmentViewModel: MoreFragmentViewModel by activityViewModels()
    private val userViewModel: UserViewModel by activityViewModels()
    private val activityViewModel: GodActivityViewModel by activityViewModels()

    private fun changePasswordKeyCloak(){
        val url = "https://accounts.example/realms/main/account/password"

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        launcher.launch(intent)
        // Local logout runs right after the browser opens, not when it returns, because launcher
        // ignores the result.
        userViewModel.logout()
    }

    /**
     * A null withDcs counts as false, since only an exact true passes the == true test.
     */
    private fun changeProfile(userData: UserDataResponse?, withDcs: Boolean?, adapter: MoreItemAdapter) {
        userData?.let { user ->
            binding.constraintSignUp.visibility = View.GONE
            binding.constraintAccount.visibility = View.VISIBLE

            val list = moreFragmentViewModel.getAllElementsForUser(
                withDcs = withDcs == true,
                onLogout = { showLogoutDialog() },
                onChangePassword = { changePasswordKeyCloak()  },
                showNoAgentAvailablePopup = { showNoAgentAvailablePopup(this) }
            )

            adapter.submitList(list)

            binding.tvUsername.text = UiUtils.concatStrings(" ", getString(R.string.joe_more_main_loggedin_greeting), user.givenName)
        }
            ?: run {
                binding.constraintSignUp.visibility = View.VISIBLE
                // INVISIBLE, unlike the GONE used for sign-up above, keeps the account header's
                // layout space in the visitor state.
                binding.constraintAccount.visibility = View.INVISIBLE

                val list = moreFragmentViewModel.getAllElementsForVisitor(
                    withDigitalCustomerSupport = withDcs == true,
                    showNoAgentAvailablePopup = { showNoAgentAvailablePopup(this) }
                )

                adapter.submitList(list)
            }
    }

    private fun createAccount() {
        binding.btnLogin.setOnClickListener {
            // The launch runs inside the callback given to checkSupportedVersionAndShowPopup, so
            // it depends on that check invoking it; login passes true and sign-up passes false to
            // getAuthRequestIntent.
            activity.checkSupportedVersionAndShowPopup(userViewModel.supportedVersionRepository) {
                resultLauncher.launch(moreFragmentViewModel.getAuthRequestIntent(true))
            }
        }

        binding.btnCreateAccount.setOnClickListener {
                activity.checkSupportedVersionAndShowPopup(userViewModel.supportedVersionRepository) {
                resultLauncher.launch(moreFragmentViewModel.getAuthRequestIntent(false))
            }
        }
    }

    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * during the fragment's initialization.
     */
    internal val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultLauncherResponse())

    private fun resultLauncherResponse(): (ActivityResult) -> Unit = { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // AppAuth's fromIntent returns null when the intent carries no authorization response,
            // and in that case nothing happens.
            AuthorizationResponse.fromIntent(result.data!!)?.let { authorizationResponse ->
                userViewModel.initializeToken(authorizationResponse) {
                    // Token setup errors are shown to the user as a short toast with the exception
                    // message.
                    Toast.makeText(context, "initializeToken exception: " + it.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun showLogoutDialog() {
        val title = getString(R.string.joe_more_main_other_logout)
        val description = getString(R.string.joe_more_main_other_logout_really)

        val genericFragment = GenericFragmentDialog.newInstance(
            title = title,
            description = description,
            leftOptionText = getString(R.string.joe_general_cancel),
            rightOptionText = getString(R.string.joe_general_yes)
        ).apply {
            // Only the right-hand "yes" option triggers logoutIntent.
            onRightOptionClicked = { logoutIntent() }
        }

        // If the fragment has no activity, no dialog is shown.
        activity?.let {
            genericFragment.show(it.supportFragmentManager, "genericFragment")
        }
    }

    private fun showNoAgentAvailablePopup(fragment: Fragment) {
        fragment.activity?.let {
            val title = fragment.getString(R.string.joe_digital_customer_support_no_agent_available_title)
            val description = fragment.getString(R.string.joe_digital_customer_support_no_agent_available_message)

            val genericDialog = GenericFragmentDialog.newInstance(
                title = title,
                description = description,
                rightOptionText = fragment.getString(R.string.joe_general_ok)
            )

            genericDialog.show(it.supportFragmentManager, "genericFragment")
        }
    }

    // The result of the browser / end-session flows is ignored.
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    fun logoutIntent() {
        // The service is created only when a context is present and is disposed once the
        // end-session intent has been built and launched.
        val authService = context?.let { AuthorizationService(it) }
        val endSessionIntent = authService?.getEndSessionRequestIntent(moreFragmentViewModel.getEndSessionRequest())
        launcher.launch(endSessionIntent)
        authService?.dispose()
        // The local session is cleared whatever the browser's end-session flow does.
        userViewModel.logout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // postValue delivers the value to observers asynchronously on the main thread.
        activityViewModel.showConnectionToolbar.postValue(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both refreshes run each time the view is recreated, for example when navigating back to
        // this screen.
        userViewModel.fetchData()
        moreFragmentViewModel.refreshDcsAvailability()

        binding = FragmentMoreMenuBinding.inflate(inflater, container, false)
        context?.let { context ->
            val adapter = MoreItemAdapter(context)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            adapter.setOnItemClickListener { item, position ->
                findNavControllerOrNull()?.let { item.elementClickLambda?.invoke(it) }
            }
            binding.recyclerView.setHasFixedSize(true)
            // With no item animator, a resubmitted list replaces its rows without change
            // animations.
            binding.recyclerView.itemAnimator = null

            // The list is filled from the current value at once, before the observer's first
            // delivery, which runs changeProfile again with the same data.
            val firstVisit = userViewModel.moreMenuState.value
            changeProfile(firstVisit?.first, firstVisit?.second, adapter)

            // Each state is a pair of user data and the customer-support flag, and the observer
            // stops with the view's lifecycle.
            userViewModel.moreMenuState.observe(viewLifecycleOwner) { (userData, withDcs) ->
                changeProfile(userData, withDcs, adapter)
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click listeners need the binding, which onCreateView has already inflated by this
        // point.
        context?.let { context ->
            createAccount()
        }
    }

    companion object {
        const val TAG = "MoreVisitorFragment"
    }
}
