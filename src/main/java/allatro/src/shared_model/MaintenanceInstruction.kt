/*
 * Mutable record of one maintenance step's texts and links, defaulting to empty strings.
 */
package allatro.src.shared_model

import java.util.Locale

class MaintenanceInstruction
{
    var pos = 0
    var type: ProcessType? = null
    var name = ""
    var text = ""
    var message = ""
    var title = ""
    var pdfText = ""
    var pdfURL = ""
    var videoText = ""
    var videoURL = ""
    var shopText = ""
    var shopURL = ""
    var process = ""
    var processButton = ""

    // Builds a lowercase key from type, e.g. maintenance_details_process_ plus the lowered type
    // name; a null type gives the suffix null.
    val processButtonText: String
        get() = "maintenance_details_process_" + type?.toString()?.lowercase(Locale.getDefault())

    var isProgress = false
    var currentProgress = 0
}
