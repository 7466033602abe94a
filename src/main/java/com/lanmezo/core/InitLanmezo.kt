/*
 * Holds the app-wide dependency component and Manager as top-level state, both assigned by
 * initLanmezo; reading either before that call throws, and calling it again replaces both.
 */
package com.lanmezo.core

import android.app.Application
import com.lanmezo.core.di.DaggerLanmeZoComponent
import com.lanmezo.core.di.LanmeZoComponent
import com.lanmezo.core.experiences.Manager
import com.lanmezo.core.experiences.Orchestrator

private lateinit var _lanmeZoComponent: LanmeZoComponent
/**
 * Throws UninitializedPropertyAccessException if read before initLanmezo has run.
 */
fun getLanmeZoComponent(): LanmeZoComponent = _lanmeZoComponent

lateinit var manager: Manager

@JvmOverloads
fun initLanmezo(application: Application) {
    _lanmeZoComponent = DaggerLanmeZoComponent.factory().create(application)
    // Each call builds a new Manager around a fresh Orchestrator.
    manager = Manager(Orchestrator())
}
