package com.lanmezo.advancedannotations.domain.settings

import com.lanmezo.libraries.archi.nucleus.Action
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.Subject

/** Loads the annotation settings: Start fetches them, state tells how it went. */
interface SettingsInteractor {
    val actions: Subject<Action>
    val state: Observable<State>
    fun clear()

    object Start : Action

    sealed class State {
        object Loading : State()
        data class Ready(val settings: List<Setting>) : State()
        data class Failure(val throwable: Throwable) : State()
    }
}
