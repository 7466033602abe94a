package allatro.src.shared_model.settings

import java.util.concurrent.atomic.AtomicInteger
import allatro.src.connection.common.CMUtilManager
import allatro.src.connection.common.CoffeeMachineAdapter
import allatro.src.shared_helpers.WaterUnit
import kotlinx.coroutines.delay

/**
 * A [SettingsLoader] to load the settings from the machine.
 *
 */
class MachineSettingsLoader(private val adapter: CoffeeMachineAdapter, private val uniqueName: String) : SettingsLoader() {

    companion object {
        /** Key of [SettingElement] for the ceye instructions. */
        const val SETTINGS_CEYE_INSTRRUCTIONS_KEY = "61"

        /** Key of [SettingElement] for the frother instructions. */
        const val SETTINGS_FROTHER_INSTRUCTIONS_KEY = "62"

        /** Key of [SettingElement] for the grinder instructions. */
        const val SETTINGS_GRINDER_INSTRUCTIONS_KEY = "63"
    }

    /** Map with saved settings (key, string value). */
    private var map: MutableMap<String, String>? = null

    /** Variable if the data of the machine were loaded yet. */
    private val loaded = AtomicInteger(-1)

    /**
     * Fill [map] with data from machine.
     */
    private suspend fun fill() {
        map = adapter.readAllPModeSettings()?.toMutableMap()
        // This is set to 1 even when the read returned null, so waiting callers stop and later
        // loads return null without reading again until reset().
        loaded.set(1)
    }

    /**
     * Check if we have a case of units from the machine and store them in database.
     *
     * @param key key of the loaded setting
     * @param value loaded value of the setting [key]
     */
    private suspend fun storeUnitsOfMachine(key: String, value: String) {
        when(key) {
            // Only the exact value "01" counts as true; any other value stores false.
            SETTINGS_CEYE_INSTRRUCTIONS_KEY -> CMUtilManager.store(uniqueName, cEyeInstructions = value == "01")
            SETTINGS_FROTHER_INSTRUCTIONS_KEY -> CMUtilManager.store(uniqueName, frotherInstructions = value == "01")
            SETTINGS_GRINDER_INSTRUCTIONS_KEY -> CMUtilManager.store(uniqueName, grinderInstructions = value == "01")
            WaterUnit.UNITS_KEY -> CMUtilManager.store(uniqueName, unit = WaterUnit.toUnit(value))
        }
    }

    /**
     * loaded is -1 before any read, 0 while one coroutine reads, and 1 after. compareAndSet lets
     * only one caller run fill(); the others poll every 10 ms.
     */
    override suspend fun load(key: String): String? {
        // it can be tested if the map is null and it was NOT tried to load it
        while(map == null && loaded.get() != 1) {
            // use only one coroutine to load the machine settings
            if(loaded.compareAndSet(-1, 0)) {
                try {
                    fill()
                } catch (e: Throwable) {
                    loaded.set(-1)
                    throw e
                }
            } else {
                // sleep only if another coroutine is waiting
                while(loaded.get() == 0)
                    delay(10)
            }
        }

        // Every successful load also stores the unit flags for the unit-related keys.
        return map?.get(key)?.also { storeUnitsOfMachine(key, it) }
    }

    override fun loadCached(key: String): String? {
        return map?.get(key)
    }

    override fun reset() {
        // After a reset, the next load() reads all settings from the machine again.
        map = null
        loaded.set(-1)
    }

    override suspend fun save(key: String, value: String): Boolean {
        val old = map?.get(key)
        // The cache is updated before the write, so loadCached() already returns the new value.
        // Nothing is cached while map is null.
        map?.put(key, value)

        // Any non-null reply counts as accepted. Units are stored only after acceptance.
        if (adapter.writePModeCommand(key, value) != null) {
            storeUnitsOfMachine(key, value)
            return true
        }
        // restore the previous value if the machine did not accept the new one
        if (old != null)
            map?.put(key, old)
        else
            map?.remove(key)
        return false
    }
}
