package com.lanmezo.advancedannotations.domain.settings

import com.lanmezo.advancedannotations.domain.AdvancedAnnotationsRepository
import com.lanmezo.libraries.archi.nucleus.Action
import com.lanmezo.libraries.archi.nucleus.Command
import io.reactivex.rxjava3.core.Observable

/** Fetches the settings from the repository and reports success or failure as an action. */
data class FetchAnnotationSettings(private val repository: AdvancedAnnotationsRepository) : Command {
    override fun execute(): Observable<out Action> =
        repository.fetchSettings()
            .map<Action> { SettingsInteractorImpl.FetchSettingsSuccess(it) }
            .onErrorReturn { SettingsInteractorImpl.FetchSettingsFailure(it) }
            .toObservable()
}
