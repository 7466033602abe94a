/*
 * States of a PIN dialog, from entry and change steps through loading to result outcomes.
 */
package allatro.src.shared_model

enum class PinDialogMode {
    VERIFY_PIN,
    PIN_1,
    PIN_2,
    PIN_NO_MATCH,
    PIN_CHANGED,
    PIN_REMOVE,
    PIN_REMOVE_PROCESS,

    LOADING,

    // Result
    SUCCESS,
    FAIL,
    INVALID,
    FAIL_NUMBER_OF_TIMES,
    WAIT_TO_UNLOCK
}
