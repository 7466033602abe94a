/*
 * Shows an editable, paged grid of products in which a ViewPager gets its pages from
 * ProductOverviewPagerAdapter and drag events move products between slots through a view model
 * shared with the activity. While a drag is in progress, its position is turned into a Position of
 * page and slot index, shifted towards the card centre for multi-slot cards, and passed to doSwap;
 * a drop goes to onDrop and then the page count is recomputed. Holding a drag near the left or
 * right edge starts a repeating timer that turns pages on the main thread through handler, and
 * leaving the edge, dropping, ending the drag or destroying the view cancels it. The toolbar save
 * action only works once a delay after onResume has passed; it then saves, resets the view model
 * and navigates back.
 */
package ch.zenrizo.joe.fragments.product_overview_edit

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import ch.zenrizo.joe.R
import com.google.android.material.tabs.TabLayout
import java.util.Timer
import java.util.TimerTask

class ProductOverview : Fragment()
{
    /**
     * Scoped to the activity, so product state, the current page and drag state outlive this
     * fragment's view.
     */
    private val viewModel: ProductOverviewEditViewModel by activityViewModels()
    /**
     * Created only when still null, so a recreated view reuses the same adapter and its page
     * count.
     */
    private var adapter: ProductOverviewPagerAdapter? = null
    /**
     * Set to true by the timer started in onResume after PAGE_CHANGE_DELAY, and back to false on
     * pause; it gates the save menu item.
     */
    private var isSaveAvailable: Boolean = false
    /**
     * Non-null only while an edge page turn is pending; the null checks in onDrag ensure a single
     * repeating timer per edge hold.
     */
    private var timer: Timer? = null
    /**
     * Timer tasks run on a background thread, so page turns are posted here to touch the views on
     * the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Fraction of a card's height (portrait) or width (landscape) by which the drop point is moved
     * for cards that occupy more than one slot.
     */
    private val VERTICAL_OFFSET_FROM_CENTER = 0.3f

