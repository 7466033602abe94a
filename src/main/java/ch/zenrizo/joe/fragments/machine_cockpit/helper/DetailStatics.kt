/*
 * Pairs statistics menu entries with grouped product statistics, and maps each product group to a
 * chart colour.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.helper

import android.content.Context

import androidx.core.content.ContextCompat

import ch.zenrizo.joe.R

import allatro.src.connection.bluetooth.model.GroupStatisticValue
import allatro.src.shared_model.product.Product

class DetailStatics(
    val menuDetails: List<StatisticsMenu>,
    val groupProducts: List<GroupStatisticValue>
) {

    companion object {
        /**
         * Returns a resolved colour int, not a resource id: M, C and P get the first three
         * statistic colours and any other group gets the fourth.
         */
        fun getColorForProductGroup(productGroup: Product.ProductGroup, context: Context) =
            when (productGroup) {
                Product.ProductGroup.M -> ContextCompat.getColor(context, R.color.statistic_first)
                Product.ProductGroup.C -> ContextCompat.getColor(context, R.color.statistic_second)
                Product.ProductGroup.P -> ContextCompat.getColor(context, R.color.statistic_third)
                else -> ContextCompat.getColor(context, R.color.statistic_forth)
            }

    }

}
