/*
 * Lists the modes in which the first-connection PIN dialog can be shown.
 */
package allatro.src.shared_model

enum class FirstConnectDialogMode {
    ENTER_PIN,
    REMOVE_PIN,
    PIN_NO_MATCH,
    LOADING,
    SUCCESS,
    FAIL_RETRY,
    FAIL,
    INVALID,
}