    companion object
    {
        // Argument key for the page shown first; it is read in onViewCreated with 0 as the
        // default.
        const val BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE"
        const val PRESELECT_ITEM_KEY = "PRESELECT_ITEM_KEY"
        // Milliseconds, used both as the save delay after resume and as the first delay and the
        // interval of edge page turns.
        const val PAGE_CHANGE_DELAY: Long = 1000
        // Drag x below 10% or above 90% of the pager width counts as an edge; for a width of 1000
        // px that is x < 100 or x > 900.
        const val BORDER_AREA_LEFT = 0.10
        const val BORDER_AREA_RIGHT = 0.90
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View?
    {
        return inflater.inflate(R.layout.fragment_product_overview, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu is called and the save item appears.
        setHasOptionsMenu(true)
    }

    override fun onResume()
    {
        super.onResume()
        // When the view model marks its products as stale, the flag is cleared first and
        // refreshPagerAdapter is handed to resetMachine rather than called here.
        if (viewModel.shouldRefreshProducts)
        {
            viewModel.shouldRefreshProducts = false
            viewModel.resetMachine(refreshPagerAdapter)
        }
        else
        {
            // Otherwise the page remembered by onPageSelected is restored before the page count is
            // recomputed.
            requireView().findViewById<ViewPager>(R.id.product_overview_pager).setCurrentItem(viewModel.currentPage)
            refreshPagerAdapter()
        }
        // One-shot timer that cancels itself after its single run, ending its thread.
        val saveTimer = Timer()
        saveTimer.schedule(object : TimerTask()
        {
            override fun run()
            {
                isSaveAvailable = true
                saveTimer.cancel()
            }
        }, PAGE_CHANGE_DELAY)
    }

    override fun onPause()
    {
        super.onPause()
        // Pausing disables save until the delay of the next resume expires again.
        isSaveAvailable = false
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Cancelling the timer and dropping posted callbacks keeps nextPage and previousPage from
        // calling requireView after the view is gone.
        resetTimer()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Uses childFragmentManager, so the page fragments belong to this fragment.
        if (adapter == null) adapter = ProductOverviewPagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.product_overview_pager).adapter = adapter
        // Keeps as many offscreen pages alive as the adapter has at creation time, so pages are
        // not destroyed while dragging across them.
        requireView().findViewById<ViewPager>(R.id.product_overview_pager).offscreenPageLimit =
                adapter!!.count
        requireView().findViewById<ViewPager>(R.id.product_overview_pager).addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener
                {
                    override fun onPageScrollStateChanged(state: Int)
                    {
                    }

                    override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                    )
                    {
                    }

                    override fun onPageSelected(position: Int)
                    {
                        // Both fields follow the selected page; onResume restores from
                        // currentPage.
                        viewModel.pageOnClose = position
                        viewModel.currentPage = position
                    }
                })
        //set default page from bundle key
        arguments?.let {
            // Runs after the listener is attached, so the page from the arguments is also recorded
            // in the view model.
            requireView().findViewById<ViewPager>(R.id.product_overview_pager)
                    .setCurrentItem(it.getInt(BUNDLE_KEY_PAGE, 0))
        }
        // scroll on edge to change page
        requireView().findViewById<ViewPager>(R.id.product_overview_pager)
                .setOnDragListener(object : View.OnDragListener
                {
                    // Returns the doSwap result for location events and the onDrop result for
                    // drops, true for every other action, and false if anything throws.
                    override fun onDrag(v: View?, event: DragEvent): Boolean
                    {
                        try
                        {
                            val currentPage =
                                    requireView().findViewById<ViewPager>(R.id.product_overview_pager).currentItem
                            // Usable height excludes the tab strip, matching the area the cards
                            // are laid out in.
                            val height =
                                    requireView().findViewById<ViewPager>(R.id.product_overview_pager)
                                            .height - requireView().findViewById<TabLayout>(
                                            R.id.product_overview_tab_layout
                                    ).height
                            val width = requireView().findViewById<ViewPager>(R.id.product_overview_pager).width
                            // shift the drop point towards the center of large cards
                            val coordinateTuple = context?.let {
                                // Shifts only when a product is being dragged and found; otherwise
                                // the raw event point is used. For example, in portrait with size
                                // 2, a card height of 300 and a factor of 0.3, y moves up by 90.
                                viewModel.currentlyDragged?.let { id ->
                                    viewModel.getProduct(id)?.let { product ->
                                        val offsetFromCenter =
                                                if (product.dbProduct.size > 1) VERTICAL_OFFSET_FROM_CENTER else 0F
                                        if (it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                                        {
                                            val cardHeight =
                                                    ProductCard.getHeightFromSize(product.dbProduct.size, height, true)
                                            return@let Coordinate(
                                                    event.x, event.y - (cardHeight * offsetFromCenter)
                                            )
                                        }
                                        else
                                        {
                                            val cardWidth =
                                                    ProductCard.getWidthFromSize(product.dbProduct.size, width, false)
                                            return@let Coordinate(
                                                    event.x - (cardWidth * offsetFromCenter), event.y
                                            )
                                        }
                                    }
                                }
                            } ?: Coordinate(event.x, event.y)
                            when (event.action)
                            {
                                DragEvent.ACTION_DROP ->
                                {
                                    // Any pending page turn is cancelled before the drop lands.
                                    resetTimer()
                                    val destination = Position(
                                            currentPage, coordinateTuple.getIndex(
                                            width, height, isPortrait()
                                    )
                                    )
                                    val returnValue = viewModel.onDrop(destination)
                                    // Recomputed after the drop so an empty trailing page follows
                                    // a page that has just received a product.
                                    refreshPagerAdapter()
                                    return returnValue
                                }

                                DragEvent.ACTION_DRAG_ENDED ->
                                {
                                    resetTimer()
                                    // The current page is reset only when onEnd reports true; the
                                    // hide animation flags are set in every case.
                                    if (viewModel.onEnd())
                                    {
                                        viewModel.resetPage(
                                                requireView().findViewById<ViewPager>(
                                                        R.id.product_overview_pager
                                                ).currentItem
                                        )
                                    }
                                    viewModel.hideAnimations.forEach {
                                        it.value = true
                                    }
                                }

                                DragEvent.ACTION_DRAG_EXITED ->
                                {
                                    resetTimer()
                                    // Leaving the pager swaps to an index equal to
                                    // NUM_ELEMENTS_PER_PAGE, beyond the count of slots on a page.
                                    viewModel.doSwap(Position(currentPage, NUM_ELEMENTS_PER_PAGE))
                                }

                                DragEvent.ACTION_DRAG_LOCATION ->
                                {
                                    when
                                    {
                                        // trigger previous page
                                        event.x < width * BORDER_AREA_LEFT ->
                                        {
                                            // Only the first location event in the edge zone
                                            // starts the timer; the first turn comes after one
                                            // second and the turns repeat every second while the
                                            // drag stays there.
                                            if (timer == null)
                                            {
                                                timer = Timer()
                                                timer?.scheduleAtFixedRate(object : TimerTask()
                                                {
                                                    override fun run()
                                                    {
                                                        handler.post {
                                                            previousPage()
                                                        }
                                                    }
                                                }, PAGE_CHANGE_DELAY, PAGE_CHANGE_DELAY)
                                            }
                                        }
                                        // trigger next page
                                        event.x > width * BORDER_AREA_RIGHT ->
                                        {
                                            if (timer == null)
                                            {
                                                timer = Timer()
                                                timer?.scheduleAtFixedRate(object : TimerTask()
                                                {
                                                    override fun run()
                                                    {
                                                        handler.post {
                                                            nextPage()
                                                        }
                                                    }
                                                }, PAGE_CHANGE_DELAY, PAGE_CHANGE_DELAY)
                                            }
                                        }
                                        // away from the edges no page change is pending
                                        else ->
                                        {
                                            // Moving out of both edge zones cancels any pending
                                            // page turn.
                                            resetTimer()
                                        }
                                    }
                                    // Each location event also tries a swap at the hovered slot of
                                    // the current page.
                                    return viewModel.doSwap(Position(currentPage, coordinateTuple.getIndex(width, height, isPortrait())))
                                }
                            }
                            return true
                        }
                        catch (e: Exception)
                        {
                            e.printStackTrace()
                        }
                        // Reached only after an exception, for example from requireView once the
                        // view has been detached.
                        return false
                    }
                })
    }

