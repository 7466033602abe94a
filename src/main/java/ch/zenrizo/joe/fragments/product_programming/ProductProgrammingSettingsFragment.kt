/*
 * Shows and saves the settings of a product being programmed into a slot. The product lives in an
 * activity-scoped ProductViewModel, while the edited copy lives in a ProductSettingsViewModel tied
 * to this fragment. When the view is created and a refresh is flagged, the fragment loads product
 * data and limits off the main thread, then copies the shared product into the settings model.
 * Saving runs only when GodActivity allows it: a changed product is sent to the machine with a
 * timeout, and the fragment pops back and reports the result.
 */
package ch.zenrizo.joe.fragments.product_programming

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import dagger.hilt.android.AndroidEntryPoint
import allatro.src.connection.common.Connection
import allatro.src.shared_helpers.WaterUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

@AndroidEntryPoint
class ProductProgrammingSettingsFragment : Hilt_ProductProgrammingSettingsFragment() {

	override fun isProductProgramming(): Boolean = true

	override val product get() = viewModelProductSettings.product

	override val productViewModel: ProductViewModel get() = viewModelProduct
	/**
	 * Activity scope lets the chosen product outlive this fragment, so a saved edit stays visible
	 * to other screens.
	 */
	private val viewModelProduct: ProductViewModel by activityViewModels()

	override val viewModel: ProductSettingsViewModel get() = viewModelProductSettings
	/**
	 * Owning the settings model here gives its state, such as shouldRefreshProducts, the lifetime
	 * of this fragment.
	 */
	private val viewModelProductSettings by viewModels<ProductSettingsViewModel>(
		ownerProducer = { this }
	)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The flag is cleared only after loading ends, so a view recreated mid-load starts the
		// load again.
		if (viewModelProductSettings.shouldRefreshProducts) {
			viewModelProduct.product?.let { product ->
				binding.loadingIndicatorProductSettings.show(view)
				binding.bottomSheet.root.visibility = View.GONE
				lifecycleScope.launch(Dispatchers.IO) {
					viewModelProductSettings.apply {
						loadCMProduct(product)
						loadLimits(product)
					}
					// Views may only be touched on the main thread, so the UI updates switch back
					// from the IO work.
					withContext(Dispatchers.Main) {
						viewModelProductSettings.shouldRefreshProducts = false
						binding.loadingIndicatorProductSettings.hide(view)
						viewModelProductSettings.product.value = viewModelProduct.product //always refresh the product from the viewModel
						binding.bottomSheet.root.visibility = View.VISIBLE
					}
				}
			}
		}
	}

	override fun saveChanges() {
		(activity as? GodActivity)?.actionIfAllowedByCM {
			lifecycleScope.launch {
				binding.bottomSheet.root.visibility = View.GONE
				binding.loadingIndicatorProductSettings.show(binding.root)

				val product = viewModelProductSettings.product.value
				// Without a product or any change, nothing is sent and the code skips straight to
				// restoring the UI.
				if (product != null && product.isProductChanged) { //only save if there were changes made
					product.saveArguments()
					// The edit is written to the shared model before sending, so it is kept even
					// when sending fails.
					viewModelProduct.product = product
					val result = withContext(Dispatchers.IO) {
						// The result is null on the 60000 ms timeout, and also when frog or
						// adapter is null through the safe calls.
						withTimeoutOrNull(60000L) {
							Connection.frog?.adapter?.sendPmodeProductCommand(
								product,
								product.dbProduct.position,
								product.slotValidation
							)
						}
					}

					findNavControllerOrNull()?.popBackStack() // go back in both cases

					val alertMsgID: Int?
					if (result == false) {
						alertMsgID = null
						val dialog = GenericFragmentDialog.newInstance(
							getString(R.string.joe_slotProgramming_error_title),
							getString(R.string.joe_slotProgramming_error_message),
							getString(R.string.joe_general_ok),
						)
						activity?.supportFragmentManager?.let { dialog.show(it, "genericFragment") }
					} else {
						alertMsgID = if (result == null) { //timeout or no connection, assume failure
							R.string.joe_wiazrd_fehler
						} else { //true case
							R.string.joe_app_settings_menu_statistics_settings_email_saveSuccess
						}
					}

					//common alert message
					alertMsgID?.let {
						Toast.makeText(context, resources.getString(it), Toast.LENGTH_SHORT).show()
					}
				}

				// This runs on every path, including when nothing was saved.
				binding.bottomSheet.root.visibility = View.VISIBLE
				binding.loadingIndicatorProductSettings.hide(binding.root)
			}
		}
	}

	override fun setProduct() {
		viewModelProductSettings.product.value = viewModelProduct.product
	}

	override fun setUpViews(appUnit: WaterUnit) {
		// Without a product, neither settings view is built, but the edit and delete icons are
		// still hidden.
		viewModelProduct.product?.let { product ->
			if (ProductSettingsViewModel.hasAdvancedProductSettings(product, true)) {
				createAdvancedSettingsView(appUnit)
			} else {
				noAdvancedSettingsView()
			}
		}
		//hide standard buttons for this use-case
		binding.itemCard.apply {
			ivDelete.visibility = View.GONE
			ivEdit.visibility = View.GONE
		}
	}

	companion object {
		const val TAG = "ProductProgrammingSettings"
	}
}
