/*
 * Pages programmable products through a ViewPager, eight per page. The adapter is built in
 * onCreate and attached in onViewCreated. There, an observer sets the page count from the frog
 * held in the activity-scoped ProductProgrammingViewModel. onResume refreshes that frog from
 * Connection.frog and returns the pager to the first page.
 */
package ch.zenrizo.joe.fragments.programming_product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.programming_product.adapter.ProgrammingProductPagerAdapter
import ch.zenrizo.joe.fragments.programming_product.view_model.ProductProgrammingViewModel
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import kotlin.math.ceil

class ProductProgrammingFragment: Fragment() {

    companion object

    val viewModel : ProductProgrammingViewModel by activityViewModels()

    private lateinit var adapter: ProgrammingProductPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Built once per fragment instance rather than per view, so the same adapter is attached
        // again each time onViewCreated runs.
        adapter = ProgrammingProductPagerAdapter(childFragmentManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_product_programming, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ViewPager>(R.id.product_programming_pager).adapter = adapter
        // Keeps up to eight pages on each side of the current one alive, so swiping back and forth
        // does not recreate them.
        requireView().findViewById<ViewPager>(R.id.product_programming_pager).offscreenPageLimit = 8

        viewModel.frog.observe(viewLifecycleOwner, Observer<Frog> {
            // Eight products per page, rounded up: 20 products gives 2.5, so 3 pages. A
            // missing frog or product map gives 0 pages.
            adapter.setCount( ceil((it?.coffeeMachine?.products?.xml?.size?:0).toFloat() / 8).toInt() )
        })
    }

    override fun onResume() {
        super.onResume()
        // Setting the value notifies the page-count observer here and each ProductProgrammingPage,
        // since all of them observe the same activity-scoped view model.
        viewModel.frog.value = Connection.frog
        requireView().findViewById<ViewPager>(R.id.product_programming_pager).currentItem = 0
    }
}
