/*
 * Keeps each machine's preference record in a map the caller supplies, keyed by unique name, and
 * writes every change through a suspend callback the caller also supplies. Call initialize before
 * store or the getters can see stored data. Before that, and after clear, the getters return
 * DEFAULT_DATA values and store changes nothing.
 */
package allatro.src.connection.common

import allatro.src.shared_helpers.WaterUnit

object CMUtilManager {
    private var dataMap: MutableMap<String, CMUtilData>? = null
    private var storeLambda: (suspend (String, CMUtilData) -> Unit)? = null

    val DEFAULT_DATA = CMUtilData(WaterUnit.ML, true, true, true)

    fun clear() {
        storeLambda = null
        dataMap = null
    }

    fun initialize(
        map: MutableMap<String, CMUtilData>,
        storeLambda: suspend (String, CMUtilData) -> Unit,
    ) {
        this.storeLambda = storeLambda
        dataMap = map
    }

    suspend fun store(
        uniqueName: String,
        unit: WaterUnit? = null,
        frotherInstructions: Boolean? = null,
        grinderInstructions: Boolean? = null,
        cEyeInstructions: Boolean? = null,
        boilerPreheatActive: Boolean? = null,
        milkfoamPreheatActive: Boolean? = null,
        milkfoamPulsing: Boolean? = null,
    ) {
        // A name with no record starts from DEFAULT_DATA, so the first store for a name fills
        // every field it does not set with ML and true instruction flags.
        val actualData = dataMap?.get(uniqueName) ?: DEFAULT_DATA

        val data = actualData.clone(
            unit, frotherInstructions, grinderInstructions, cEyeInstructions,
            boilerPreheatActive, milkfoamPreheatActive, milkfoamPulsing
        )

        // The callback runs before the map is updated, so if it throws, the in-memory record keeps
        // its old value.
        storeLambda?.invoke(uniqueName, data)
        dataMap?.set(uniqueName, data)
    }

    fun getUnit(uniqueName: String?) = uniqueName?.let { dataMap?.get(it)?.unit } ?: DEFAULT_DATA.unit

    fun getFrotherInstructions(uniqueName: String?) =
        uniqueName?.let { dataMap?.get(it)?.frotherInstructions } ?: DEFAULT_DATA.frotherInstructions

    fun getGrinderInstructions(uniqueName: String?) =
        uniqueName?.let { dataMap?.get(it)?.grinderInstructions } ?: DEFAULT_DATA.grinderInstructions

    fun getCEyeInstructions(uniqueName: String?) =
        uniqueName?.let { dataMap?.get(it)?.cEyeInstructions } ?: DEFAULT_DATA.cEyeInstructions
}
