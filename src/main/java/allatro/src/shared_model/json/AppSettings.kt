/*
 * Mutable settings holder with defaults: lock state and failed-try count, a units code starting at
 * ML, PIN, email and countdown options, with unit codes and email-format keys in the companion.
 */
package allatro.src.shared_model.json

import java.util.Date

class AppSettings {
    var isLocked: Boolean = false
    var dateOfLock:Date? = null
    var nrOfWrongTries:Int = 0

    var units:String = ML
    var appPin:String = ""
    var isAllowPreparationSettings: Boolean = true
    var email:String = ""
    var countDownSeconds:Int = 3
    var isCountDownActive:Boolean = true

    companion object{
        const val ML = "00"
        const val OZ = "01"
        val HTML = "app.settings.menu.statistics.settings.email.format.html"
        val TEXT = "app.settings.menu.statistics.settings.email.format.text"
        const val MLKey = "6"
        const val OZKey = "7"
        val OZ_STEP = 0.5
    }
}
