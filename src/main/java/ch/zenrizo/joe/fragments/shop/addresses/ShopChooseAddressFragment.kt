/*
 * Lets the shopper pick a billing address and, when the checkbox is checked, a separate shipping
 * address, then decides where checkout goes next. All three view models are scoped to the
 * activity, so the choices made on the address list screen come back here through shared LiveData.
 * Observers redraw both address rows and keep the continue button disabled while no billing
 * address is set. On continue, the view model's checkout check picks one of three next steps: ask
 * for an email, show a wrong-country dialog, or go to shipping costs.
 */
package ch.zenrizo.joe.fragments.shop.addresses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.model.UserAddressList
import ch.zenrizo.joe.databinding.FragmentShopChooseAddressBinding
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.generic.GenericInputDialogFragment
import ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.CheckoutEnum
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopChooseAddressViewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.utils.UiUtils
import ch.zenrizo.joe.utils.extensions.showApiErrorToast
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ShopChooseAddressFragment : Hilt_ShopChooseAddressFragment() {

    /**
     * Activity scope keeps the chosen addresses alive while the user is away on the address list
     * screen and back again.
     */
    private val viewModelShopChooseAddress: ShopChooseAddressViewModel by activityViewModels()
    private val viewModelMyAddressList: MyAddressListviewModel by activityViewModels()
    private val viewModelShoppingCart: ShoppingCartViewModel by activityViewModels()

    private var _binding: FragmentShopChooseAddressBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws on
     * the null binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentShopChooseAddressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs only when the fragment itself is destroyed, not each time its view is torn down.
        // The address list data therefore survives a trip to the address screen and back.
        viewModelMyAddressList.clearViewModelData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context ?: return
        // Stays disabled until the billing observer receives a non-null address.
        enableContinueButton(false)

        binding.shippingAddresses.apply {
            rightArrow.visibility = View.VISIBLE
            textViewASESelection.visibility = View.GONE
        }

        // Default the billing address to the first saved address of the user
        if (viewModelShopChooseAddress.billingAddress.value == null)
            // Only fills an empty slot, so a billing address picked on the address screen is not
            // overwritten on return. If the saved list is null or empty, billing stays null and
            // continue stays disabled.
            viewModelShopChooseAddress.billingAddress.value = viewModelMyAddressList.getAddressList().value?.firstOrNull()

        // A null shipping address leaves the rows unchanged.
        viewModelShopChooseAddress.shippingAddress.observe(viewLifecycleOwner) { shippingAddress ->
            shippingAddress?.apply { initializeShippingAddress(this) }
        }
        viewModelShopChooseAddress.billingAddress.observe(viewLifecycleOwner) { userAddress ->
            when (userAddress) {
                null -> enableContinueButton(false)
                else -> {
                    enableContinueButton(true)
                    // Refreshes both rows, not only the shipping row.
                    initializeShippingAddress(userAddress)
                }
            }
        }
        viewModelShopChooseAddress.loading.observe(viewLifecycleOwner) { isLoading ->
            when (isLoading) {
                true -> binding.progressBar.show(binding.root)
                else -> binding.progressBar.hide(binding.root)
            }
        }

        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            showShippingAddress(when (isChecked) {
                true -> View.VISIBLE
                false -> View.GONE
            })
        }

        // postValue delivers the email on the main thread later, not at once.
        viewModelShoppingCart.emailAddress.postValue(viewModelShopChooseAddress.getUserEmail())
        binding.constraintContinue.setOnClickListener {
            val billingAddress = viewModelShopChooseAddress.billingAddress.value
            // A separate shipping address is only used while the checkbox is checked
            val shippingAddress = if (binding.checkbox.isChecked) viewModelShopChooseAddress.shippingAddress.value else null
            // Writing the same billing value back still notifies its observers.
            viewModelShopChooseAddress.billingAddress.value = billingAddress
            // Unchecking the box clears the stored shipping address, so later screens see only the
            // billing address.
            viewModelShopChooseAddress.shippingAddress.value = shippingAddress
            val countryCode = viewModelShoppingCart.countryCode.value ?: ""
            val canDoCheckoutEnum = viewModelShopChooseAddress.shouldAllowCheckout(
                countryCode = countryCode,
                isShipping = binding.checkbox.isChecked, shippingAddress = shippingAddress, billingAddress = billingAddress)
            // Any other result is ignored and the screen stays as it is.
            when (canDoCheckoutEnum) {
                CheckoutEnum.NO_EMAIL_ADDRESS -> enterEmailAddress()
                CheckoutEnum.PROCEED_TO_CHECKOUT -> navigateTo(R.id.shippingCosts_dest)
                CheckoutEnum.COUNTRY_NOT_CORRECT -> handleError()
                else -> {}
            }
        }
        viewModelMyAddressList.errorMessage.observe(viewLifecycleOwner) {
            // Null or empty messages show no toast.
            if (!it.isNullOrEmpty())
                context?.showApiErrorToast(it, R.string.joe_shop_payment_error)
        }
        binding.billingAddresses.root.setOnClickListener { navigateToMyAddress(false) }
        // true marks the shipping row, false the billing row. The address screen reads this flag
        // from the shared view model.
        binding.shippingAddresses.root.setOnClickListener { navigateToMyAddress(true) }
    }

    /**
     * Updates both rows. Each row uses its stored address and falls back to the argument when that
     * is null. Example: billing is A and shipping is null, so both rows show A until a separate
     * shipping address is chosen.
     */
    private fun initializeShippingAddress(userAddress: UserAddressList?) {

        val shippingAddress = viewModelShopChooseAddress.shippingAddress.value ?: userAddress
        val billingAddress = viewModelShopChooseAddress.billingAddress.value ?: userAddress

        binding.billingAddresses.apply {
            textViewASETitle.text = UiUtils.concatStrings(" ", billingAddress?.firstName, billingAddress?.surName)
            textViewASEValue.text = billingAddress?.streetNo
            rightArrow.visibility = View.VISIBLE
            // Only the billing row hides the selection text here; the shipping row's was hidden
            // once in onViewCreated.
            textViewASESelection.visibility = View.GONE
        }

        binding.shippingAddresses.apply {
            textViewASETitle.text = UiUtils.concatStrings(" ", shippingAddress?.firstName, shippingAddress?.surName)
            textViewASEValue.text = shippingAddress?.streetNo
            rightArrow.visibility = View.VISIBLE
        }
    }

    private fun handleError() {
        val title = getString(R.string.joe_machine_cockpit_kindly_reminder)
        val message = getString(R.string.joe_shop_order_error_address_wrongCountry)
        val fragment = GenericFragmentDialog.newInstance(
            title = title,  description = message,
            rightOptionText = getString(R.string.joe_general_save)
        )
        // Skipped when the fragment is no longer attached to an activity.
        activity?.let { fragment.show(it.supportFragmentManager, "genericFragment") }
    }

    /**
     * Takes a View visibility constant and applies it to both the row and its heading.
     */
    private fun showShippingAddress(showShippingAddress: Int) {
        binding.shippingAddresses.root.visibility = showShippingAddress
        binding.tvShippingAddress.visibility = showShippingAddress
    }

    private fun enterEmailAddress() {
        val activity = activity ?: return
        val title = getString(R.string.joe_shop_email)
        val hint = getString(R.string.joe_more_profile_email)
        val fragment = GenericInputDialogFragment.newInstance(
            title = title,
            inputHint = hint,
            leftOptionText = getString(R.string.joe_general_cancel),
            rightOptionText = getString(R.string.joe_general_save),
            handleRegex = viewModelMyAddressList.getEmailRegex().value)
        // Saving stores the entered email, moves on to shipping costs and closes the dialog.
        fragment.onRightOptionClicked = { email ->
            viewModelShoppingCart.emailAddress.postValue(email)
            navigateTo(R.id.shippingCosts_dest)
            fragment.dismiss()
        }
        fragment.show(activity.supportFragmentManager, "genericFragment")
    }

    private fun navigateToMyAddress(isShipping: Boolean) {
        // Set directly, while isShipping below is posted and only arrives after a main-thread hop.
        viewModelShopChooseAddress.isEditingAddressFromShop.value = true
        viewModelShopChooseAddress.isShipping.postValue(isShipping)
        navigateTo(R.id.action_my_addresses_dest)
    }

    private fun navigateTo(navigationId: Int) {
        // Does nothing when no nav controller can be found for this fragment.
        findNavControllerOrNull()?.navigateSafely(navigationId)
    }

    private fun enableContinueButton(isEnabled: Boolean) {
        when (isEnabled) {
            true -> {
                binding.constraintContinue.isEnabled = true
                binding.constraintContinue.alpha = 1f
            }
            false -> {
                binding.constraintContinue.isEnabled = false
                // Half opacity marks the button as disabled.
                binding.constraintContinue.alpha = 0.5f
            }
        }
    }

    companion object {
        var TAG = "ShopAddressesFragment"
    }
}
