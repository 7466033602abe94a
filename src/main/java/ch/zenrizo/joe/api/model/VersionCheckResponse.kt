/*
 * Holds a version-check reply parsed by Gson: new and current global version numbers and the lists
 * of changed XML files and legal documents, each nullable when absent.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class VersionCheckResponse(
    @SerializedName("newGlobalVersion")val newGlobalVersion: Float?,
    @SerializedName("currentGlobalVersion")val currentGlobalVersion: Float?,
    @SerializedName("changedXmlFiles")val changedXmlFiles: List<ChangedFile>?,
    @SerializedName("changedLegalDocs")val changedLegalDocs: List<ChangedFile>?,
    @SerializedName("changedDcsLegalDocs")val changedDcsLegalDocs: List<ChangedFile>?,
){}
