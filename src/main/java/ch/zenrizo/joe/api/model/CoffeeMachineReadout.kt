/*
 * Holds one coffee machine's readout as Gson deserializes it: identity and software fields plus
 * lists of alerts, maintenance data, products and settings.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

/**
 * Some JSON keys fill differently named properties: modelName fills name, efCode fills modelName,
 * name fills customName, and uniqueId fills uniqueName.
 */
data class CoffeeMachineReadout(
    @SerializedName("uniqueId")
    val uniqueName: String,
    @SerializedName("modelName")
    val name: String,
    @SerializedName("efCode")
    val modelName: String?,
    val articleNumber: String,
    @SerializedName("name")
    val customName: String,
    val frogType: String?,
    val connectionType: String?,
    val softwareVersion: String,
    val frogSoftwareVersion: String,
    val pinEnabled: Boolean,
    val alerts: List<ReadOutAlert>,
    val maintenanceCounter: List<ReadoutMaintenanceCounter>,
    val maintenanceStatus: List<ReadoutMaintenanceStatus>,
    val products: List<CoffeeMachineReadoutProduct>,
    val settings: List<ReadoutSetting>,
)
