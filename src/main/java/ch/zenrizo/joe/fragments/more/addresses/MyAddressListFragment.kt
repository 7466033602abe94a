/*
 * Shows the user's saved addresses as a Compose list and lets them add, edit, delete or pick one
 * for the shop. Both view models are scoped to the activity, so what is set here survives
 * navigation to the edit screen and back to the shop: the address being edited, and the shop's
 * shipping or billing choice. ComposeContent registers the toolbar menu, starts a load, and then
 * shows the list, a spinner or an empty message. Card callbacks route into addNewAddresses,
 * addressClick and deleteAddress. A tap becomes a selection only when the shop has set
 * isEditingAddressFromShop before this screen opens.
 */
package ch.zenrizo.joe.fragments.more.addresses

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.model.UserAddressList
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.GenericNoItemScreen
import ch.zenrizo.joe.compose.components.LoadingSpinner
import ch.zenrizo.joe.compose.components.adress.AddressCard
import ch.zenrizo.joe.compose.helper.stringResource
import ch.zenrizo.joe.databinding.FragmentMyAddressListBinding
import ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopChooseAddressViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MyAddressListFragment : Hilt_MyAddressListFragment() {

    override var hideToolBar = false
    private var binding: FragmentMyAddressListBinding? = null
    /**
     * Activity-scoped, so this is the same instance the shop screens write isShipping and
     * isEditingAddressFromShop into and later read the chosen address from.
     */
    private val shopAddressViewModel: ShopChooseAddressViewModel by activityViewModels()
    private val addressListViewModel: MyAddressListviewModel by activityViewModels()
    private var addressAdapter: AddressListAdapter? = null

    /**
     * With null the view model is cleared, so the next screen starts empty. With an address, it is
     * stored as the one being edited and the editing flag is set. Both cases navigate to the same
     * destination.
     */
    fun addNewAddresses(editAddress: UserAddressList? = null) {
        editAddress?.let {
            addressListViewModel.getAddressBeingEdited().value = editAddress
            addressListViewModel.setEditingAddress(true)
        } ?: kotlin.run {
            addressListViewModel.clearViewModel()
        }
        findNavControllerOrNull()?.navigateSafely(R.id.action_address_list_dest)
    }

    fun addressClick(userAddressList: UserAddressList) {
        // When the flag is not true, tapping a card does nothing. The flag is reset before the
        // result is posted, so each shop request yields at most one selection.
        if (shopAddressViewModel.isEditingAddressFromShop.value == true) {
            shopAddressViewModel.isEditingAddressFromShop.value = false
            if (shopAddressViewModel.isShipping.value == true) {
                // postValue delivers on the main thread later, not synchronously, so the shop
                // screen sees the address after it has been returned to by popBackStack.
                shopAddressViewModel.shippingAddress.postValue(userAddressList)
            } else {
                shopAddressViewModel.billingAddress.postValue(userAddressList)
            }
            findNavControllerOrNull()?.popBackStack()
        }
    }

    fun deleteAddress(addressToDelete: UserAddressList) {
        addressListViewModel.deleteAddress(addressToDelete)
        // The shop view model's data is cleared on every deletion, whichever address was removed.
        shopAddressViewModel.clearData()
    }

    private fun setupMenu() {
        // The provider is bound to viewLifecycleOwner at RESUMED, so the menu is added while the
        // view is resumed and removed when it drops below that state.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.toolbar_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.toolbar_add_new -> {
                        addNewAddresses()
                    }
                }
                // Returns true for every item, so no selection falls through to other menu
                // handlers.
                return true
            }

            override fun onPrepareMenu(menu: Menu) {
                val addNewItem = menu.findItem(R.id.toolbar_add_new)
                addNewItem.isVisible = true
                // The span covers the whole title, which colours the add item. If the fragment has
                // no context, the title stays unstyled.
                context?.let { _context ->
                    val s = SpannableString(addNewItem.title.toString())
                    s.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                _context,
                                R.color.generic_cockpit
                            )
                        ), 0, s.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    addNewItem.title = s
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    @Composable
    override fun ComposeContent() {
        setupMenu()

        val addressList by addressListViewModel.getAddressList().collectAsState()
        // Fetch address list
        LaunchedEffect(Unit) {
            // Keyed on Unit, this runs once each time the composable enters composition, not on
            // every recomposition.
            addressListViewModel.loadAddressList()
        }

        BaseScreenTemplate { paddingValues ->
            if (addressList.isNotEmpty()) {
                Surface(
                    modifier = Modifier
                        .fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {

                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // Keys must be unique within the list, or LazyColumn throws. Stable keys
                        // also let rows keep their state when the list changes after an add or
                        // delete.
                        items(
                            items = addressList,
                            key = { it.getUniqueAddressKey() })
                        { address ->
                            AddressCard(
                                address = address,
                                onAddressClick = {
                                    this@MyAddressListFragment.addressClick(it)
                                },
                                onEditAddress = {
                                    this@MyAddressListFragment.addNewAddresses(it)
                                },
                                onDeleteAddress = {
                                    this@MyAddressListFragment.deleteAddress(it)
                                }
                            )
                        }
                    }
                }
            } else {
                // Empty list: either still loading or no addresses
                val loading by addressListViewModel.loading.observeAsState(false)

                // Loading is observed only while the list is empty. Its initial value of false
                // shows the empty message until the LiveData emits.
                if (loading) {
                    LoadingSpinner(showSpinner = true)
                } else {
                    // Display a message when there are no items
                    GenericNoItemScreen(
                        title = stringResource(R.string.joe_more_addresses_notitle),
                        description = stringResource(R.string.joe_more_addresses_nodetail)
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resetting the flag on destroy keeps a later visit that does not come from the shop from
        // treating a tap as a selection.
        shopAddressViewModel.isEditingAddressFromShop.value = false
    }

}
