package ch.zenrizo.joe.fragments.more.addresses

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.updateTitle
import ch.zenrizo.joe.api.model.Countries
import ch.zenrizo.joe.api.model.UserAddressList
import ch.zenrizo.joe.api.model.userAddressList
import ch.zenrizo.joe.databinding.FragmentAddNewAddressBinding
import ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopChooseAddressViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.utils.FormValidator
import ch.zenrizo.joe.utils.GenericUtils

import com.google.android.material.textfield.TextInputEditText

import dagger.hilt.android.AndroidEntryPoint

import allatro.src.connection.bluetooth.interfaces.Logger

/**
 * Form screen for adding or editing a user address; it reads and writes the address, country and
 * title through view models shared with the hosting activity.
 */
@AndroidEntryPoint
class EditAddressFragment: Hilt_EditAddressFragment() {

    companion object {
        /**
         * Tag passed to Logger.logAdvanced when the country list arrives.
         */
        val TAG = "EditOrAddNewAddress"
    }

    /**
     * All three view models are activity-scoped, so the address being edited, the selected country
     * and title, and the shop flag are shared with other screens of the same activity.
     */
    private val viewModelMyAddressList: MyAddressListviewModel by activityViewModels()
    private val viewModelShopChooseAddress: ShopChooseAddressViewModel by activityViewModels()
    private val viewModelDefinitions: AddressDefinitionsViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentAddNewAddressBinding
    /**
     * Stays null until the countries observer in initViews builds it; initAddress checks for null
     * before selecting a row.
     */
    private var countrySpinnerAdapter: ArrayAdapter<String>? = null
    /**
     * Built by the titles observer in initViews; nullable item type because a title's label may be
     * null.
     */
    private var titlesSpinnerAdapter: ArrayAdapter<String?>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent container; the root view is returned as the fragment's view.
        binding = FragmentAddNewAddressBinding.inflate(inflater)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The list view model is activity-scoped and outlives this view, so clearViewModelData is
        // called on it each time the view is destroyed.
        viewModelMyAddressList.clearViewModelData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an attached context, no views are initialised and the save button gets no
        // listener.
        context?.let { context ->
            initViews(context)

            binding.saveAddress.setOnClickListener {
                // An empty code is sent when no billing country has been selected yet.
                val ctry = viewModelMyAddressList.selectedBillingCountry.value?.code ?: ""
                viewModelDefinitions.validateCountryZip(ctry) {
                    // The callback gets a postal code pattern or null; null counts as a failure.
                    // matches() tests the whole text, so with a pattern such as \d{4}, "8000"
                    // passes and "80001" fails.
                    if (it != null && binding.postalCodeInput.text.toString().matches(it.toRegex())) {
                        saveAddress()
                    }
                    else {
                        binding.postalCodeInput.error = getString(R.string.joe_more_address_error_postalcode)
                    }
                }
            }
        }
    }


    /**
     * Returns the form fields in a fixed order, dropping any listed in excludedFields; with no
     * argument, all nine fields are returned.
     */
    private fun getBillingAddressInput(excludedFields: Array<TextInputEditText> = arrayOf()): Array<TextInputEditText> {
        val fullFieldSet = arrayOf(
            binding.addressNameInput,
            binding.firstNameInput,
            binding.surnameInput,
            binding.companyInput,
            binding.streetNoInput,
            binding.postalCodeInput,
            binding.cityInput,
            binding.stateInput,
            binding.phoneInput,
        )
        return fullFieldSet.filter {
                item ->  item !in excludedFields
        }.toTypedArray()
    }

    private fun saveAddress() {
        // Only the required fields are validated. Company, state and address name are optional,
        // and postal code is left out because onViewCreated already checked it against the country
        // pattern.
        if (FormValidator.validateForm(
                // Fields which are not to be validated
                *getBillingAddressInput(
                    excludedFields = arrayOf(
                        binding.companyInput,
                        binding.postalCodeInput,
                        binding.stateInput,
                        binding.addressNameInput,
                    )
                )
            )) {
            // Null when a new address is being added, so addressId below is null too.
            val address = viewModelMyAddressList.getAddressBeingEdited().value

            // Built from every field, including the optional ones, plus the selected country and
            // title codes.
            val editedAddress = userAddressList(
                getBillingAddressInput(),
                addressId = address?.addressId,
                country = viewModelMyAddressList.selectedBillingCountry.value?.code,
                title = viewModelMyAddressList.selectedTitle.value?.code,
                address = address,
            )
            // Stored before saving so that gotoNextStep reads this new version and not the old
            // one.
            viewModelMyAddressList.getAddressBeingEdited().value = editedAddress

            // Navigation happens only when the callback reports true; otherwise the form stays on
            // screen.
            viewModelMyAddressList.saveOrEditAddress(editedAddress) { created ->
                if (created) {
                    gotoNextStep()
                }
            }
        }
    }

    private fun gotoNextStep() {
        // The == true check treats a null flag the same as false.
        if (viewModelShopChooseAddress.isEditingAddressFromShop.value == true) {
            val addr = viewModelMyAddressList.getAddressBeingEdited().value
            // When editing from the shop, the saved address becomes both the shipping and the
            // billing address before returning to the shop address screen.
            viewModelShopChooseAddress.shippingAddress.value = addr
            viewModelShopChooseAddress.billingAddress.value = addr
            findNavControllerOrNull()?.navigateSafely(R.id.action_shop_address_dest)
        }
        else {
            findNavControllerOrNull()?.navigateSafely(R.id.action_successful_address_dest)
        }
    }

    private fun initAddress(
        currentUserAddress: UserAddressList
    ) {
        // The context is used only by the observers below, to translate country and title keys.
        context?.let { context ->
            binding.addressNameInput.setText(currentUserAddress.addressName)
            binding.firstNameInput.setText(currentUserAddress.firstName)
            binding.surnameInput.setText(currentUserAddress.surName)
            binding.companyInput.setText(currentUserAddress.company)

            binding.streetNoInput.setText(currentUserAddress.streetNo)
            binding.postalCodeInput.setText(currentUserAddress.postCode)
            binding.cityInput.setText(currentUserAddress.city)
            binding.stateInput.setText(currentUserAddress.state)

            binding.phoneInput.setText(currentUserAddress.phone)


            // Registered after the matching observer in initViews, which builds the country
            // adapter that this observer reads.
            viewModelDefinitions.availableCountriesList.observe(viewLifecycleOwner) { countriesList ->
                if (countriesList != null) {
                    val query: String? = currentUserAddress.country
                    // Picks the first country whose code contains the stored value. A null stored
                    // country gives null, and null is passed to updateBillingCountry.
                    var country = query?.let { countriesList.find { country -> country.code?.contains(it) == true } }
                    viewModelMyAddressList.updateBillingCountry(country)

                    val ctrySpinnerItems = countrySpinnerAdapter
                    if (ctrySpinnerItems != null) {
                        val queryTranslation = GenericUtils.getStringFromApiValue(country?.key, context) ?: country?.name
                        // The position is found by display text, so the label must be built the
                        // same way as in initViews: the translated key, or the name as a fallback.
                        val position = ctrySpinnerItems.getPosition(queryTranslation)
                        // Setting the selection fires onItemSelected, which stores that row's
                        // country in the view model again.
                        binding.countryInput.setSelection(position)
                    }
                }
            }


            viewModelDefinitions.titles.observe(viewLifecycleOwner) { titlesList ->
                val query: String? = currentUserAddress.title
                // Same lookup as for countries, but the titles list itself may be null, which also
                // gives a null title.
                var title = query?.let { titlesList?.find { title -> title?.code?.contains(it) == true } }
                viewModelMyAddressList.updateTitle(title)

                val ttlSpinnerItems = titlesSpinnerAdapter
                if (ttlSpinnerItems != null) {
                    val queryTranslation = GenericUtils.getStringFromApiValue(title?.key, context) ?: title?.label
                    val position = ttlSpinnerItems.getPosition(queryTranslation)
                    binding.titleInput.setSelection(position)
                }
            }
        }
    }


    private fun initViews(context: Context) {

        viewModelDefinitions.availableCountriesList.observe(viewLifecycleOwner) { availableCountriesList ->
            if (availableCountriesList != null) {
                Logger.logAdvanced(TAG, "country list: $availableCountriesList")

                // Saving stays possible only while a country list is present; a null list disables
                // the button below.
                binding.saveAddress.isEnabled = true

                // Labels keep the same order and count as availableCountriesList, so a spinner
                // position is also an index into that list in onItemSelected.
                val items: List<String?> = availableCountriesList.map { country ->
                    GenericUtils.getStringFromApiValue(country.key, context) ?: country.name
                }

                // A new adapter is built on every emission, replacing the previous one and its
                // listener.
                countrySpinnerAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, items)
                countrySpinnerAdapter?.setDropDownViewResource(R.layout.spinner_item)
                binding.countryInput.adapter = countrySpinnerAdapter
                binding.countryInput.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        viewModelMyAddressList.updateBillingCountry(availableCountriesList[position])
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {
                        viewModelMyAddressList.updateBillingCountry(parent.selectedItem as Countries)
                    }
                }
            }
            else {
                binding.saveAddress.isEnabled = false
            }
        }

        viewModelDefinitions.titles.observe(viewLifecycleOwner) { titlesList ->
            if (titlesList != null) {
                // Labels use the translated key, or the label as a fallback; the list is
                // index-aligned with titlesList, as onItemSelected below relies on.
                val items: List<String?> = titlesList.map { title ->
                    GenericUtils.getStringFromApiValue(title?.key, context) ?: title?.label
                }

                titlesSpinnerAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, items)
                titlesSpinnerAdapter?.setDropDownViewResource(R.layout.spinner_item)
                binding.titleInput.adapter = titlesSpinnerAdapter
                binding.titleInput.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        viewModelMyAddressList.updateTitle(titlesList[position])
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {

                    }
                }
            }
            else {
                // A null titles list disables saving as well.
                binding.saveAddress.isEnabled = false
            }
        }

        // The fields are prefilled only in edit mode with a stored address; otherwise the form
        // starts empty.
        if (viewModelMyAddressList.isEditingAddress()) {
            val address = viewModelMyAddressList.getAddressBeingEdited().value
            if (address != null) {
                activity?.let {
                    // The edit title string is formatted with an empty argument.
                    it.updateTitle(getString(R.string.joe_more_address_title_edit, ""))
                }
                initAddress(address)
            }
        }
    }
}
