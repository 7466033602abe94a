package com.lanmezo.advancedannotations.data

/** The settings file (default/annotations.json or the remote one) as Gson reads it. */
internal data class AnnotationSettingsEntity(val settings: List<SettingEntity>)

/** pcx and pcy are the hot point in percent; period in milliseconds. */
internal data class SettingEntity(
    val svgs: List<String>?,
    val pcx: Int?,
    val pcy: Int?,
    val width: Int?,
    val height: Int?,
    val period: Int?,
)
