package com.lanmezo.capabilities.di

import com.lanmezo.capabilities.CapabilitiesRepository
import com.lanmezo.core.getLanmeZoComponent

interface CapabilitiesComponent {
    fun getCapabilitiesRepository(): CapabilitiesRepository
}

/**
 * The capabilities component over the core component that initLanmezo built.
 */
fun newCapabilitiesModuleComponent(): CapabilitiesComponent =
    DaggerCapabilitiesComponent.builder().lanmeZoComponent(getLanmeZoComponent()).build()
