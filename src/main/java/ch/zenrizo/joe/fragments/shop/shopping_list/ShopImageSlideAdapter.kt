/*
 * Supplies ViewPager pages for a list of image URLs, one page per URL in list order.
 * instantiateItem builds each page and returns the page's root view as its key, which
 * isViewFromObject and destroyItem then rely on.
 */
package ch.zenrizo.joe.fragments.shop.shopping_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import ch.zenrizo.joe.databinding.ItemShopImageSliderBinding
import com.bumptech.glide.Glide

/**
 * Pages of the product detail gallery: one image per URL, in list order.
 */
class ShopImageSlideAdapter(private val context: Context, private val images: List<String>) : PagerAdapter() {

    override fun getCount(): Int = images.size

    /**
     * This works because instantiateItem returns the page view itself as its key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = ItemShopImageSliderBinding.inflate(LayoutInflater.from(context), container, false)
        Glide.with(binding.ivImages).load(images[position]).into(binding.ivImages)
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is the view that instantiateItem added, so this cast holds.
        container.removeView(`object` as View)
    }
}
