/*
 * Keeps track of how products occupy the cells of each page and checks and plans resizes and moves
 * between cells. Two tables per page hold the state that every method shares. sizes stores a
 * product's size at the cell where it starts. parents stores, for every cell, the index of the
 * starting cell that covers it. Callers ask resizable or swappable first. getSwap turns a move
 * into a list of cell pairs, and applySwap then exchanges those pairs in both tables.
 */
package ch.zenrizo.joe.fragments.product_overview_edit

import allatro.src.shared_model.enums.GrowDirection
import allatro.src.shared_model.enums.ProductCellSize

class SwapManager(private val numPages: Int) {

    /**
     * Only the starting cell of a product carries its size; cells it merely covers keep NO_PRODUCT
     * and point to the start through parents.
     */
    private val sizes = List(numPages) { MutableList(NUM_ELEMENTS_PER_PAGE) { ProductCellSize.NO_PRODUCT.value } }
    /**
     * A cell whose entry equals its own index is not covered by another product; for example, a
     * two-cell product starting at 4 sets parents[5] to 4.
     */
    private val parents = List(numPages) { MutableList(NUM_ELEMENTS_PER_PAGE) { index -> index } }

    /**
     * Resets every cell of every page through removeProduct, so each covered cell points back to
     * itself.
     */
    fun clear() {
        for (p in 0 until numPages) {
            for (i in 0 until NUM_ELEMENTS_PER_PAGE) {
                removeProduct(Position(p, i))
            }
        }
    }

    /**
     * Succeeds only on a cell that has no product starting there and is not covered by a
     * neighbour; the new product takes one cell.
     */
    fun insertProduct(position: Position): Boolean {
        return if (sizes[position.page][position.index] == ProductCellSize.NO_PRODUCT.value && parents[position.page][position.index] == position.index) {
            sizes[position.page][position.index] = ProductCellSize.ONE_CELL.value
            parents[position.page][position.index] = position.index
            true
        } else {
            false
        }
    }

    /**
     * Frees the starting cell and points each cell the product spanned back to itself, using the
     * stored size as the number of cells to walk.
     */
    fun removeProduct(position: Position) {
        val size = sizes[position.page][position.index]
        sizes[position.page][position.index] = ProductCellSize.NO_PRODUCT.value
        for(i in 0 until size) {
            parents[position.page][position.index + i] = position.index + i
        }
    }

    /**
     * With ANY, bottom-right is tried first and then top-left; the anonymous function is called at
     * once, so each return inside it leaves only that function.
     */
    fun resizable(position: Position, expectedSize: Int, expectedGrowDirection: GrowDirection = GrowDirection.ANY): Boolean {
        return fun(): Boolean {
            when(expectedGrowDirection) {
                GrowDirection.ANY -> {
                    // check both directions
                    return resizableWithDirection(
                        position,
                        expectedSize,
                        GrowDirection.BOTTOM_RIGHT
                    ) || resizableWithDirection(position, expectedSize, GrowDirection.TOP_LEFT)
                }
                else -> {
                    return resizableWithDirection(position, expectedSize, expectedGrowDirection)
                }
            }
        }()
    }

