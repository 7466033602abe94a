package allatro.src.shared_model

enum class AuthenticationState {
    UNKNOWN,
    AUTHENTICATION_NEEDED,         // user auth needed
    AUTHENTICATION_WITH_PIN_NEEDED, // user auth with PIN needed
    VERIFY_PIN_NEEDED,              // check for PIN needed
    DONE,                          // connection setup is done
    ABORTED
}
