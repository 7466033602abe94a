package allatro.src.shared_model

/**
 * Connection options of a coffee machine type.
 *
 * skipLeavePmodeStep: defaults to false
 * firstConnectText: text key, defaults to "389"
 */
class WifiCMTypeInfo {

    val skipLeavePmodeStep: Boolean
    val firstConnectText: String

    /**
     * An explicit null also falls back to the default, the same as omitting the argument.
     */
    constructor(skipLeavePmodeStep: Boolean? = false, firstConnectText: String? = "389") {
        this.skipLeavePmodeStep = skipLeavePmodeStep ?: false
        this.firstConnectText = firstConnectText ?: "389"
    }
}
