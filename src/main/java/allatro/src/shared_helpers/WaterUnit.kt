package allatro.src.shared_helpers

enum class WaterUnit(val textKey: String, val value: String, val appSettingsValue: String) {
    ML("6", "00", "ml"),
    OZ("7", "01", "oz");

    companion object {
        const val UNITS_KEY = "08"

        fun toUnit(value: String): WaterUnit {
            // Only "01" after an optional leading "22" gives OZ. Anything else, including short or
            // empty input, gives ML. "2201..." becomes OZ.
            return when (value.removePrefix("22").take(2)) {
                OZ.value -> OZ
                else -> ML
            }
        }

        fun fromAppSettingsString(value: String?): WaterUnit {
            val unit = OZ
            return when (value) {
                // Only the exact "oz" gives OZ. null or any other text gives ML.
                unit.appSettingsValue -> unit
                else -> ML
            }
        }

        /**
         * Get the base value for given string value. Base value is
         * 220<filter/water units>00. Returned string will have base value unless input was invalid
         */
        fun getBaseValue(value: String): String {
            // Needs exactly six hex characters. "2201ab" becomes "220100".
            if (value.matches(Regex("220[01][0-9a-fA-F]{2}"))) {
                return value.take(4) + "00"
            }
            return value
        }
    }
}
