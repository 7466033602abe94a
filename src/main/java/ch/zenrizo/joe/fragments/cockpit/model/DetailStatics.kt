/*
 * Holds the group statistic values and statistics menu entries for the detail screen, both empty
 * until assigned, and maps product groups to chart colours. The colour lookup lives in the
 * companion object, so it needs only a context.
 */
package ch.zenrizo.joe.fragments.cockpit.model

import android.content.Context
import androidx.core.content.ContextCompat
import ch.zenrizo.joe.R
import allatro.src.connection.bluetooth.model.GroupStatisticValue
import allatro.src.shared_model.product.Product

//Contains all as [groupProducts] saved statistics for a [GroupStatisticValue] of frog and all Statistics Menu entries
class DetailStatics {

    var groupProducts: List<GroupStatisticValue> = emptyList()

    var menuDetails: List<StatisticsMenu> = emptyList()

    companion object {

        // Returns a resolved colour int, not a resource id. M, C and P get the first three
        // statistic colours; any other group falls to the fourth, so a group added later still
        // gets a colour.
        fun getColorForProductGroup(productGroup: Product.ProductGroup, context: Context): Int {
            return when (productGroup) {
                Product.ProductGroup.M -> {
                    ContextCompat.getColor(context, R.color.statistic_first)
                }
                Product.ProductGroup.C -> {
                    ContextCompat.getColor(context, R.color.statistic_second)
                }
                Product.ProductGroup.P -> {
                    ContextCompat.getColor(context, R.color.statistic_third)
                }
                else -> {
                    ContextCompat.getColor(context, R.color.statistic_forth)
                }
            }
        }
    }
}
