/*
 * Supplies annotation settings as a Single. It fetches them through the API from a configured URL
 * and maps them to domain settings, or else reads and maps a bundled asset file; a missing API
 * also triggers that fallback.
 */
package com.lanmezo.advancedannotations.data

import android.content.Context

import com.google.gson.Gson
import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI
import com.lanmezo.advancedannotations.domain.AdvancedAnnotationsRepository
import com.lanmezo.advancedannotations.domain.settings.Setting

import io.reactivex.rxjava3.core.Single

internal class AdvancedAnnotationsRepositoryImpl(
    private val api: API?,
    private val settingsUrl: AdvancedAnnotationsAPI.AdvancedAnnotationsSettingsUrl?,
    private val context: Context,
) : AdvancedAnnotationsRepository {

    /**
     * Blocking read of the bundled JSON asset. It is only called inside Single.fromCallable, so
     * I/O and parse errors reach subscribers as errors instead of being thrown.
     */
    private fun parseLocalFile(): List<Setting> {
        val gson = Gson()
        val local = context.assets.open("default/annotations.json").use { it.readBytes() }
        return gson.fromJson(String(local), AnnotationSettingsEntity::class.java)
            .run(::mapToDomain)
    }

    // Falls back to the bundled settings when no remote URL or API is available.
    override fun fetchSettings(): Single<List<Setting>> =
        settingsUrl
            ?.url
            ?.let { url ->
                api
                    ?.fetchSettings(url)
                    ?.map(::mapToDomain)
            }
            ?: Single.fromCallable { parseLocalFile() }
}
