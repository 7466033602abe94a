/*
 * Holds the build version constants used by the repository, plus an extension that reads the
 * repository's cached result and shows an enforce-update dialog for an unsupported version or
 * otherwise passes the result on.
 */
@file:JvmName("SupportedVersionRepositoryKt")

package ch.zenrizo.joe.api.repositories

import androidx.fragment.app.FragmentActivity
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog

const val BUILD_VERSION_NAME = "4.3.1"
const val BUILD_VERSION_CODE = 1427484277
/**
 * SharedPreferences key for the saved "name code flag" string.
 */
const val SUPPORTED_VERSION = "SUPPORTED_VERSION"

fun FragmentActivity?.checkSupportedVersionAndShowPopup(
    supportedVersionRepository: SupportedVersionRepository,
    onClickOk: () -> Unit = {},
    onNotDeprecated: (Boolean?) -> Unit = {}
) {
    val isSupported = supportedVersionRepository.supportedVersion
    // Only an explicit false blocks; null (no result yet) is handled like true.
    if (isSupported == false) {
        // A null activity shows nothing but still returns without calling onNotDeprecated.
        this?.let { fragmentActivity ->
            GenericFragmentDialog.newInstance(
                fragmentActivity.getString(R.string.joe_general_alert),
                fragmentActivity.getString(R.string.joe_more_enforce_update_popup),
                null,
                fragmentActivity.getString(R.string.joe_general_ok)
            ).apply {
                onRightOptionClicked = { onClickOk() }
                show(fragmentActivity.supportFragmentManager, "genericFragment")
            }
        }
        return
    }
    // Receives true or null.
    onNotDeprecated(isSupported)
}