    private fun resizableWithDirection(position: Position, expectedSize: Int, expectedGrowDirection: GrowDirection): Boolean {

        // Only the sizes 1, 2, 4 and 8 pass this filter.
        if(expectedSize <= 0
            || expectedSize == 3
            || expectedSize == 5
            || expectedSize == 6
            || expectedSize == 7
            || expectedSize >= 9) {
            return false
        }

        val currentSize = sizes[position.page][position.index]
        val index = position.index

        val result: Boolean

        // An empty cell can never be resized, whatever size is asked for.
        if(currentSize == ProductCellSize.NO_PRODUCT.value) {
            return false
        } else if (expectedSize == currentSize) {
            result = true
        } else if (expectedSize < currentSize) {
            result = true
        } else if (expectedSize > currentSize) {
            // A two-cell product grows from an even index to the right, or from an odd index to
            // the left; for example, index 3 with TOP_LEFT needs cell 2 free.
            if(expectedSize == ProductCellSize.TWO_CELLS.value) {
                if(index %2 == 0) {
                    result = if(expectedGrowDirection == GrowDirection.BOTTOM_RIGHT) {
                        isCellFree(Position(position.page, index + 1))
                    } else {
                        false
                    }
                } else {
                    result = if(expectedGrowDirection == GrowDirection.TOP_LEFT) {
                        isCellFree(Position(position.page, index - 1))
                    } else {
                        false
                    }
                }
            } else if (expectedSize == ProductCellSize.FOUR_CELLS.value){
                // Cell index+1 only has to be empty, not free, because a two-cell product starting
                // here already covers it; for example, growing 2→4 at index 0 needs cells 2 and 3
                // free.
                result = if(expectedGrowDirection == GrowDirection.BOTTOM_RIGHT) {
                    isCellEmpty(Position(position.page, index+1))
                            && isCellFree(Position(position.page, index + 2))
                            && isCellFree(Position(position.page, index + 3))
                } else if(expectedGrowDirection == GrowDirection.TOP_LEFT) {
                    isCellEmpty(Position(position.page, index+1))
                            && isCellFree(Position(position.page, index - 2))
                            && isCellFree(Position(position.page, index - 1))
                } else {
                    false
                }
            } else if (expectedSize == ProductCellSize.EIGHT_CELLS.value) {
                // Eight cells need this cell filled and every other cell on the page without a
                // product starting there; with BOTTOM_RIGHT this is only checked at index 0.
                result = if(position.index == 0 || expectedGrowDirection != GrowDirection.BOTTOM_RIGHT) {
                    sizes[position.page].mapIndexed { i, intValue ->
                        (i == position.index && intValue != ProductCellSize.NO_PRODUCT.value) || (i != position.index && intValue == ProductCellSize.NO_PRODUCT.value)
                    }.reduce { acc, b -> acc && b}
                } else {
                    false
                }
            } else {
                return false
            }
        } else {
            result = false
        }

        return result
    }

    /**
     * Indices outside 0..7 count as not free, so neighbours past the page edge block growth.
     */
    private fun isCellFree(position: Position): Boolean {
        return position.index in 0 .. 7 && isCellEmpty(position) && parents[position.page][position.index] == position.index
    }

    private fun isCellEmpty(position: Position): Boolean {
        return position.index in 0 .. 7 && sizes[position.page][position.index] == ProductCellSize.NO_PRODUCT.value
    }

    /**
     * Always checks with BOTTOM_RIGHT, so only growth to the right or downward is applied even if
     * resizable with ANY would allow top-left.
     */
    fun resize(position: Position, size: Int): Boolean {

        if(!resizable(position, size, GrowDirection.BOTTOM_RIGHT)) {
            return false
        }

        val oldSize = sizes[position.page][position.index]

        // On shrinking, the cells between the new and old size point back to themselves; on
        // growing, cells from oldSize up to size-1 are pointed at this start, e.g. 1→2 at index 4
        // sets parents[5] to 4.
        if(size < oldSize) {
            // clear
            for(i in size until oldSize) {
                parents[position.page][position.index + i] = position.index + i
            }
        } else if(size > oldSize) {
            // occupy
            for(i in oldSize until size) {
                // mark that the cell is occupied
                parents[position.page][position.index + i] = position.index // this must be free because of `resizable`
            }
        }

        sizes[position.page][position.index] = size

        return true
    }

    /**
     * The destination is resolved to the start of the product covering it. A move is allowed when
     * both products have the same size and different starts, or when the origin is at least as
     * large and: it spans one or two cells; or it spans eight cells and the pages differ; or, for
     * other sizes, the destination start is below 6, on another page the next two cells hold at
     * most two-cell sizes, and on the same page a destination of 2 or 3 passes the extra size
     * check.
     */
    fun swappable(origin: Position, destination: Position): Boolean {
        if(destination.index >= NUM_ELEMENTS_PER_PAGE) {
            return false
        }
        val parentIndex = parents[destination.page][destination.index]
        return sizes[origin.page][origin.index] != ProductCellSize.NO_PRODUCT.value
                && (sizes[origin.page][origin.index] == sizes[destination.page][parentIndex] && (origin.page != destination.page || origin.index != parentIndex)
                || (sizes[origin.page][origin.index] >= sizes[destination.page][parentIndex]
                && (sizes[origin.page][origin.index] == ProductCellSize.ONE_CELL.value || sizes[origin.page][origin.index] == ProductCellSize.TWO_CELLS.value || if(sizes[origin.page][origin.index] == ProductCellSize.EIGHT_CELLS.value) destination.page != origin.page else parentIndex < 6 && (origin.page == destination.page || sizes[destination.page][parentIndex + 1] <= ProductCellSize.TWO_CELLS.value) && (origin.page == destination.page || sizes[destination.page][parentIndex + 2] <= ProductCellSize.TWO_CELLS.value) && (origin.page != destination.page || ( destination.index != 2 &&  destination.index != 3)|| sizes[origin.page][parents[destination.page][destination.index + 2]] <= ProductCellSize.TWO_CELLS.value))))
    }

