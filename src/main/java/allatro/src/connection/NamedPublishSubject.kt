/*
 * Wraps an RxJava PublishSubject under a name, so each error is logged with that name and
 * stack-traced before it reaches subscribers.
 */
package allatro.src.connection

import io.reactivex.subjects.PublishSubject

import allatro.src.connection.bluetooth.interfaces.Logger

class NamedPublishSubject<T : Any>(val name: String) {

    val subject: PublishSubject<T> = PublishSubject.create<T>()

    fun onError(t: Throwable) {
        Logger.debug("SUBJECT ERROR", "$name - ${t.message}")
        t.printStackTrace()
        subject.onError(t)
    }

    fun onNext(t: T) {
        subject.onNext(t)
    }
}
