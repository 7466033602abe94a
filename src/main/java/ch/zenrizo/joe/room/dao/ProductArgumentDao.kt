/*
 * Reads, inserts and deletes the stored arguments of products, either for one product or for every
 * product of a machine.
 */
package ch.zenrizo.joe.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import ch.zenrizo.joe.room.DBProductArgument

import kotlinx.coroutines.flow.Flow

@Dao
abstract class ProductArgumentDao {

    /**
     * The arguments are joined to product rows through productId = uid; like matches the id
     * ignoring ASCII case, and treats % or _ in it as wildcards.
     */
    @Query("select pa.productId, pa.argument, pa.value, pa.uid from ProductArgument pa JOIN product p on p.uid = pa.productId where p.machineId like :machineId")
    abstract fun getAllArguments(machineId: String): Flow<List<DBProductArgument>>

    @Query("select * from ProductArgument where productId = :productUid")
    abstract suspend fun getArgumentsForProduct(productUid: Int): List<DBProductArgument>

    /**
     * Conflicting rows are replaced, so re-inserting an argument with an existing key overwrites
     * it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertProductArgument(argument: Array<DBProductArgument>)

    @Delete
    abstract suspend fun deleteDBProductArgument(dbProductArgument: DBProductArgument)
}
