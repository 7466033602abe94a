package allatro.src.shared_model

/**
 * Class to store a MaintenanceAlert.
 * @param[name] the key chain name
 * @param[title] read from display
 * @param[subtitle] read from display
 * @param[messageText] read from display
 * @param[lifetimeThreshold] the amount of lifetime left to trigger this alert
 * @param[dismissText] text in case the popup can just be dismissed
 * @param[cancelButton] text in case the process can be canceled
 * @param[processButton] text in the button to continue with the maintenance
 * @param[pdfURL] url to the pdf to show. null in case there is no pdf
 * @param[pdfButtonText] text displayed on the pdf url
 * @param[shopURL] url to the shop to get new parts. null in case there are none
 * @param[shopButtonText] text displayed on the shop to get parts button. null in case there are none
 */
class MaintenanceAlert(val name:String
                       ,val title:String
                       ,val messageText:String
                       ,val picture:String
                       ,val processType: ProcessType
                       ,val lifetimeThreshold:Int
                       ,val subtitle: String?
                       ,val pdfURL: String?
                       ,val pdfButtonText:String?
                       ,val shopURL:String?
                       ,val shopButtonText:String?
                       ,val videoURL: String?
                       ,val videoButtonText: String?
                       ,val dismissText: String?
                       ,val cancelButton: String?
                       ,val processButton: String?
                       ,val isLifetime:Boolean) {
    /**
     * The amount of progress in case the MaintenanceAlert is a process alert
     */
    var currentProgress = 0
    /**
     * Is true if it is a process alert
     */
    var isProgress = true

}
