package allatro.src.shared_model

enum class ConnectionSetupState {
    WRONG_HASH,                 // the expected app hash does not match the actual
    WRONG_PIN,                  // the PIN entered by the user is wrong
    CORRECT,                     // everything seems fine
    ABORTED                     // an error occured
}
