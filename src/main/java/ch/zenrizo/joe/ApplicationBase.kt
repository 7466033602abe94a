/*
 * Sets up the app when the process starts: the shared error text, the logger and tracking of
 * whether any activity is resumed. All other setup runs on a background coroutine that first
 * suspends until the legal documents are accepted, then initializes BLE, Sentry, Rive and the XML
 * parser, loads settings, syncs server documents and prunes statistics. The companion object holds
 * state shared with the rest of the app: appSettings, which is replaced once settings load, and
 * activityVisible. The injected repositories are only read inside that coroutine, after Hilt has
 * filled them during super.onCreate.
 */
package ch.zenrizo.joe

import android.app.Activity
import android.os.Bundle
import app.rive.runtime.kotlin.core.Rive
import ch.zenrizo.joe.api.repositories.DocumentType
import ch.zenrizo.joe.api.repositories.ServerDocumentsRepository
import ch.zenrizo.joe.compose.screens.firststart.FirstStartRepository
import ch.zenrizo.joe.helpers.service.JsonParser
import ch.zenrizo.joe.room.AppDatabase
import dagger.hilt.android.HiltAndroidApp
import io.sentry.Hint
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import javax.inject.Inject
import allatro.src.android_utils.GeneralUtils
import allatro.src.bluetooth.Context
import allatro.src.bluetooth.XmlFactory
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.interfaces.Xml
import allatro.src.shared_helpers.XMLParser
import allatro.src.shared_model.json.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Base application for the real App
 */
@HiltAndroidApp
class ApplicationBase : Hilt_ApplicationBase() {
    /**
     * Filled by Hilt in super.onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var firstStartRepository: FirstStartRepository

    @Inject
    lateinit var serverDocumentsRepository: ServerDocumentsRepository

    companion object {
        private const val TAG = "ApplicationBase"

        /** The app's menu lock (PIN, wrong tries, lock date); loaded at start. */
        var appSettings = AppSettings()

        /** Whether one of the app's activities is resumed (kept by onCreate's lifecycle callbacks). */
        var activityVisible = false

        /**
         * onCreate calls this before any Logger.debug call, and the build flag decides whether
         * output is enabled.
         */
        fun initLogger() {
            Logger.setLogger(allatro.src.bluetooth.Logger(), BuildConfig.LOGGING_ENABLED)
        }

        /**
         * Redirects xml factory call to non android xml factory.
         * Initializes XMLParser.
         *
         * @param context Application context
         */
        fun initXmlParser(context: Context, serverDocumentsRepository: ServerDocumentsRepository) {
            // The factory is swapped before XMLParser.initialize runs, so the parser is set up
            // with the non-Android factory.
            Xml.pullParserFactory = XmlFactory()
            // Each requested file name resolves to the highest-version XML document the repository
            // holds; the trailing lambda does nothing.
            XMLParser.initialize(context, { fileName: String ->
                serverDocumentsRepository.loadHighestVersionFile(DocumentType.XML, fileName)
            }) { }
        }
    }

    /**
     * Init BLE
     */
    fun initBle(context: Context) {
        Logger.debug(TAG, "initBle")

        GeneralUtils.initRxJava()
        GeneralUtils.initBLE(context)
    }

    fun initSentry() {
        val sentryDSN = BuildConfig.SENTRY_DSN
        // An empty DSN in the build config skips Sentry setup entirely.
        if (sentryDSN.isNotEmpty()) {
            SentryAndroid.init(
                this
            ) { options: SentryAndroidOptions ->
                options.dsn = sentryDSN
                options.environment = "Production"
                // Returning null discards the event, so DEBUG-level events are never sent, while
                // every other level passes through unchanged.
                options.setBeforeSend { event: SentryEvent, _: Hint ->
                    if (SentryLevel.DEBUG == event.level) {
                        return@setBeforeSend null
                    } else {
                        return@setBeforeSend event
                    }
                }
                Logger.debug("SENTRY", options.environment)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // This reads a resource, so it runs after super.onCreate, and it replaces the global's
        // hard-coded default text.
        UNKNOWN_ERROR = getString(R.string.joe_general_error)
        initLogger()
        // Switching from activity A to B pauses A (false) and then resumes B (true), so the flag
        // is false only between those two callbacks or while the app is in the background.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) { activityVisible = true }
            override fun onActivityPaused(activity: Activity) { activityVisible = false }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

        Logger.debug(TAG, "Waiting for accepting LegalDocs")
        // onCreate returns at once; this coroutine is not tied to any lifecycle and runs on IO
        // threads.
        GlobalScope.launch(Dispatchers.IO) {
            // If the legal documents are never accepted, nothing below this line runs.
            firstStartRepository.legalTextChecker.suspendUntilAccepted()
            val androidContext = if (applicationContext is Activity) {
                throw IllegalArgumentException("The applicationContext is not an activity as required")
            } else {
                Context(applicationContext)
            }
            Logger.debug(TAG, "initialization started")
            initBle(androidContext)
            initSentry()
            Rive.init(applicationContext)
            initXmlParser(androidContext, serverDocumentsRepository)
            // A null result keeps the default AppSettings.
            JsonParser.loadAppSettings(androidContext)?.let { appSettings = it }
            serverDocumentsRepository.checkVersionAndDownloadFiles()
            AppDatabase.getDatabase(androidContext.androidContext).happyMomentDao()
                .pruneOldStatistics()
            Logger.debug(TAG, "initialization finished")
        }
    }
}
