/*
 * Converts parsed settings entities into domain Setting values, one per entry.
 */
package com.lanmezo.advancedannotations.data

import com.lanmezo.advancedannotations.domain.settings.Setting
import com.lanmezo.advancedannotations.domain.settings.pointerSetting

/**
 * If any of svgs, pcx, pcy, width or height is missing, the entry becomes pointerSetting; period
 * may stay null.
 */
private fun mapToDomain(entity: SettingEntity): Setting =
    if (
        entity.svgs != null &&
        entity.pcx != null &&
        entity.pcy != null &&
        entity.width != null &&
        entity.height != null
    ) {
        // pcx and pcy are divided by 100, so 50 becomes 0.5f.
        Setting(
            entity.svgs.map(::mapToDomain),
            entity.pcx.toFloat() / 100,
            entity.pcy.toFloat() / 100,
            entity.width,
            entity.height,
            entity.period,
        )
    } else {
        pointerSetting
    }

private fun mapToDomain(entity: String): Setting.SVG =
    Setting.SVG(entity)

internal fun mapToDomain(entity: AnnotationSettingsEntity): List<Setting> =
    entity.settings.map(::mapToDomain)
