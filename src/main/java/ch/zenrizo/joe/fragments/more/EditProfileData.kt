/*
 * Pairs a placeholder string resource with a function extracting one value from UserDataResponse.
 */
package ch.zenrizo.joe.fragments.more

import androidx.annotation.StringRes

import ch.zenrizo.joe.api.model.UserDataResponse

data class EditProfileData(@StringRes val placeholderId: Int, val getValue: (UserDataResponse) -> String?)
