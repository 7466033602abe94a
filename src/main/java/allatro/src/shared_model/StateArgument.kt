/*
 * Read-only fields of a state argument, copied from the constructor.
 */
package allatro.src.shared_model

class StateArgument(value: String, name: String, title: String?, linkAlert: Int?, hasProgress: Boolean?, message: String?, picture: String?, acceptCommand: String?) {
    val value = value
    val name = name
    val title = title
    val linkAlert = linkAlert
    /**
     * Null becomes false, so hasProgress is never null.
     */
    val hasProgress = hasProgress ?: false
    val message = message
    val picture = picture
    val acceptCommand = acceptCommand
}
