package com.lanmezo.core.experiences

/** A link that names no experience of the SDK. */
class LanmeZoUnknownUrlException(message: String) : Exception(message)

/** An experience that the asked entry point can't give. */
class LanmeZoUnknownExperienceException(message: String) : Exception(message)