    /**
     * Returns an empty list when swappable refuses the move.
     */
    fun getSwap(origin: Position, destination: Position): List<Pair<Position, Position>> {
        if(swappable(origin, destination)) {
            val originSize = sizes[origin.page][origin.index]
            // For a product of two or more cells, an odd destination index is shifted to the cell
            // before it, so the block lands on an even start.
            var parentIndex = if(destination.index % 2 == 1 && originSize >= ProductCellSize.TWO_CELLS.value) {
                parents[destination.page][destination.index - 1]
            } else {
                parents[destination.page][destination.index]
            }
            if(originSize == ProductCellSize.EIGHT_CELLS.value) {
                parentIndex = 0
            }
            // a four-cell block moved within its own page is swapped cell by cell
            if(destination.page == origin.page && originSize == ProductCellSize.FOUR_CELLS.value) {
                // When the block is moved forward by at least two cells, the pairs reuse origin
                // cells, so the order in which applySwap runs them matters.
                if(parentIndex == origin.index && destination.index >= origin.index + 2 && parentIndex + 5 < NUM_ELEMENTS_PER_PAGE) {
                    return listOf(
                        Position(origin.page, origin.index) to Position(destination.page, parentIndex + 2),
                        Position(origin.page, origin.index + 1) to Position(destination.page, parentIndex + 3),
                        Position(origin.page, origin.index) to Position(destination.page, parentIndex + 4),
                        Position(origin.page, origin.index + 1) to Position(destination.page, parentIndex + 5)
                    )
                } else if(parentIndex == origin.index - 2 || parentIndex == origin.index - 1) {
                    return listOf(
                        Position(origin.page, origin.index) to Position(destination.page, parentIndex + 4),
                        Position(origin.page, origin.index + 1) to Position(destination.page, parentIndex + 5),
                        Position(origin.page, origin.index + 2) to Position(destination.page, parentIndex),
                        Position(origin.page, origin.index + 3) to Position(destination.page, parentIndex + 1)
                    )
                }
            }
            // By default origin cell i goes to destination start + i; for example, a two-cell
            // product at 0 moved to start 4 gives the pairs 0→4 and 1→5.
            return (0 until originSize).map {
                Position(origin.page, origin.index + it) to Position(destination.page, parentIndex + it)
            }
        } else {
            return emptyList()
        }
    }

    /**
     * Pairs are applied one after another, so a later pair sees the result of earlier ones. Parent
     * entries are shifted by the index difference so they stay aligned with the cells they were
     * moved to. For example, swapping 0 with 4 has an offset of -4: a parent of 0 becomes 4 at the
     * destination, and a parent of 4 becomes 0 at the origin.
     */
    fun applySwap(changes: List<Pair<Position, Position>>) {
        for (swap in changes) {
            val offset = (swap.first.index - swap.second.index)
            val tempSize = sizes[swap.second.page][swap.second.index]
            val tempParent = parents[swap.second.page][swap.second.index]
            sizes[swap.second.page][swap.second.index] = sizes[swap.first.page][swap.first.index]
            parents[swap.second.page][swap.second.index] = parents[swap.first.page][swap.first.index] - offset
            sizes[swap.first.page][swap.first.index] = tempSize
            parents[swap.first.page][swap.first.index] = tempParent + offset
        }
    }

    /**
     * Returns the raw size; a covered cell reports NO_PRODUCT, so getParent is needed to find the
     * product covering it.
     */
    fun get(position: Position): Int {
        return sizes[position.page][position.index]
    }

    fun getParent(position: Position): Int {
        return parents[position.page][position.index]
    }

}
