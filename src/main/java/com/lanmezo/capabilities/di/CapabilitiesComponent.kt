package com.lanmezo.capabilities.di

import com.lanmezo.capabilities.CapabilitiesRepository
import com.lanmezo.core.lanmeZoComponent

interface CapabilitiesComponent {
    fun getCapabilitiesRepository(): CapabilitiesRepository
}

/**
 * The capabilities component over the core component that initLanmezo built.
 */
fun newCapabilitiesModuleComponent(): CapabilitiesComponent =
    DaggerCapabilitiesComponent.builder().lanmeZoComponent(lanmeZoComponent).build()
