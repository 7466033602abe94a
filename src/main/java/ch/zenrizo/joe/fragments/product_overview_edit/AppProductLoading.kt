package ch.zenrizo.joe.fragments.product_overview_edit

import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.DBProduct
import allatro.src.shared_model.CoffeeMachine

/**
 * The products stored for [machineId] with their arguments, joined to the XML products of
 * [coffeeMachine]; products the machine does not know are left out.
 */
suspend fun AppProduct.Companion.loadFromDB(db: AppDatabase, machineId: String, coffeeMachine: CoffeeMachine): List<AppProduct> =
    db.productDao().getProducts(machineId).mapNotNull { loadFromDB(db, it, coffeeMachine) }

/**
 * The stored product [uid] of [machineId], or null when there is none or the machine does not
 * know it.
 */
suspend fun AppProduct.Companion.loadFromDB(db: AppDatabase, machineId: String, uid: Int, coffeeMachine: CoffeeMachine): AppProduct? =
    db.productDao().getProductByProductUid(uid)?.takeIf { it.machineId == machineId }?.let { loadFromDB(db, it, coffeeMachine) }

private suspend fun loadFromDB(db: AppDatabase, dbProduct: DBProduct, coffeeMachine: CoffeeMachine): AppProduct? {
    val xmlProduct = coffeeMachine.products.xml[dbProduct.productCode] ?: return null
    val arguments = db.productArgumentDao().getArgumentsForProduct(dbProduct.uid)
    return AppProduct(xmlProduct, dbProduct, arguments.associateBy { it.argument }.toMutableMap())
}
