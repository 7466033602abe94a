/*
 * Gives the product overview pager one fragment per page, all built up front, up to MAX_NUM_PAGES.
 * getCount reports numPages, which stays 0 until setCount is called. setCount must stay within
 * MAX_NUM_PAGES, because getItem indexes the prebuilt list.
 */
package ch.zenrizo.joe.fragments.product_overview.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import ch.zenrizo.joe.fragments.product_overview.ProductOverviewPage
import ch.zenrizo.joe.fragments.product_overview_edit.MAX_NUM_PAGES

class ProductOverviewPagerAdapter(fragmentManager: FragmentManager, private val isAddingModel: Boolean) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val items = mutableListOf<ProductOverviewPage>()
    private var numPages = 0

    init {
        for(page in 0 until MAX_NUM_PAGES){
            items.add(ProductOverviewPage.newInstance(page, isAddingModel))
        }
    }

    fun setCount(count: Int) {
        numPages = count
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return numPages
    }

    override fun getItem(position: Int): ProductOverviewPage {
        return items[position]
    }
}
