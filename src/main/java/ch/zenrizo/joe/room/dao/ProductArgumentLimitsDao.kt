/*
 * Stores per-machine argument limits for products, reads them back by machine, serial number and
 * product code, and clears them by machine.
 */
package ch.zenrizo.joe.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import ch.zenrizo.joe.room.DBProductArgumentLimits

@Dao
interface ProductArgumentLimitsDao {

    /**
     * Rows must match all three values; the result is empty when none do.
     */
    @Query("select * from ProductArgumentLimits where machineId = :machineId and serialNumber = :serialNumber and productCode = :productCode")
    fun getArgumentsForProduct(
        machineId: String,
        serialNumber: Int,
        productCode: String
    ): List<DBProductArgumentLimits>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProductArguments(arguments: List<DBProductArgumentLimits>)

    /**
     * Removes the limits of the machine for every serial number and product code.
     */
    @Query("delete from ProductArgumentLimits where machineId = :machineId")
    fun removeArgumentsByMachine(machineId: String)
}
