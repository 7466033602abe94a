/*
 * Holds the pages of a view pager for editing the product overview: one page fragment per possible
 * index is built when the adapter is created and handed out by position, while getCount reports
 * only the active page count.
 */
package ch.zenrizo.joe.fragments.product_overview_edit

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ProductOverviewPagerAdapter(
    fragmentManager: FragmentManager,
    private var numberOfPages: Int = MAX_NUM_PAGES) : FragmentStatePagerAdapter(fragmentManager,
    FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = numberOfPages

    override fun getItem(position: Int): ProductOverviewPage {
        return items[position]
    }

    /**
     * A value above MAX_NUM_PAGES leaves the count unchanged, but the pager is still told to
     * refresh.
     */
    fun setNumberOfPages(numberOfPages: Int) {
        if(numberOfPages <= MAX_NUM_PAGES) {
            this.numberOfPages = numberOfPages
        }
        notifyDataSetChanged()
    }

    private val items = List(MAX_NUM_PAGES) { index ->
        ProductOverviewPage.newInstance(index)
    }
}
