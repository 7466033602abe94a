package ch.zenrizo.joe.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.shop.addresses.ShopChooseAddressFragment
import ch.zenrizo.joe.helpers.getStringByKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.UUID
import java.util.regex.PatternSyntaxException
import allatro.src.connection.bluetooth.interfaces.Logger

object GenericUtils {

    /**
     * Calculates the price with VAT applied.
     */
    @SuppressLint("VisibleForTests")
    fun BigDecimal.calculatePriceWithVAT(vatRate: BigDecimal): BigDecimal {
        return try {
            this.multiply(vatRate)
        } catch (e: NullPointerException){
            BigDecimal(0.0)
        }
    }

    fun String?.convertToInt(radix: Int = 10): Int {
        return try {
            // Null or unparsable input gives 0. For example, "ff" with radix 16 gives 255, and
            // "12a" gives 0.
            this?.toInt(radix) ?: 0
        } catch (e: NumberFormatException){
            0
        }
    }

    /**
     * Create an uuid
     */
    fun createUuid(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Returns this string, or a new uuid if it is null or empty
     */
    fun String?.createUuidIfNull(): String {
        // Only null or "" is replaced. A blank string like " " is returned unchanged.
        return this.takeIf { !it.isNullOrEmpty() } ?:  createUuid()
    }

    @SuppressLint("VisibleForTests")
    fun BigDecimal.formatPrice(): BigDecimal {
        return try {
            // HALF_EVEN rounds a tie toward the even digit. For example, 12.345 becomes 12.34 and
            // 12.355 becomes 12.36.
            this.setScale(2, RoundingMode.HALF_EVEN)
        } catch (e: NullPointerException){
            BigDecimal(0.0)
        }
    }

    @SuppressLint("VisibleForTests")
    fun Double?.formatPriceForView(): String {
        return try {
            // Going through the Double's string form keeps the printed decimal, so 12.345 is
            // rounded as written.
            this?.toString()?.toBigDecimal()?.formatPrice()?.toString() ?: ""
        } catch (e: NumberFormatException) {
            ""
        }
    }

    fun getStringFromApiValue(stringValue: String?, context: Context): String? {
        // A null value or an unknown key yields null, never an exception.
        val stringIntRes = stringValue?.let { context.resources.getStringByKey(it) }
        var string: String? = null

        if(stringIntRes != null) {
            string = try {
                context.getString(stringIntRes)
            } catch (e: Resources.NotFoundException) {
                null
            }
        }

        return string
    }

    fun String?.invalidPaymentErrorMessage(): Int =
        when {
            // The first matching branch wins, and all checks ignore case. A message containing
            // both "out of stock" and "Product not found" maps to out of stock.
            this.isNullOrEmpty() -> {
                R.string.joe_general_error
            }
            this.contains("out of stock", true) -> {
                R.string.joe_shop_order_error_productOutOfStock
            }
            this.contains("Invalid input data", true) || this.contains(
                "Product not found",
                true
            ) -> {
                R.string.joe_shop_order_error_invalidProduct
            }
            this.contains("Can't resolve post data", true) -> {
                R.string.joe_shop_order_error_badInput
            }
            else -> {
                R.string.joe_general_error
            }
        }

    fun Context.isOnlineAndWifiConnected(
        allowMobileData: Boolean = false
    ): Boolean {
        val connectivityManager =
            this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        val network = connectivityManager?.activeNetwork

        val actNw = connectivityManager?.getNetworkCapabilities(network)

        // With no capabilities the result is false. Wi-Fi and VPN always count, cellular counts
        // only when allowed, and any other transport gives false.
        return when {
            actNw == null -> false
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
            allowMobileData -> actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            else -> false
        }
    }

    /**
     * Returns whether this string fully matches the given regex; false if the regex is null or invalid
     */
    fun String.matchRegex(regex: String?): Boolean {
        try {
            regex?.let {
                // matches requires the whole string to match, not just a substring. A null regex
                // skips this and returns false.
                return Regex(it).matches(this)
            }
        } catch (e: PatternSyntaxException) {
            Logger.logAdvanced(
                ShopChooseAddressFragment.TAG,
                "PatternSyntaxException email regex exception: ${e.message}"
            )
        }

        return false
    }

    /**
     * Converts a JSON-formatted string into an object of the specified type.
     *
     * @param T The type of the object to be created from the JSON string.
     * @param jsonString The JSON-formatted string to be converted.
     * @return An object of type T created from the JSON string, or null if conversion fails.
     */
    inline fun <reified T : Any?> objectFromJsonString(jsonString: String?): T? {
        jsonString ?: return null
        val gson = Gson()

        return try {
            // The anonymous TypeToken keeps T's generic arguments, so types like List<X>
            // deserialize correctly. Any parse failure gives null.
            gson.fromJson<T>(jsonString, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Converts an object of the specified type into a JSON-formatted string.
     *
     * @param T The type of the object to be converted to a JSON string.
     * @param myObject The object to be converted.
     * @return A JSON-formatted string representing the object, or null if conversion fails.
     */
    inline fun <reified T : Any?> objectToJsonString(myObject: T?): String? {
        myObject ?: return null
        val gson = Gson()

        return try {
            gson.toJson(myObject, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    fun String?.toDate(): LocalDateTime? {
        this ?: return null

        return try {
            // ISO_DATE_TIME accepts an optional offset or zone, but LocalDateTime drops it without
            // converting. Date-only input fails and gives null.
            LocalDateTime.parse(this, DateTimeFormatter.ISO_DATE_TIME)
        } catch (exception: DateTimeParseException) {
            null
        }
    }

    fun String?.toFormattedDateString(
        format: String
    ): String? {
        this ?: return null

        return try {
            LocalDateTime.parse(this, DateTimeFormatter.ISO_DATE_TIME).formatDate(format)
        } catch (exception: DateTimeParseException) {
            null
        }
    }

    private fun LocalDateTime.formatDate(format: String): String {
        // Only parse errors are turned into null, so format must be a valid DateTimeFormatter
        // pattern.
        return format(DateTimeFormatter.ofPattern(format))
    }
}
