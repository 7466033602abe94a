/*
 * Builds a text export of the selected machine's details, maintenance status and counters, and
 * hands the result to FileShareHelper. The file is written as UTF-8 to a fixed file name in the
 * app's external documents directory. saveCSVAndShare runs saveCSV, which calls dataToCSV to
 * assemble a header and up to three titled sections from CockpitViewModel, and shares only when
 * the write returned true. Each section holds one "label,value" line per StatisticValue. In the
 * maintenance status section, maintenanceStatusValue turns some raw numbers into condition text.
 * The file is truncated and rewritten on every export.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.helper

import android.content.Context
import android.os.Environment

import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.machine_cockpit.viewModels.CockpitViewModel
import ch.zenrizo.joe.helpers.FileShareHelper
import ch.zenrizo.joe.helpers.getStringByKey

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter

import allatro.src.android_utils.FileHelper
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.model.StatisticValue
import allatro.src.shared_model.ProcessType

class CsvExport(
    private val context: Context,
    private val viewModel: CockpitViewModel
) {

    /**
     * Sharing is skipped when saving failed or no documents directory was available. Write errors
     * are logged.
     */
    fun saveCSVAndShare() {
        if (saveCSV()) share(context)
    }

    /**
     * Order is machine info, maintenance status, maintenance counters, product counters; empty
     * sections become "" through orEmpty, and only the status section uses the condition wording.
     */
    private fun dataToCSV(): String {
        val maintenance =
            createCSVContentByStatisticValueList(
                context.getString(R.string.joe_cockpit_title),
                viewModel.maintenanceStatusList,
                true
            )

        val maintenanceCounter =
            createCSVContentByStatisticValueList(
                context.getString(R.string.joe_statistic_maintanceCounters_title),
                viewModel.statisticsData?.maintenanceCounters
            )

        val productCounters =
            createCSVContentByStatisticValueList(
                context.getString(R.string.joe_statistic_productCounter_title),
                viewModel.statisticsData?.productCounters
            )


        return createCMInfo() + maintenance.orEmpty() + maintenanceCounter.orEmpty() + productCounters.orEmpty()
    }

    private fun createCMInfo(): String {
        // With no selected machine or coffee machine the header is empty; otherwise trimIndent
        // drops the indentation and the outer blank lines, and the blank line before the closing
        // quotes leaves one trailing line break.
        return viewModel.selectedFrog?.coffeeMachine?.let {
            val nickname = it.customName
            val cmName = it.name
            val articleNumber = it.articleNumber.toString()
            """
        ${context.getString(R.string.joe_cockpit_csv_nicknameKey)}: $nickname
        ${context.getString(R.string.joe_cockpit_csv_cmnameKey)}: $cmName
        ${context.getString(R.string.joe_email_body_firmware_table_article_number)}: $articleNumber
        
        """.trimIndent()
        } ?: ""
    }

    private fun createCSVContentByStatisticValueList(
        title: String,
        listValues: List<StatisticValue>?,
        isMaintenanceStatus: Boolean = false
    ): String? {
        // Null or empty input drops the whole section, title included.
        if (listValues.isNullOrEmpty()) return null
        return buildString {
            appendLine()
            appendLine(title)
            // For example, title "T" with values A=5 and B=3 yields a blank line, "T", "A,5" and
            // "B,3", each row ending in a line break.
            listValues.map { maintenanceValue ->
                context.getString(context.resources
                    .getStringByKey(maintenanceValue.key)) to
                        maintenanceStatusValue(maintenanceValue, isMaintenanceStatus)
            }.joinTo(this, "\n") { "${it.first},${it.second}" }
            appendLine()
        }
    }

    private fun maintenanceStatusValue(statisticValue: StatisticValue, maintenanceStatus: Boolean): String? {
        // Branch order matters. A non-percent status row becomes action text when above 0,
        // otherwise good-condition text. A percent FilterChange row at 0 becomes action text.
        // Every other case, including all rows outside the status section, uses valueString.
        return when {
            maintenanceStatus && !statisticValue.isPercent -> {
                if (statisticValue.value > 0) {
                    context.getString(R.string.joe_machine_cockpit_action)
                } else {
                    context.getString(R.string.joe_machine_cockpit_good_condition)
                }
            }
            maintenanceStatus && statisticValue.type == ProcessType.FilterChange -> {
                if (statisticValue.value == 0) {
                    context.getString(R.string.joe_machine_cockpit_action)
                } else {
                    statisticValue.valueString
                }
            }
            else -> {
                statisticValue.valueString
            }
        }
    }

    private fun saveCSV(): Boolean {
        // A null documents directory returns false, so nothing is written or shared.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.let { file ->
            FileHelper.createDirectoryIfNotExist(file)
            try {
                // use closes the whole writer chain, including when dataToCSV or the write throws.
                PrintWriter(
                    BufferedWriter(
                        OutputStreamWriter(
                            FileOutputStream(
                                File(file, fileName)
                            ), Charsets.UTF_8
                        )
                    )
                ).use { stream ->
                    stream.println(dataToCSV())
                }
                // Reached only after the writer has been closed without an exception.
                true
            } catch (e: Exception) {
                Logger.logAdvanced(TAG, "Error exporting csv: ${e.message}")
                e.printStackTrace()
                false
            }
        } ?: false
    }

    /**
     * Passes the same directory constant and file name that saveCSV writes to.
     */
    private fun share(context: Context) {
        FileShareHelper.share(
            context,
            Environment.DIRECTORY_DOCUMENTS,
            fileName,
            "application/csv"
        )
    }

    companion object {
        private const val TAG = "CSVEXPORT"
        private const val fileName = "JOE.csv"
    }
}
