/*
 * Tracks whether the app is in the foreground and exposes this as a read-only StateFlow. Started
 * and resumed callbacks set it to true, and pause sets it to false. It only updates once it is
 * registered as an Application's lifecycle callbacks.
 */
package com.lanmezo.core.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class LanmezoActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    private val _isInForeground = MutableStateFlow(false)
    private val isInForeground: StateFlow<Boolean> = _isInForeground.asStateFlow()

    /**
     * Callers get the read-only view, so only this class can change the value.
     */
    fun isInForeground() = isInForeground


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { /* not used */ }

    override fun onActivityDestroyed(activity: Activity) { /* not used */ }

    override fun onActivityPaused(activity: Activity) {
        // With the Unconfined dispatcher, emit runs at once on the calling thread, and a StateFlow
        // emit does not suspend.
        CoroutineScope(Dispatchers.Unconfined).launch {
            _isInForeground.emit(false)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        CoroutineScope(Dispatchers.Unconfined).launch {
            _isInForeground.emit(true)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { /* not used*/ }

    override fun onActivityStarted(activity: Activity) {
        CoroutineScope(Dispatchers.Unconfined).launch {
            _isInForeground.emit(true)
        }
    }

    override fun onActivityStopped(activity: Activity) { /* not used */ }
}
