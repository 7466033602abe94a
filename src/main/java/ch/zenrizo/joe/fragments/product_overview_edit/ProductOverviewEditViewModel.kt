/*
 * Keeps an editable grid of machine products as one LiveData list per page and keeps it in step
 * with a SwapManager that tracks which cells each product occupies. refreshData loads products
 * from the Room database on an IO coroutine, then rebuilds the SwapManager and publishes every
 * page on the main dispatcher. save writes the positions back with pages renumbered so there are
 * no gaps. Dragging runs through currentlyDragged: doSwap posts preview swaps to moveToDragged and
 * moveToOrigin while the pointer moves, and onDrop or onEnd commits through onSwap, which changes
 * the SwapManager first and the product lists second. Resizing checks with the SwapManager first
 * and may move the product to a new base cell before it grows.
 */
package ch.zenrizo.joe.fragments.product_overview_edit

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.AppDatabase
import java.util.concurrent.locks.ReentrantLock
import allatro.src.connection.OfflineCoffeeMachine
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.enums.GrowDirection
import allatro.src.shared_model.enums.ProductCellSize
import allatro.src.shared_model.product.Product
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductOverviewEditViewModel(application: Application) :
    AndroidViewModel(application) {
    /**
     * The occupancy model; every insert, remove, resize and swap here must also change products so
     * that the two agree.
     */
    private val swapManager = SwapManager(MAX_NUM_PAGES)
    /**
     * Each page holds a fixed list of NUM_ELEMENTS_PER_PAGE slots, with null for an empty cell;
     * updates assign a new list so that observers fire.
     */
    val products = List(MAX_NUM_PAGES) { MutableLiveData(List<AppProduct?>(NUM_ELEMENTS_PER_PAGE) { null }) }
    var moveToDragged =
        List(MAX_NUM_PAGES) { MutableLiveData<List<Pair<Position, Position>>?>(null) } // Cause big image to update on page preview
    var moveToOrigin =
        List(MAX_NUM_PAGES) { MutableLiveData<List<Pair<Position, Position>>?>(null) } // Cause big image to remove in page preview
    val hideAnimations = List(MAX_NUM_PAGES) { MutableLiveData(false) }

    /**
     * machineId and coffeeMachine are snapshots of the offline machine taken at construction,
     * replaced only by updateCurrentCoffeeMachine or resetMachine.
     */
    private var machineId: String? = OfflineCoffeeMachine.offlineCoffeeMachine?.first
    private var coffeeMachine: CoffeeMachine? = OfflineCoffeeMachine.offlineCoffeeMachine?.second
    var currentPage = 0

    private var oldSwap: List<Pair<Position, Position>>? = null
    private var oldBelowPos: Position? = null
    /**
     * The setter stores the same page with the index that swapManager.getParent returns, so any
     * cell of a product is stored as one position.
     */
    var currentlyDragged: Position? = null
        set(value) {
            field = value?.let { Position(value.page, swapManager.getParent(value)) }
        }
    /**
     * Makes doSwap read and write oldBelowPos and oldSwap as one step.
     */
    val lock = ReentrantLock()

    var shouldRefreshProducts = true

    var pageOnClose = 0

    /**
     * Returns the stored page and sets it back to 0, so a stored value is read only once.
     */
    fun getAndResetPageOnClose(): Int {
        return pageOnClose.also { pageOnClose = 0 }
    }

    fun resetPage(page: Int) {
        val dragged = currentlyDragged
        // Assigning the same list makes LiveData deliver it again, so observers of a page with no
        // active drag can clear leftover preview animations.
        if (dragged == null || dragged.page != page) { // When moved to another page, force observe of removing animation
            products[page].value = products[page].value
        }
        currentPage = page
    }

    /**
     * Empties every page and only sets shouldRefreshProducts instead of loading; swapManager keeps
     * its state until refreshData runs.
     */
    fun updateCurrentCoffeeMachine() {
        val coffeeMachinePair = OfflineCoffeeMachine.offlineCoffeeMachine
        machineId = coffeeMachinePair?.first
        coffeeMachine = coffeeMachinePair?.second
        for (product in products) {
            product.value = List(NUM_ELEMENTS_PER_PAGE) {null}
        }
        shouldRefreshProducts = true
    }

    fun resetMachine(callableAfterRefresh: (() -> Unit)? = null) {
        val coffeeMachinePair = OfflineCoffeeMachine.offlineCoffeeMachine
        machineId = coffeeMachinePair?.first
        coffeeMachine = coffeeMachinePair?.second
        refreshData(callableAfterRefresh)
    }

    /**
     * Pages are emptied and swapManager cleared at once on the calling thread; loading and the
     * rebuild happen later, and callableAfterRefresh runs only after the new lists are posted.
     */
    fun refreshData(callableAfterRefresh: (() -> Unit)? = null) {
        for (product in products) {
            product.value = List(NUM_ELEMENTS_PER_PAGE) { null }
        }
        swapManager.clear()
        viewModelScope.launch(Dispatchers.IO) {
            val list = List(MAX_NUM_PAGES) { MutableList<AppProduct?>(NUM_ELEMENTS_PER_PAGE) { null } }
            // If the machine or the database is missing, every page stays empty.
            if (machineId != null && coffeeMachine != null) {
                val db = AppDatabase.getDatabase(getApplication())
                db?.let {
                    val appProducts = AppProduct.loadFromDB(it, machineId!!, coffeeMachine!!)
                    for (product in appProducts) {
                        // The stored integer is split into page and index through Position; if two
                        // products share a cell, the later one wins.
                        list[Position(product.dbProduct.position).page][Position(product.dbProduct.position).index] = product
                    }
                }
            }
            // Hands the loaded lists back to the main dispatcher, where swapManager and the
            // LiveData values are changed.
            viewModelScope.launch(Dispatchers.Main) {
                // Inserting and then resizing rebuilds swapManager to match the stored
                // layout. It is cleared first, so the rebuild starts empty.
                swapManager.clear()
                for (product in list.flatten().filterNotNull()) {
                    swapManager.insertProduct(Position(product.dbProduct.position))
                    swapManager.resize(Position(product.dbProduct.position), product.dbProduct.size)
                }
                for ((i, prod) in list.withIndex()) {
                    products[i].value = prod.toList()
                }
                callableAfterRefresh?.invoke()
            }
        }
    }

    fun save() {
        viewModelScope.launch(Dispatchers.IO) {
            // Nothing is written while no machine id is set.
            machineId?.let {
                // The pages are renumbered in copies, so the in-memory products keep the pages
                // whose lists hold them. For example, pages 0, 2 and 5 become 0, 1 and 2, and
                // empty pages disappear.
                AppDatabase.getDatabase(getApplication())?.productDao()?.update(
                    *products.mapNotNull { liveData ->
                        liveData.value
                    }.flatten()
                        .filterNotNull()
                        .groupBy { Position(it.dbProduct.position).page }
                        .toList()
                        .sortedBy { (page, _) -> page }
                        .mapIndexed { index, (_, products) ->
                            // Renumber the pages so that they follow each other without gaps
                            products.map { product -> product.dbProduct.copy(position = Position(index, Position(product.dbProduct.position).index).toInt()) }
                        }.flatten().toTypedArray()
                )
            }
        }
    }

    /**
     * Matches by uid, so every loaded entry for the same database row gets the source's arguments,
     * custom image and custom name; arguments are copied key by key and existing keys not in the
     * source are kept.
     */
    fun updateProductArguments(sourceProduct: AppProduct) {
        products.mapNotNull { liveData ->
            liveData.value
        }.flatten()
            .filterNotNull()
            .filter { product -> product.dbProduct.uid == sourceProduct.dbProduct.uid }
            .forEach { product ->
                sourceProduct.arguments.forEach { (key, value) ->
                    product.arguments[key] = value
                }
                product.dbProduct.customImage = sourceProduct.dbProduct.customImage
                product.dbProduct.customName = sourceProduct.dbProduct.customName
            }
    }

    // inserts the product if there is room for it and opens its settings
    fun addProduct(product: Product, position: Position, navigateToProductSettings: (AppProduct) -> Unit) {
        // Nothing happens without a machine id or when swapManager.insertProduct refuses the cell;
        // the settings callback runs before the page's new list is posted.
        machineId?.let {
            if (swapManager.insertProduct(position)) {
                val list = products[position.page].value?.toMutableList()
                list?.apply {
                    val appProduct = AppProduct(product, it, position.toInt())
                    set(position.index, appProduct)
                    navigateToProductSettings.invoke(appProduct)
                }
                products[position.page].value = list
            }
        }
    }

    /**
     * Returns null when the page has no list or the index lies past its end.
     */
    fun getProduct(position: Position): AppProduct? {
        return products[position.page].value?.let { list ->
            if (position.index < list.size) list[position.index] else null
        }
    }

    /**
     * Each pair exchanges the contents of two cells, first their stored positions and then the
     * page lists, in list order so later pairs see earlier results. For example (page 0, index 1)
     * to (page 1, index 3) moves the first product to page 1 index 3 and what was there to page 0
     * index 1.
     */
    private fun swapProducts(changes: List<Pair<Position, Position>>) {
        for ((oldPosition, newPosition) in changes) {
            val firstProduct = products[oldPosition.page].value?.get(oldPosition.index)
            val secondProduct = products[newPosition.page].value?.get(newPosition.index)

            firstProduct?.dbProduct?.position = newPosition.toInt()
            secondProduct?.dbProduct?.position = oldPosition.toInt()

            // On one page both writes go into a single copy, so the second assignment can't
            // replace the first; across pages each page gets its own copy.
            if (oldPosition.page == newPosition.page) {
                products[oldPosition.page].value = products[oldPosition.page].value?.toMutableList()?.also { list ->
                    list[newPosition.index] = firstProduct
                    list[oldPosition.index] = secondProduct
                }
            } else {
                products[oldPosition.page].value = products[oldPosition.page].value?.toMutableList()?.also { list ->
                    list[oldPosition.index] = secondProduct
                }
                products[newPosition.page].value = products[newPosition.page].value?.toMutableList()?.also { list ->
                    list[newPosition.index] = firstProduct
                }
            }
        }
    }

    fun onRemove(position: Position) {
        // Frees the cells in swapManager before clearing the slot, so both stay in step.
        swapManager.removeProduct(position)
        products[position.page].value = products[position.page].value?.toMutableList()?.also { list ->
            list[position.index] = null
        }
    }

    fun updateProductSize(position: Position, larger: Boolean) {
        // Doubles or halves the size swapManager reports, so 2 becomes 4 when growing and 1 when
        // shrinking.
        val newSize = getNewSize(larger, position)

        if (swapManager.resizable(position, newSize)) {

            // If the product can't grow to the bottom right, move it to the cell it has to start from
            val basePosition = if (!swapManager.resizable(position, newSize, GrowDirection.BOTTOM_RIGHT)) {
                // The new base index depends on parity and target size: index 5 growing to
                // TWO_CELLS moves to 4, and index 6 growing to FOUR_CELLS also moves to 4.
                val toIndex = when {
                    position.index % 2 == 1 && newSize == ProductCellSize.TWO_CELLS.value -> position.index - 1
                    position.index % 2 == 0 && newSize == ProductCellSize.FOUR_CELLS.value -> position.index - 2
                    newSize == ProductCellSize.EIGHT_CELLS.value -> position.index - position.index
                    position.index % 2 == 0 && newSize == ProductCellSize.TWO_CELLS.value -> position.index
                    position.index % 2 == 1 && newSize == ProductCellSize.FOUR_CELLS.value -> position.index - 3
                    else -> position.index
                }
                val newPosition = Position(position.page, toIndex)

                // The product and anything swapManager says must move are shifted to the base cell
                // before the resize is tried.
                onSwap(position, newPosition)
                newPosition
            } else {
                position
            }

            // Only a successful resize updates dbProduct.size and puts the product at the base
            // cell in the page list.
            if (swapManager.resize(basePosition, newSize)) {
                val product = products[position.page].value?.get(basePosition.index)
                product?.let { prod ->
                    prod.dbProduct.size = newSize
                    products[basePosition.page].value = products[basePosition.page].value?.toMutableList()?.also { list ->
                        list[position.index] = null
                        list[basePosition.index] = prod
                    }
                }
            }
        }
    }

    fun draggable(target: Position): Boolean {
        // A cell is draggable only inside the page and when swapManager reports a size above zero
        // for it.
        return (target.index < NUM_ELEMENTS_PER_PAGE && swapManager.get(target) > 0)
    }

    // returns true if a product was being dragged
    fun onDrop(destination: Position): Boolean {
        // Clearing the hover state here makes the next doSwap treat any cell as new.
        oldBelowPos = null
        oldSwap = null
        return if (currentlyDragged != null) {
            val dragged = currentlyDragged!!
            // The swap is committed between the normalized dragged position and the drop cell.
            onSwap(dragged, destination)
            currentlyDragged = null
            true
        } else {
            currentlyDragged = null
            false
        }
    }

    fun onEnd(): Boolean {
        oldBelowPos = null
        oldSwap = null
        val dragged = currentlyDragged
        return if (dragged != null) {
            // Swapping the product onto its own cell normally gives an empty swap, which makes
            // onSwap republish the page so the product is redrawn where it started.
            onSwap(dragged, dragged)
            currentlyDragged = null
            true
        } else {
            false
        }
    }

    private fun onSwap(origin: Position, destination: Position) {
        // An empty swap only republishes the origin page; otherwise swapManager is changed before
        // the product lists, in the same order of pairs.
        val swap = swapManager.getSwap(origin, destination)
        if (swap.isEmpty()) {
            products[origin.page].value = products[origin.page].value // Update product
        } else {
            swapManager.applySwap(swap)
            swapProducts(swap)
        }
    }

    private fun getNewSize(larger: Boolean, position: Position): Int {
        val size = swapManager.get(position)
        return if (larger) {
            size * 2
        } else {
            size / 2
        }
    }

    fun resizable(position: Position, larger: Boolean): Boolean {
        // Checks the doubled or halved size without changing anything.
        return swapManager.resizable(position, getNewSize(larger, position))
    }

    private fun swappable(below: Position): Boolean {
        return if (currentlyDragged != null) {
            swapManager.swappable(currentlyDragged!!, below)
        } else {
            false
        }
    }

    private fun getSwap(below: Position): List<Pair<Position, Position>>? {
        return if (currentlyDragged != null) {
            swapManager.getSwap(currentlyDragged!!, below)
        } else {
            null
        }
    }

    /**
     * Called over and over while hovering, but it only works when the cell under the pointer
     * changes: the previous preview is undone on its page through moveToOrigin, limited to pairs
     * whose target is draggable, then the new swap is kept and posted to moveToDragged only if
     * swappable. Always returns true.
     */
    fun doSwap(below: Position): Boolean {
        lock.withLock {
            if (below != oldBelowPos) {
                if (oldBelowPos != null) {
                    moveToOrigin[oldBelowPos!!.page].value = oldSwap?.filter { draggable(it.second) }
                }
                oldBelowPos = below
                oldSwap = getSwap(below)

                if (swappable(below)) {
                    moveToDragged[below.page].value = oldSwap
                }
            }
        }
        return true
    }

    /**
     * New preview LiveData instances replace the old ones, so anything still observing the old
     * instances gets no further updates.
     */
    private fun resetEditingLists() {
        currentlyDragged = null
        moveToDragged = List(MAX_NUM_PAGES) { MutableLiveData<List<Pair<Position, Position>>?>(null) }
        moveToOrigin = List(MAX_NUM_PAGES) { MutableLiveData<List<Pair<Position, Position>>?>(null) }
    }

    /**
     * Leaves products as they are and only flags that they must be loaded again.
     */
    fun reset() {
        resetEditingLists()
        shouldRefreshProducts = true
    }
}
