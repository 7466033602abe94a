/*
 * Builds one LegalTextChecker from normalLegalDocs, the injected SharedPreferences and
 * ServerDocumentsRepository, so the first-start view model gets a ready checker from injection
 * instead of assembling it.
 */
package ch.zenrizo.joe.compose.screens.firststart

import android.content.SharedPreferences
import ch.zenrizo.joe.api.managers.LegalTextChecker
import ch.zenrizo.joe.api.model.normalLegalDocs
import ch.zenrizo.joe.api.repositories.ServerDocumentsRepository
import javax.inject.Inject

class FirstStartRepository @Inject constructor(
    sharedPreferences: SharedPreferences,
    serverDocumentsRepository: ServerDocumentsRepository
) {
    /**
     * Created once per repository instance and shared with every caller that reads this property.
     */
    val legalTextChecker = LegalTextChecker(
        legalDocDatas = normalLegalDocs,
        sharedPreferences = sharedPreferences,
        serverDocumentsRepository = serverDocumentsRepository
    )
}
