/*
 * Builds a CSV-style text report and writes it to JOE.csv in the app's external Documents
 * directory. The report holds machine info, then the maintenance status, maintenance counter and
 * product counter lists of a CockpitViewModel, then its tips. dataToCSV joins these sections in
 * that fixed order, and a null or empty list adds nothing. saveCSVAndShare writes the file first
 * and shares it only if the write succeeded, because share finds the file by directory type and
 * name rather than by a File object.
 */
package ch.zenrizo.joe.fragments.cockpit.helper

import android.content.Context
import android.os.Environment
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.cockpit.model.Tip
import ch.zenrizo.joe.fragments.cockpit.viewModel.CockpitViewModel
import ch.zenrizo.joe.helpers.FileShareHelper
import ch.zenrizo.joe.helpers.getStringByKey
import java.io.File
import allatro.src.android_utils.FileHelper
import allatro.src.connection.bluetooth.model.StatisticValue
import allatro.src.connection.common.Connection

class CsvExport {
    companion object {
        private const val fileName = "JOE.csv"

        /**
         * Returns an empty string when Connection.frog is null. Otherwise it returns two "label:
         * value" lines and a blank separator line, with no commas.
         */
        private fun createCMInfo(context: Context): String {
            var result = ""
            Connection.frog?.let { frog ->
                val name = frog.coffeeMachine.name
                val articleNumber = frog.coffeeMachine.articleNumber.toString()
                result += "${context.getString(R.string.joe_smartConnectSettings_changeName_menu)}: $name" + "\n"
                result += "${context.getString(R.string.joe_email_body_firmware_table_article_number)}: $articleNumber" + "\n"
                result += "\n"
            }
            return result
        }

        // Returns null when there is nothing to export for this section.
        private fun createCSVContentByStatisticValueList(
            context: Context,
            title: String,
            listValues: List<StatisticValue>?
        ): String? {
            if (listValues.isNullOrEmpty()) {
                return null
            }
            var result = "$title \n"
            result += "\n"
            for (element in listValues) {
                val key = element.key
                // The key is first mapped to a string resource id and then to its localized text,
                // so each row reads "label,value".
                result += context.resources.getString(context.resources.getStringByKey(key))
                result += ","
                result += element.valueString
                result += "\n"
            }
            result += "\n"
            return result
        }

        private fun createCSVTips(context: Context, title: String, tips: List<Tip>?): String? {
            if (tips.isNullOrEmpty()) {
                return null
            }
            var result = "$title \n"
            result += "\n"
            // Title and description are each wrapped in double quotes, so commas inside them stay
            // within one CSV field.
            for (t in tips) {
                result += "\""
                result += t.titleTip
                result += "\""
                result += ","
                result += "\""
                result += t.descriptionTip
                result += "\""
                result += "\n"
            }
            result += "\n"
            return result
        }

        private fun dataToCSV(context: Context, viewModel: CockpitViewModel): String {
            var result = ""
            val tempTitle = context.getString(R.string.joe_cockpit_title)
            result += createCMInfo(context)
            // This section is titled with the cockpit title. Each orEmpty turns a skipped section
            // into an empty string.
            result += createCSVContentByStatisticValueList(context, tempTitle, viewModel.maintenanceStatusList.value).orEmpty()
            result += createCSVContentByStatisticValueList(
                context,
                context.getString(R.string.joe_statistic_maintanceCounters_title),
                viewModel.maintenanceCounterList.value
            ).orEmpty()
            result += createCSVContentByStatisticValueList(
                context,
                context.getString(R.string.joe_statistic_productCounter_title),
                viewModel.productCounterList.value
            ).orEmpty()
            result += createCSVTips(context, context.getString(R.string.joe_statistic_tipps), viewModel.getTips()).orEmpty()
            return result
        }

        fun saveCSV(context: Context, viewModel: CockpitViewModel): Boolean {
            // getExternalFilesDir can return null, for example when shared storage is unavailable.
            // In that case nothing is written and the method returns false.
            return context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.let { directory ->
                FileHelper.createDirectoryIfNotExist(directory)
                try {
                    // printWriter replaces any earlier JOE.csv. use closes the writer even when
                    // the write throws, and println adds a line separator after the last section.
                    File(directory, fileName).printWriter().use { out ->
                        out.println(dataToCSV(context, viewModel))
                    }
                    true
                } catch (e: Exception) {
                    // Write errors are logged, and saveCSVAndShare then skips sharing.
                    e.printStackTrace()
                    false
                }
            } ?: false
        }

        fun share(context: Context) {
            // The directory type and file name must match those used by saveCSV, or the share will
            // not find the written file.
            FileShareHelper.share(context, Environment.DIRECTORY_DOCUMENTS, fileName, "application/csv")
        }

        /**
         * Order matters: share looks up JOE.csv in the Documents directory, so the file must be
         * written first. Share is skipped when saving wrote nothing.
         */
        fun saveCSVAndShare(context: Context, viewModel: CockpitViewModel) {
            if (saveCSV(context, viewModel)) {
                share(context)
            }
        }

    }
}
