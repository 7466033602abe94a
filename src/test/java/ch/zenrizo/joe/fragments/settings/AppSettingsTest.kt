/*
 * Opens the app, then calls the lambdas of two AppSettings.custom entries directly instead of
 * tapping them. The version entry must fill rvAppVersion with a row holding the build's version
 * name. The cache entry must show DeleteCacheDialog, whose delete button removes a file the test
 * wrote into filesDir beforehand.
 */
package ch.zenrizo.joe.fragments.settings

import allatro.src.bluetooth.Context
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.BuildConfig
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import ch.zenrizo.joe.constants.AppSettings
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * J27: from the app settings' own entries, the version screen shows the app's version and the
 * delete-cache dialog removes the app's files.
 */
class AppSettingsTest : RealStartBase() {
    /**
     * Throws if no entry has this text key or if its lambda is null.
     */
    private fun entry(text: Int) = AppSettings.custom.first { it.textKey == text }.lambda!!

    @Test
    fun versionIsShownAndCacheIsDeleted() {
        val god = start.start()
        entry(R.string.joe_app_settings_menu_software_version)(Context(god))
        start.waitFor { god.findViewById<RecyclerView>(R.id.rvAppVersion)?.childCount ?: 0 > 0 }
        val rows = start.rows(R.id.rvAppVersion)
        assertTrue(rows.toString(), rows.any { BuildConfig.VERSION_NAME in it })

        val cached = File(god.filesDir, "cached.json").apply { writeText("{}") }
        entry(R.string.joe_app_settings_menu_app_cache)(Context(god))
        // The dialog is searched among each top-level fragment's child fragments, and counts only
        // once its view exists.
        fun dialog() = god.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<DeleteCacheDialog>().firstOrNull { it.view != null }
        start.waitFor { dialog() != null }
        dialog()!!.requireView().findViewById<Button>(R.id.button_delete_cache).performClick()
        // A fixed wait that gives the deletion time to finish.
        start.waitFor(2000) { false }
        assertFalse(cached.exists())
    }
}
