/*
 * Keeps a settings screen's state in a Nucleus that starts as Loading and folds each action pushed
 * into the actions subject. The reducer turns that action into a new State plus a Command: Start
 * goes back to Loading and fetches annotation settings through the repository, and the fetch's
 * success or failure action moves the state to Ready or Failure.
 */
package com.lanmezo.advancedannotations.domain.settings

import com.lanmezo.advancedannotations.domain.AdvancedAnnotationsRepository
import com.lanmezo.libraries.archi.nucleus.Action
import com.lanmezo.libraries.archi.nucleus.Command
import com.lanmezo.libraries.archi.nucleus.NoCommand
import com.lanmezo.libraries.archi.nucleus.Nucleus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

class SettingsInteractorImpl(
    private val repository: AdvancedAnnotationsRepository
) : SettingsInteractor {
    override fun clear() {
        nucleus.clear()
    }

    data class FetchSettingsFailure(val throwable: Throwable) : Action
    data class FetchSettingsSuccess(val settings: List<Setting>) : Action

    override val actions: Subject<Action> = PublishSubject.create()

    /**
     * The nucleus argument and the previous command are ignored, and unknown actions keep the
     * current state. For example, Ready followed by Start gives Loading with
     * FetchAnnotationSettings, so a restart always refetches.
     */
    private val reducer: (
        Nucleus<SettingsInteractor.State>,
        Pair<SettingsInteractor.State, Command>,
        Action
    ) -> Pair<SettingsInteractor.State, Command> =
        { _, (state, _), action ->
            when {
                action == SettingsInteractor.Start -> SettingsInteractor.State.Loading
                action is SettingsInteractorImpl.FetchSettingsSuccess -> SettingsInteractor.State.Ready(
                    action.settings
                )
                action is SettingsInteractorImpl.FetchSettingsFailure -> SettingsInteractor.State.Failure(
                    action.throwable
                )
                else -> state
            } to when (action) {
                SettingsInteractor.Start -> FetchAnnotationSettings(repository = repository)
                else -> NoCommand
            }
        }

    /**
     * Must stay below actions and reducer, because property initializers run top to bottom and
     * those two would still be null here otherwise.
     */
    private val nucleus = Nucleus(
        initialState = Single.just(SettingsInteractor.State.Loading),
        actions = actions,
        reducer = reducer
    )

    override val state: Observable<SettingsInteractor.State> = nucleus.state
}
