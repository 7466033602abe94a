package ch.zenrizo.joe.fragments.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.databinding.FragmentOrderBinding
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.order.adapter.OrderAdapter
import ch.zenrizo.joe.fragments.order.adapter.OrderAdapterCallback
import ch.zenrizo.joe.fragments.order.view_model.OrderViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.model.enums.isNoneType
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.utils.UiUtils
import dagger.hilt.android.AndroidEntryPoint
import allatro.src.connection.common.Connection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/// Fragment to show the customer an overview of their current orders. Facilitates removal of an order and brewing of a certain product.
/// Product customization is reached via the product customization destination.
/// Based on OrderAdapter
@AndroidEntryPoint
class OrderFragment : Hilt_OrderFragment(), OrderAdapterCallback {

    private var _binding: FragmentOrderBinding? = null

    private val viewModel: OrderViewModel by viewModels()
    /**
     * Shared across fragments of the same activity, so the product and preselect values set here
     * are still there after navigating to customization or the coffee eye.
     */
    internal val viewModelProduct: ProductViewModel by activityViewModels()

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    private lateinit var orderAdapter: OrderAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOrderBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun updateViewEmpty() {
        // A null list counts as empty and shows the empty container.
        val empty = viewModel.listOfOrders.value.isNullOrEmpty()
        binding.orderEmptyContainer.visibility = if(empty) View.VISIBLE else View.GONE
        binding.orderRecyclerView.visibility = if(empty) View.GONE else View.VISIBLE
        // The add button is enabled only while a recent coffee machine is known; this is
        // re-checked on every list change and on resume.
        with(UiUtils) { binding.addProductButton.setViewEnabled(Connection.recentCoffeeMachine != null) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set up the adapter and get the list of orders from the viewModel
        context?.also { ctx ->

            orderAdapter = OrderAdapter(this, ctx)

            binding.orderRecyclerView.layoutManager = LinearLayoutManager(ctx)
            binding.orderRecyclerView.adapter = orderAdapter
            binding.orderRecyclerView.itemAnimator = null

            // Tied to the view lifecycle so no update reaches the binding after onDestroyView has
            // cleared it.
            viewModel.listOfOrders.observe(viewLifecycleOwner, {
                orderAdapter.submitList(it)
                updateViewEmpty()
            })


            binding.addProductButton.setOnClickListener {
                addProduct()
            }
        }
    }

    /// Navigate to the destination for adding a new product to the list of orders.
    fun addProduct() {
        // Guards against a repeated tap stacking a second add-product destination; navigation also
        // only happens from the order list.
        if (findNavControllerOrNull()?.currentDestination?.id != R.id.order_add_new_product)
            findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
                R.id.order_add_new_product,
                R.id.order_list_destination
            )
    }

    /// Enable product customization for the clicked orderItem
    override fun onEditProductClicked(orderItem: AppProduct?) {
        // Read once so the null check works on a single snapshot of the connection.
        val recentCoffeeMachine = Connection.recentCoffeeMachine
        if (orderItem != null && context != null && recentCoffeeMachine != null) {
            // The product setup runs off the main thread in viewModelScope, but navigation is
            // posted back through lifecycleScope so it runs on the main thread and is dropped if
            // the fragment's lifecycle has ended.
            viewModel.viewModelScope.launch(Dispatchers.IO) {

                viewModelProduct.product = orderItem

                 val selectedProducts = orderItem.currentMultiplePreselectTypes


                // Only take over the preselect types if they are not of the none type
                if (!selectedProducts.isNoneType()) {
                    // When the types are the none type, preselectType is cleared instead, so no
                    // earlier product's types are kept in the shared view model.
                    viewModelProduct.preselectType = selectedProducts.map { it.toPreselectArgument() }
                } else {
                    viewModelProduct.preselectType = listOf()
                }

                lifecycleScope.launch {
                    // Reset before navigating so the customization screen starts from a state
                    // where no remote start has happened.
                    viewModelProduct.isRemoteStarted = false

                    val navController = findNavControllerOrNull()
                    navController?.navigateIfCurrentDestinationCorrect(
                        R.id.product_customization,
                        R.id.order_list_destination
                    )
                }
            }
        }
    }

    /// Enable product brewing for the clicked orderItem. This triggers a navigation to the coffee eye destination; if the action is not allowed, a connection lost dialog is shown.
    override fun onPrepareOrderClicked(orderItem: AppProduct?) {
        orderItem?.also { item ->

            (activity as? GodActivity)?.actionIfAllowedByCM(onError = {
                val dialog = GenericFragmentDialog.newInstance(
                    getString(R.string.joe_general_error),
                    getString(R.string.joe_connection_lost_description),
                    getString(R.string.joe_general_cancel),
                    getString(R.string.joe_connection_reconnect)
                )
                dialog.onRightOptionClicked = {
                    val navController = findNavControllerOrNull()
                    navController?.navigateSafely(R.id.connection_dest)
                }
                activity?.supportFragmentManager?.also {
                    dialog.show(it, "genericFragment")
                }
            }) {
                viewModelProduct.product = item

                viewModelProduct.preselectType = item.currentMultiplePreselectTypes.map {
                    it.toPreselectArgument()
                }

                // Reset before navigating to the coffee eye destination so it starts from a state
                // where no remote start has happened.
                viewModelProduct.isRemoteStarted = false

                val navController = findNavControllerOrNull()
                navController?.navigateIfCurrentDestinationCorrect(
                    R.id.coffee_eye_dest,
                    R.id.order_list_destination
                )

                // Remove order after navigating to the CoffeeEye destination
                viewModel.deleteOrder(item)
            }
        }
    }

    /// Remove the clicked orderItem from the list of orders
    override fun onDeleteProductClicked(orderItem: AppProduct?) {
        orderItem?.also {
            viewModel.deleteOrder(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; binding must not be accessed after this point.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        updateViewEmpty()
    }

}
