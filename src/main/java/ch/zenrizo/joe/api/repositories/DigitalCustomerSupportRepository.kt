/*
 * Collects diagnostic data from the connected coffee machine and from the app, then posts it with
 * the stored user id to the remote service to open a customer support call entry. sendReadOutData
 * is the entry point: on the IO dispatcher it builds the request, optionally fills it through
 * getCoffeeMachineReadout and getJoeReadout, and returns the call id from the response. Both
 * readouts read the shared global Connection.frog, so their content depends on which machine is
 * connected when the call runs. Permission states come from getAllPermissions, which checks each
 * permission against the application context.
 */
package ch.zenrizo.joe.api.repositories

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import ch.zenrizo.joe.api.GeneralService
import ch.zenrizo.joe.api.model.CoffeeMachineReadout
import ch.zenrizo.joe.api.model.CoffeeMachineReadoutProduct
import ch.zenrizo.joe.api.model.CustomerSupportCallRequest
import ch.zenrizo.joe.api.model.JoeReadout
import ch.zenrizo.joe.api.model.JoeReadoutProduct
import ch.zenrizo.joe.api.model.ReadOutAlert
import ch.zenrizo.joe.api.model.ReadOutProductParameter
import ch.zenrizo.joe.api.model.ReadoutMaintenanceCounter
import ch.zenrizo.joe.api.model.ReadoutMaintenanceStatus
import ch.zenrizo.joe.api.model.ReadoutPermission
import ch.zenrizo.joe.api.model.ReadoutSetting
import com.skydoves.sandwich.getOrNull
import dagger.hilt.android.qualifiers.ApplicationContext
import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.common.Connection
import allatro.src.connection.errors.CommandGenerationException
import allatro.src.connection.wifi.WifiFrog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import javax.inject.Inject