    /**
     * Resets the page being left, then moves one page forward, bounded by the adapter count or 0
     * without an adapter.
     */
    private val nextPage: () -> Unit = {
        viewModel.resetPage(
                requireView().findViewById<ViewPager>(R.id.product_overview_pager).currentItem
        )
        requireView().findViewById<ViewPager>(R.id.product_overview_pager).setCurrentItem(
                Math.min(
                        requireView().findViewById<ViewPager>(R.id.product_overview_pager).currentItem + 1,
                        requireView().findViewById<ViewPager>(R.id.product_overview_pager).adapter?.count ?: 0
                )
        )
    }

    /**
     * Resets the page being left, then moves one page back, never below page 0.
     */
    private val previousPage: () -> Unit = {
        viewModel.resetPage(
                requireView().findViewById<ViewPager>(R.id.product_overview_pager).currentItem
        )
        requireView().findViewById<ViewPager>(R.id.product_overview_pager).setCurrentItem(
                Math.max(
                        requireView().findViewById<ViewPager>(R.id.product_overview_pager).currentItem - 1,
                        0
                )
        )
    }

    /**
     * Safe to call repeatedly; nulling the field lets the edge logic start a fresh timer.
     */
    private fun resetTimer()
    {
        timer?.cancel()
        timer = null
    }

    // one page after the last page holding products stays available
    private val refreshPagerAdapter: () -> Unit = {
        viewModel.products.map { entry -> entry.value }.indexOfLast { liveData ->
            liveData?.filterNotNull()?.isNotEmpty() ?: false
        }.coerceAtLeast(0).let { index ->
            adapter?.setNumberOfPages(index + 2)
        }
    }

    /**
     * Picks the slot layout used by getIndex when mapping a point to an index.
     */
    private fun isPortrait(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
    {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first leaves only the save item from this menu.
        menu.clear()
        inflater.inflate(R.menu.toolbar_menu_save, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            R.id.toolbar_menu_item_save ->
            {
                // Before the delay has passed, a tap is consumed but does nothing.
                if (isSaveAvailable)
                {
                    viewModel.save()
                    // Reset only after save has been called, then the fragment leaves the back
                    // stack.
                    viewModel.reset()
                    findNavController().popBackStack()
                }
                return true
            }
            else ->
            {
                return super.onOptionsItemSelected(item)
            }
        }
    }
}
