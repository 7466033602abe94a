/*
 * Restores app-wide state at startup and hands it to singleton managers. Sources are the Room
 * database, a stored or bundled machines file, and network fetches. Each manager gets a callback
 * that writes later changes back to the database on a separate IO job, which nothing waits for.
 * load runs its loaders in a fixed order, initializes Connection last, then flips
 * applicationDataLoading to true. clear resets that flag and empties the managers.
 */
package ch.zenrizo.joe

import android.content.Context

import androidx.lifecycle.MutableLiveData

import ch.zenrizo.joe.api.repositories.AvailableRecipeLanguagesRepository
import ch.zenrizo.joe.api.repositories.CoffeeMachineRepository
import ch.zenrizo.joe.api.repositories.SupportedVersionRepository
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.DBCMUtil
import ch.zenrizo.joe.room.DBSecurity

import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.CoffeeMachineGenerator
import allatro.src.connection.OfflineCoffeeMachine
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.CMUtilData
import allatro.src.connection.common.CMUtilManager
import allatro.src.connection.common.Connection
import allatro.src.connection.common.SecurityManager
import allatro.src.shared_helpers.MachinesFileLoader
import allatro.src.shared_helpers.UpdateHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object ApplicationDataLoader {
    private const val TAG = "ApplicationDataLoader"

    /**
     * Starts false and becomes true only at the end of load. It is always written through a
     * Main-dispatcher job, because LiveData.value must be set on the main thread.
     */
    internal val applicationDataLoading = MutableLiveData(false)

    /**
     * Jobs run in GlobalScope on IO, so cancelling the caller does not cancel them.
     */
    private fun launch(b: suspend () -> Unit): Job = GlobalScope.launch(Dispatchers.IO) { b() }

    internal suspend fun loadCMUtilManager(context: Context) {
        // Rows become a machineId-to-CMUtilData map; if two rows share an id, toMap keeps the
        // later one.
        CMUtilManager.initialize(
            AppDatabase.getDatabase(context).cmUtilDao()
                .load()
                .map { it.machineId to CMUtilData(it.unit, it.frotherInstructions, it.grinderInstructions, it.cEyeInstructions) }
                .toMap()
                .toMutableMap()
        ) { id, cmUtilData ->
            GlobalScope.launch(Dispatchers.IO) {
                AppDatabase.getDatabase(context).cmUtilDao()
                    .insert(DBCMUtil(id, cmUtilData.unit, cmUtilData.frotherInstructions, cmUtilData.grinderInstructions, cmUtilData.cEyeInstructions))
            }
        }
    }

    internal suspend fun loadMachinesFile(context: Context) {
        // Stored copy first, bundled asset as fallback; a fresh copy is downloaded in the background
        (MachinesFileLoader.load(context.filesDir.absolutePath + "/MACHINES_FILE_NAME.txt")
            ?: MachinesFileLoader.load(context.assets.open("JOE_MACHINES.TXT")))?.let {
                // Runs only if one of the two loads returned data; otherwise nothing is parsed at
                // startup.
                val (date, entries) = MachinesFileLoader.parse(it)
                MachinesFileLoader.update(date, entries)
            }

        // This job is not returned or joined, so load finishes without waiting for the download.
        // It stores to the same path read above, so the next start prefers the downloaded copy.
        GlobalScope.launch(Dispatchers.IO) {
            MachinesFileLoader.download()?.let {
                val (date, entries) = MachinesFileLoader.parse(it)
                MachinesFileLoader.update(date, entries)
                MachinesFileLoader.store(context.filesDir.absolutePath + "/MACHINES_FILE_NAME.txt")
            }
        }
    }

    internal suspend fun loadOfflineCoffeeMachine(context: Context, coffeeMachineRepository: CoffeeMachineRepository?) {
        try {
            // The second let is not null-safe, so OfflineCoffeeMachine.init still runs, with null,
            // when no offline machine is stored.
            AppDatabase.getDatabase(context).coffeeMachineDao().getOfflineCoffeeMachine()
                ?.let { it.machineId to CoffeeMachineGenerator.buildCoffeeMachineFromFrog(it.articleNumber) }
                .let { off ->
                    OfflineCoffeeMachine.init(off) { offline ->
                        GlobalScope.launch(Dispatchers.IO) {
                            // Skipped when no repository was passed to load.
                            coffeeMachineRepository?.initializeNewCoffeeMachineAndUpload(offline)
                        }
                    }
                    Logger.debug(TAG, "restored: ${off} -- ${off?.second?.name}")
                }
        } catch (e: Exception) {
            // Any failure, including from the database or generator, is logged and swallowed, so
            // load continues to Connection.initialize.
            Logger.debug(TAG, "failed to load offline coffee machine (${e.message})")
        }
    }

    internal fun loadSecurityManager(context: Context) {
        // Blocks until SecurityManager.initialize has run, so the join in load waits for it.
        // The nested IO job is joined before this returns.
        runBlocking {
            // A null adapter, a null name or any exception all fall back to the same default name.
            val deviceName = try {
                GeneralUtils.getBluetoothAdapter(context)?.name ?: "J.O.E app"
            } catch (e: Exception) {
                "J.O.E app"
            }
            Logger.debug(TAG, "device-name: $deviceName")

            GlobalScope.launch(Dispatchers.IO) {
                // unzip splits each row into two maps keyed by machineId, one for hashes and one
                // for pins; duplicate ids keep the later row.
                SecurityManager.initialize(
                    deviceName,
                    AppDatabase.getDatabase(context).coffeeMachineHashDao()
                        .load()
                        .map {
                            (it.machineId to it.hash) to (it.machineId to it.pin)
                        }.unzip().let { (security, pin) ->
                            security.toMap().toMutableMap() to pin.toMap().toMutableMap()
                        }) { key, hash, pin ->
                    GlobalScope.launch(Dispatchers.IO) {
                        AppDatabase.getDatabase(context).coffeeMachineHashDao()
                            .insert(DBSecurity(key, hash, pin))
                    }
                }
            }.join()
        }
    }

    internal suspend fun loadUpdateHelper() {
        try {
            // The false variant is fetched first; if it throws, the true variant is skipped and
            // the error is only printed.
            UpdateHelper.downloadPackageVersion(false)
            UpdateHelper.downloadPackageVersion(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clear() {
        // The flag reset is queued on Main, while the three managers are cleared immediately on
        // the calling thread.
        GlobalScope.launch(Dispatchers.Main) {
            applicationDataLoading.value = false
        }

        OfflineCoffeeMachine.clear()
        CMUtilManager.clear()
        SecurityManager.clear()
    }

    suspend fun load(
        context: Context,
        supportedVersionRepository: SupportedVersionRepository? = null,
        coffeeMachineRepository: CoffeeMachineRepository? = null,
        manager: AvailableRecipeLanguagesRepository? = null
    ) {
        // Not joined, so load may finish before both downloads complete.
        launch {
            loadUpdateHelper()
        }

        // These five run in parallel and all are joined before the offline machine is restored.
        listOf(
            launch { loadMachinesFile(context) },
            launch { loadCMUtilManager(context) },
            launch { loadSecurityManager(context) },
            launch { supportedVersionRepository?.checkVersionSupportedAndSave() },
            launch { manager?.fetchAvailableRecipeLanguage() }
        ).forEach { it.join() }
        launch { loadOfflineCoffeeMachine(context, coffeeMachineRepository) }.join()

        // Runs only after the offline machine is restored, since OfflineCoffeeMachine is passed in
        // here.
        Connection.initialize(OfflineCoffeeMachine) {
            AppDatabase.getDatabase(context).coffeeMachineDao().getConnectionHistory()
        }

        // Posted rather than set directly, so observers may see true only after load has returned.
        GlobalScope.launch(Dispatchers.Main) {
            applicationDataLoading.value = true
        }
    }
}
