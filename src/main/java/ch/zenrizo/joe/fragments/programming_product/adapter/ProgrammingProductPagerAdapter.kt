/*
 * Holds eight page fragments built once with indices 0 to 7 and shows only as many as the last
 * setCount requested, none at first. Only the current page is resumed, and getItem returns the
 * same prebuilt fragment for a position each time.
 */
package ch.zenrizo.joe.fragments.programming_product.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import ch.zenrizo.joe.fragments.programming_product.ProductProgrammingPage

class ProgrammingProductPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var numPages: Int = 0
    private val items = List(8) { ProductProgrammingPage.newInstance(it) }

    fun setCount(pageCount: Int) {
        numPages = pageCount
        notifyDataSetChanged()
    }

    override fun getCount(): Int = numPages

    override fun getItem(position: Int): ProductProgrammingPage {
        return items[position]
    }
}