class DigitalCustomerSupportRepository @Inject constructor(
  private val remoteDataSource: GeneralService,
  private val userPreferencesRepository: UserPreferencesRepository,
  private val productRepository: ProductRepository,
  private val appSettingsRepository: AppSettingsRepository,
  @ApplicationContext private val context: Context
) {

  /**
   * Produces one entry per permission, each with a granted flag taken from checkSelfPermission.
   */
  private fun getAllPermissions(): List<ReadoutPermission> {
    val permissions = mutableListOf(
      Manifest.permission.CAMERA,
      Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_NETWORK_STATE,
      Manifest.permission.ACCESS_WIFI_STATE,
      Manifest.permission.BLUETOOTH,
      Manifest.permission.BLUETOOTH_ADMIN,
      Manifest.permission.CHANGE_NETWORK_STATE,
      Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
      Manifest.permission.CHANGE_WIFI_STATE,
      Manifest.permission.INTERNET,
      Manifest.permission.READ_EXTERNAL_STORAGE,
    )

    // Bluetooth advertise, connect and scan permissions exist only from API level S, so older
    // devices report them not at all.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      permissions.addAll(
        listOf(
          Manifest.permission.BLUETOOTH_ADVERTISE,
          Manifest.permission.BLUETOOTH_CONNECT,
          Manifest.permission.BLUETOOTH_SCAN
        )
      )
    }

    // Sorting the names keeps the output order alphabetical regardless of which SDK branch added
    // entries.
    return permissions.sorted().map {
      ReadoutPermission(
        it, context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
      )
    }
  }

  /**
   * Returns null when no frog is connected, which makes sendReadOutData give up without sending.
   * Each adapter read is a command to the machine, and a missing result becomes an empty list
   * rather than an error.
   */
  private suspend fun getCoffeeMachineReadout(): CoffeeMachineReadout? {
    val frog = Connection.frog ?: return null
    val adapter = frog.adapter
    val coffeeMachine = frog.coffeeMachine

    val statusStateFlow = frog.statusStateFlow.value
    val statisticStateEmit = adapter.readProductStatistics()
    // Maps a product text key to its consumption count; products without an entry are reported
    // with 0 below.
    val productCounters = statisticStateEmit?.valueMap?.values.orEmpty().associate {
      it.key to it.value
    }

    // Slot programming is checked before product programming. The slot branch reads all slots at
    // once, the product branch reads only active products one by one and decodes hex parameters,
    // and the fallback reports ids and counters without parameters. Parameters with id "F0" are
    // then removed from every product.
    val products = when {
      frog.coffeeMachine.machineSettings?.isSlotProductProgramming == true -> {
        val productsAllSlots = adapter.readPmodeAllSlotsProductsCommand()
        productsAllSlots?.filterValues { it?.second != null }.orEmpty().map { entry ->
          val slot = entry.key
          // The filter above kept only entries whose value and its second are non-null, so these
          // non-null assertions hold.
          val product = entry.value!!
          CoffeeMachineReadoutProduct(
            id = product.second!!.code,
            consumptions = productCounters[product.second!!.textKey] ?: 0,
            slot = slot.toInt(),
            parameters = product.first.filterNotNull().map { ReadOutProductParameter(it.first, it.second.uppercase()) }
          )
        }
      }

      frog.coffeeMachine.machineSettings?.isProductProgramming == true -> {
        frog.coffeeMachine.products.xml.values.filter { it.active }.map { product ->
          val params = adapter.readPmodeProductCommand(product).orEmpty()
          CoffeeMachineReadoutProduct(
            id = product.code,
            consumptions = productCounters[product.textKey] ?: 0,
            parameters = params.map { ReadOutProductParameter.fromHex(it.first, it.second) }
          )
        }
      }

      else -> {
        frog.coffeeMachine.products.xml.values.map { product ->
          CoffeeMachineReadoutProduct(
            id = product.code,
            consumptions = productCounters[product.textKey] ?: 0
          )
        }
      }
    }.map { product ->
      product.copy(parameters = product.parameters.filter { it.id != "F0" })
    }

    // Frog types other than WifiFrog and BlueFrog leave both frogType and connectionType null.
    val (connectTypeId, connectTypeName) = when (frog) {
      is WifiFrog -> "wifiConnect" to "wifi"
      is BlueFrog -> "smartConnect" to "bluetooth"
      else -> null to null
    }

    return CoffeeMachineReadout(
      uniqueName = frog.uniqueName,
      name = coffeeMachine.name,
      modelName = coffeeMachine.modelName,
      articleNumber = frog.articleNumber.toString(),
      customName = coffeeMachine.customName,
      frogType = connectTypeId,
      connectionType = connectTypeName,
      softwareVersion = frog.coffeeMachineVersionString,
      frogSoftwareVersion = frog.frogVersionString,
      pinEnabled = frog.requiresPin(),
      alerts = statusStateFlow?.allAlertBits.orEmpty().map { ReadOutAlert(it) },
      maintenanceCounter = adapter.readMaintenanceCounterStatistics()
        ?.valueMap?.entries.orEmpty().map { ReadoutMaintenanceCounter(it.key, it.value.value) },
      maintenanceStatus = adapter.readMaintenanceStatusStatistics()
        ?.valueMap?.entries.orEmpty().map { ReadoutMaintenanceStatus(it.key, it.value.value) },
      products = products,
      settings = try {
        // A CommandGenerationException while reading settings yields an empty settings list
        // instead of failing the whole readout.
        adapter.readAllPModeSettings()?.map { ReadoutSetting(it.key, it.value) }.orEmpty()
      } catch (ignored: CommandGenerationException) {
        emptyList()
      }
    )
  }

  private suspend fun getJoeReadout(): JoeReadout {
    val coffeeMachine = Connection.frog?.coffeeMachine

    // Stored products are loaded only when the frog has both a unique name and a coffee machine;
    // otherwise the list is empty.
    val products = Connection.frog?.uniqueName?.let { uniqueName ->
      coffeeMachine?.let { coffeeMachine ->
        productRepository.loadFromDBFlow(uniqueName, coffeeMachine).firstOrNull()
      }
    }.orEmpty().map { JoeReadoutProduct(it) }

    // Waits for the first settings emission that is not empty, skipping empty ones.
    val settings = appSettingsRepository.settings.first { it.isNotEmpty() }.map {
      ReadoutSetting(it)
    }

    return JoeReadout(
      bleEnabled = GeneralUtils.isBluetoothEnabled(false, context),
      wifiEnabled = GeneralUtils.isWiFiEnabled(context),
      forEfCode = coffeeMachine?.modelName,
      products = products,
      settings = settings,
      permissions = getAllPermissions()
    )
  }

  /**
   * Returns the support call id, or null when a requested machine readout is unavailable or the
   * remote call yields no result.
   */
  suspend fun sendReadOutData(withCoffeeMachineReadout: Boolean = false): String? =
    withContext(Dispatchers.IO) {
      // An empty user string is sent as a null userId.
      val user = userPreferencesRepository.getUser().takeIf { it.isNotEmpty() }
      val params = CustomerSupportCallRequest(userId = user)

      if (withCoffeeMachineReadout) {
        // If no machine readout can be built, the function returns null before getJoeReadout runs
        // and before any request is sent.
        params.coffeeMachineReadout = getCoffeeMachineReadout() ?: return@withContext null
        params.joeReadout = getJoeReadout()
      }

      // getOrNull turns a failed response into null, so errors surface only as a missing call id.
      remoteDataSource.createCustomerSupportCallEntry(params).getOrNull()?.callId
    }
}
