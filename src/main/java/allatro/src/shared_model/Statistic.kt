/*
 * Groups nullable bank lists and single banks plus a daily reset string.
 */
package allatro.src.shared_model

class Statistic(val remoteScreen: Bank?, val productCounter: List<Bank>?, val dailyReset: String?, val dailyCounter: List<Bank>?,
                val maintenancePage: List<Bank>?, val releaseKey: Bank?) {
}
