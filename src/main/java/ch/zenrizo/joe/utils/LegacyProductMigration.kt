/*
 * Moves products kept in a legacy JSON file, named after the machine's uniqueName in the app's
 * files directory, into the app database. parseData loads that file and, when it is valid, inserts
 * its products on an IO coroutine through insertByCoffeeMachine before invoking the callback.
 * Insertion matches legacy entries to the machine's current products by code, places them on pages
 * after any already stored, and scales water arguments by five. It then renames the file with a
 * _merged suffix, so isLegacyProductDataExists stops finding it. storeLegacyProducts instead
 * updates products already stored.
 */
package ch.zenrizo.joe.utils

import android.content.Context
import ch.zenrizo.joe.fragments.product_overview_edit.Position
import ch.zenrizo.joe.helpers.service.JsonParser
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.AppDatabase
import java.io.File
import allatro.src.connection.common.Frog
import allatro.src.shared_helpers.legacy.ProductList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LegacyProductMigration {
    companion object {
        /**
         * Checks only the unmerged name, so it returns false once renameLegacyFile has run.
         */
        fun isLegacyProductDataExists(context: Context, uniqueId: String): Boolean {
            val file = File(context.filesDir, "$uniqueId.json")

            return file.exists()
        }

        // Delete legacy product file
        fun deleteLegacyFile(context: Context, uniqueId: String) {
            val file = File(context.filesDir, "$uniqueId.json")
            if (file.exists()) {
                file.delete()
            }
        }

        fun renameLegacyFile(context: Context, uniqueId: String) {
            val file = File(context.filesDir, "$uniqueId.json")
            val newFile = File(context.filesDir, "${uniqueId}_merged.json")

            file.renameTo(newFile)
        }

        /**
         * The callback runs only for a valid result with a non-null product list, and then on the
         * IO dispatcher; otherwise nothing is stored and the file is not renamed.
         */
        fun parseData(context: Context, frog: Frog, onCallback: () -> Unit) {
            val result = JsonParser.loadLegacyProducts(allatro.src.bluetooth.Context(context), "${frog.uniqueName}.json")

            // Store products/arguments
            if (result != null && result.isValid()) {
                GlobalScope.launch(Dispatchers.IO) {
                    val list = result.productList

                    if (list != null) {
                        insertByCoffeeMachine(context, frog, list)
                        onCallback()
                    }
                }
            }
        }

        suspend fun insertByCoffeeMachine(context: Context, frog: Frog, oldProductList: List<ProductList>) {
            // Both lists drop code "00", inactive and double products alike, so matching by code
            // compares like entries; sorting by posIdle makes each legacy index its new slot.
            val legacyProducts = oldProductList.filter { it.code != "00" && it.active && !it.doubleProduct }.sortedBy { it.posIdle }
            val products = frog.coffeeMachine.products.xml.values.toList().filter { it.code != "00" && it.active && !it.doubleProduct }
            val db = AppDatabase.getDatabase(context)
            // Highest existing page + 1, new products go to the pages after it
            val existingPages: Int = db?.productDao()?.getProducts(frog.uniqueName)?.let { it -> if (it.isEmpty()) 0 else it.fold(0) { acc, p -> maxOf(acc, p.position.page) } + 1 } ?: 0
            // Eight positions per page: with existingPages 3, shift is 24 and the first legacy
            // product gets Position(24).
            val shift = 8 * existingPages

            // The index also counts legacy entries with no current match, so those leave gaps in
            // the positions.
            legacyProducts.forEachIndexed { index, legacy ->
                val newEntry = products.find { it.code == legacy.code }

                if (newEntry != null) {
                    val appProduct = AppProduct(newEntry, frog.uniqueName, Position(index + shift), 1)
                    appProduct.dbProduct.customName = legacy.name

                    for (a in legacy.arguments) {
                        var value = a.value
                        if (a.waterArg) {
                            // Hex is parsed, multiplied by five and written back as lowercase hex,
                            // e.g. "a" (10) becomes "32" (50); a non-hex value throws
                            // NumberFormatException.
                            value = (a.value.toInt(16) * 5).toString(16)

                            a.value = value
                        }

                        appProduct.setValue(a.argument, value)
                    }

                    appProduct.saveArguments {  }

                    // With no database the insert is skipped, but the file is still renamed below.
                    AppDatabase.getDatabase(context)?.productDao()?.insertProduct(appProduct)
                }
            }

            // Runs however many products matched, so the file is processed only once.
            renameLegacyFile(context, frog.uniqueName)
        }


        /**
         * Each legacy product matched by code gets its name copied, and each stored argument found
         * in it gets the legacy value, water values scaled by five.
         */
        private suspend fun storeLegacyProducts(context: Context, frog: Frog, oldProductList: List<ProductList>) {
            val db = AppDatabase.getDatabase(context)
            val products = db?.productDao()?.getProducts(frog.uniqueName)

            oldProductList.forEach { product ->
                if (products != null && db != null) {
                    val p = products.find { it.productCode == product.code }

                    p?.let {
                        p.customName = product.name

                        val args = db.productArgumentDao().getArgumentsForProduct(p.uid)

                        args.forEach { arg ->
                            val pArg = product.arguments.find { it.argument == arg.argument }

                            pArg?.let {
                                var value = it.value
                                // Recalculate Water Values
                                if (it.waterArg) {
                                    value = (value.toInt(16)*5).toString(16)

                                    it.value = value
                                }

                                db.productArgumentDao().updateProductArgument(value, arg.uid)
                            }
                        }

                        // The product row is written after its arguments, carrying the new
                        // customName.
                        db.productDao().update(p)
                    }
                }
            }
        }
    }
}
