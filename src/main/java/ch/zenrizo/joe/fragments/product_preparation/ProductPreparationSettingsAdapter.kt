/*
 * Feeds a RecyclerView one row per preparation step. Each row inflates the setting layout, and its
 * ViewHolder receives that step's adjustable argument together with the units, processed states,
 * volumes, update lambda and logic object, all read from the shared ProductPreparationLogic.
 */
package ch.zenrizo.joe.fragments.product_preparation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductPreparationLogic

class ProductPreparationSettingsAdapter (private val logic: ProductPreparationLogic): RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.fragment_product_preparation_setting,
            parent,
            false
        )
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // The row count comes from numberOfSteps, but rows read adjustableArguments[position], so
        // that list must hold at least numberOfSteps entries.
        return logic.numberOfSteps
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = logic.adjustableArguments[position]
        holder.bind(
            currentItem,
            logic.appUnits,
            logic.machineUnits,
            logic.processedStates,
            logic.pendingInML,
            logic.finishedInML,
            logic.updateLambda,
            logic
        )
    }
}
