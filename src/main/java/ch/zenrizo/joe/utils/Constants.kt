/*
 * Holds fixed values shared across the app: grid spans, item and corner limits, string keys, a
 * date pattern, and pricing figures for VAT and shipping.
 */
package ch.zenrizo.joe.utils

import java.math.BigDecimal

object Constants {
    const val TABLET_SPAN = 4
    const val PHONE_SPAN = 2
    const val MAX_VISIBLE_ITEMS = 30

    const val ROUNDED_CORNER_RADIUS = 8
    const val ASSET_TYPE_IMAGE = "Image"
    const val PACKAGE_NAME = "ch.zenrizo.joe"

    const val FIRST_TIME_USER_DATA_INFO = "isFirstTimeUserDataInfo"

    const val APP_IN_CHINA = "appinchina"

    const val DATE_FORMAT = "yyyy-MM-dd"

    /**
     * Stored as a fraction, not a percent, so multiplying a price by it gives the VAT amount, e.g.
     * 100 × 0.077 ≈ 7.7.
     */
    val PRODUCT_VAT_PERCENTAGE: BigDecimal = BigDecimal(0.077)

    const val SHIPPING_COSTS = 0.0
}
