/*
 * Holds a maintenance process with its optional command, PDF, video and picture, plus steps kept
 * in the order they were added.
 */
package allatro.src.shared_model

class Process(val type: ProcessType, val isProgress: Boolean, val title: String, val executeCommand: String?,
              val pdfText: String?, val pdfURL: String?, val videoText: String?, val videoURL: String?, val picture: String?) {

    val steps = mutableListOf<Step>()

    fun addStep(step: Step) {
        steps.add(step)
    }
}
