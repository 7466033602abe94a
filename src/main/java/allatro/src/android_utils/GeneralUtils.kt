package allatro.src.android_utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter as AndroidBluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.location.LocationManagerCompat
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import allatro.src.bluetooth.BluetoothAdapter
import allatro.src.connection.bluetooth.BluetoothConnector
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.interfaces.BluetoothAdapter as DefaultBluetoothAdapter

/**
 * Android helpers of the library: start-up of RxJava and BLE, and the checks and requests for
 * permissions, Bluetooth, location and Wi-Fi that the screens make.
 */
object GeneralUtils {

    private const val TAG = "GeneralUtils"
    private const val REQUEST_ENABLE_BT = 1

    /**
     * Errors that reach no subscriber (a subject that already ended, a disposed command) are
     * logged instead of crashing the app. Bugs (null pointers, illegal arguments or states) still
     * go to the thread's uncaught-exception handler.
     */
    fun initRxJava() {
        RxJavaPlugins.setErrorHandler { error ->
            val e = if (error is UndeliverableException && error.cause != null) error.cause!! else error
            if (e is NullPointerException || e is IllegalArgumentException || e is IllegalStateException) {
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
            } else {
                // IOException, InterruptedException and the library's own errors
                Logger.debug(TAG, "Undeliverable RxJava error: $e")
            }
        }
    }

    /**
     * Hands the context to the GATT connector and the device's Bluetooth adapter to the scanner,
     * so that ScanManager finds BLE machines and BlueFrog can connect to them.
     */
    fun initBLE(context: allatro.src.bluetooth.Context) {
        BluetoothConnector.instance.init(context)
        DefaultBluetoothAdapter.defaultAdapter = getBluetoothAdapter(context.androidContext)?.let { BluetoothAdapter(it) }
    }

    fun getBluetoothAdapter(context: Context?): AndroidBluetoothAdapter? =
        (context?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    /**
     * Without a context the device's default adapter is read. With askToEnable, a disabled
     * adapter also opens the system's request to turn Bluetooth on.
     */
    @Suppress("DEPRECATION")
    fun isBluetoothEnabled(askToEnable: Boolean, context: Context? = null): Boolean {
        val adapter = if (context != null) getBluetoothAdapter(context) else AndroidBluetoothAdapter.getDefaultAdapter()
        val enabled = adapter?.isEnabled == true
        if (!enabled && askToEnable) askToEnableBluetooth(context, false)
        return enabled
    }

    /**
     * forResult starts the request from an activity with REQUEST_ENABLE_BT as request code.
     */
    @Suppress("DEPRECATION")
    fun askToEnableBluetooth(context: Context?, forResult: Boolean) {
        val intent = Intent(AndroidBluetoothAdapter.ACTION_REQUEST_ENABLE)
        try {
            if (forResult && context is Activity) {
                context.startActivityForResult(intent, REQUEST_ENABLE_BT)
            } else if (context != null) {
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        } catch (e: SecurityException) {
            Logger.debug(TAG, "Bluetooth enable request refused: ${e.message}")
        }
    }

    fun isLocationEnabled(context: Context?): Boolean {
        val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager)
    }

    fun askToEnableLocation(context: Context?) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        if (context != null) {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun isPermissionGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun askToGrantPermissionIfNotGranted(activity: Activity, permission: String, requestCode: Int) {
        if (!isPermissionGranted(activity, permission)) {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        }
    }

    fun getWiFiManager(context: Context?): WifiManager? =
        context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager

    fun isWiFiEnabled(context: Context?): Boolean = getWiFiManager(context)?.isWifiEnabled == true

    /**
     * Apps may switch Wi-Fi on themselves only below Android 10; from there the system's Wi-Fi
     * panel opens and false is returned, since the user decides.
     */
    @Suppress("DEPRECATION")
    fun enableWiFi(context: Context?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val intent = Intent(Settings.Panel.ACTION_WIFI)
            if (context != null) {
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            return false
        }
        return getWiFiManager(context)?.setWifiEnabled(true) == true
    }

    /**
     * The SSID as the system gives it (in quotes for UTF-8 names), or "" when there is none or it
     * is hidden from the app.
     */
    @Suppress("DEPRECATION")
    fun getCurrentConnectedWiFiSSID(context: Context?): String {
        val ssid = getWiFiManager(context)?.connectionInfo?.ssid
        return if (ssid == null || ssid == WifiManager.UNKNOWN_SSID) "" else ssid
    }

    fun hideKeyboardFrom(context: Context, view: View) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * A new, empty picture file for the camera to write to, shared through the app's FileProvider
     * (authority packageName + ".fileprovider").
     */
    fun getOutputImageFileUri(context: Context): Uri {
        val directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(Date())
        val file = File(directory, "IMG_$timeStamp.jpg")
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }
}
