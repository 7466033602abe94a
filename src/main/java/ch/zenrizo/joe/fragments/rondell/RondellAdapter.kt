/*
 * Lists the products of Connection.recentCoffeeMachine as RecyclerView rows and passes clicks to
 * the given callback.
 */
package ch.zenrizo.joe.fragments.rondell

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R

import allatro.src.connection.common.Connection
import allatro.src.shared_model.product.Product

class RondellAdapter(private val onClickAction: (Product) -> Unit) :
    RecyclerView.Adapter<ProductViewHolder>() {

    /**
     * Built once when the adapter is created, so later product changes do not show. A null
     * machine, product set or map gives an empty list.
     */
    val products: List<Product> =
        Connection.recentCoffeeMachine?.products?.xml?.values?.filter {
            // Keeps active, non-double products with a non-negative idle position and a code other
            // than "00".
            it.uiInfo.positionIdle >= 0 &&
                    it.code != "00" &&
                    it.active &&
                    !it.doubleProduct
        }?.sortedBy {
            // Rows are ordered by ascending positionRondel.
            it.uiInfo.positionRondel
        } ?: emptyList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_product_add, parent, false)
        return ProductViewHolder(view)
    }

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        return holder.bind(products[position], onClickAction)
    }
}
