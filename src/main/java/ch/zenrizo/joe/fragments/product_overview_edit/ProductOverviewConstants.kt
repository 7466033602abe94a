/*
 * Grid size of the editor: 4 rows by 2 columns, 8 slots per page.
 */
package ch.zenrizo.joe.fragments.product_overview_edit

//Constants
const val NUM_ROWS = 4
const val NUM_COLUMNS = 2
const val NUM_ELEMENTS_PER_PAGE = NUM_ROWS * NUM_COLUMNS
const val MAX_NUM_PAGES = 8
