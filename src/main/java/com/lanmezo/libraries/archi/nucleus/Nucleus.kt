package com.lanmezo.libraries.archi.nucleus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Something that happened, handed to a reducer. */
interface Action

/** Work a reducer asks for; the actions it yields go back through the reducer. */
interface Command {
    fun execute(): Observable<out Action>
}

object NoCommand : Command {
    override fun execute(): Observable<out Action> = Observable.empty()
}

/**
 * A state machine: each action goes through the reducer with the current state, the new state is
 * emitted and the command that came with it runs. The latest state is replayed to late subscribers.
 */
class Nucleus<S : Any>(
    initialState: Single<S>,
    actions: Observable<Action>,
    reducer: (Nucleus<S>, Pair<S, Command>, Action) -> Pair<S, Command>,
) {
    private val disposables = CompositeDisposable()
    private val commandActions = PublishSubject.create<Action>()

    val state: Observable<S> = initialState
        .flatMapObservable { initial ->
            Observable.merge(actions, commandActions)
                .scan(initial to (NoCommand as Command)) { current, action -> reducer(this, current, action) }
        }
        .doOnNext { (_, command) -> disposables.add(command.execute().subscribe(commandActions::onNext)) }
        .map { it.first }
        .replay(1)
        .autoConnect(0) { disposables.add(it) }

    fun clear() {
        disposables.clear()
    }
}
