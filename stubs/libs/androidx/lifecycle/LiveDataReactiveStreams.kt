// Stand-in for androidx.lifecycle:lifecycle-reactivestreams, which is not served at the lifecycle
// version the app uses: only fromPublisher, the member the view models call. It hands on to the
// served kotlinx-coroutines-reactive (Publisher as Flow) and lifecycle-livedata (Flow as LiveData),
// which subscribe while the LiveData is observed.
package androidx.lifecycle

import kotlinx.coroutines.reactive.asFlow
import org.reactivestreams.Publisher

object LiveDataReactiveStreams {
    @JvmStatic
    fun <T : Any> fromPublisher(publisher: Publisher<T>): LiveData<T> = publisher.asFlow().asLiveData()
}
