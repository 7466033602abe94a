package com.lanmezo.libraries.archi.nucleus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/** An interactor over a [Nucleus]: actions go in, the latest state comes out. */
interface NucleusInteractor<S : Any> {
    val actions: Subject<Action>
    val state: Observable<S>
    fun clear()
}

/**
 * Runs [reducer] over the actions sent to [actions] and those [sources] yields (e.g. a parent
 * interactor's states), starting from [initialState].
 */
class NucleusInteractorImpl<S : Any>(
    initialState: S,
    reducer: (S, Action) -> Pair<S, Command>,
    sources: Observable<out Action> = Observable.never(),
) : NucleusInteractor<S> {

    override val actions: Subject<Action> = PublishSubject.create()

    private val nucleus = Nucleus(
        initialState = Single.just(initialState),
        actions = Observable.merge(actions, sources),
        reducer = { _, (state, _), action -> reducer(state, action) },
    )

    override val state: Observable<S> = nucleus.state

    override fun clear() {
        nucleus.clear()
    }
}
