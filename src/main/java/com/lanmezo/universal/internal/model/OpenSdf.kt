package com.lanmezo.universal.internal.model

/** The other side's request to open an SDF experience (SDF_OPEN data): the experience's address. */
data class OpenSdf(val url: String)
