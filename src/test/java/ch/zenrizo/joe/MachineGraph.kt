/*
 * Builds the app's database, preferences, Retrofit-backed repositories and a connected Wi-Fi
 * machine for tests, and each call constructs new objects from AppModule and PreConsentModule
 * instead of keeping them. connectedWifiFrog has a fixed order: the PIN is stored under the frog's
 * unique name before Connection.connect, so it is already known when the connection runs.
 */
package ch.zenrizo.joe

import allatro.src.connection.common.Connection
import allatro.src.connection.common.SecurityManager
import allatro.src.connection.wifi.WifiFrog
import android.app.Application
import ch.zenrizo.joe.api.interceptors.TokenAuthenticator
import ch.zenrizo.joe.api.interceptors.TokenInterceptor
import ch.zenrizo.joe.api.repositories.AppSettingsRepository
import ch.zenrizo.joe.api.repositories.ProductRepository
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository
import ch.zenrizo.joe.di.AppModule
import ch.zenrizo.joe.di.PreConsentModule
import ch.zenrizo.joe.room.AppDatabase
import org.robolectric.RuntimeEnvironment
import stubs.machine.StandInMachine

/** The app's objects built as di/AppModule and PreConsentModule provide them (no user signed in). */
object MachineGraph {
    /**
     * A getter is read on each access, so every use takes the application of the running test
     * rather than one captured when the object first loaded.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun database(): AppDatabase = AppModule.provideAppDatabase(app)

    fun userPreferences() =
        UserPreferencesRepository(PreConsentModule.provideSharedPreferences(app), AppModule.provideAuthService(app))

    /**
     * Each call makes a new UserPreferencesRepository and OkHttp client, and the token interceptor
     * and authenticator share that one instance.
     */
    private fun retrofit() = userPreferences().let {
        AppModule.provideRetrofit(AppModule.providesOkHttpClient(TokenInterceptor(it), TokenAuthenticator(it)))
    }

    fun productRepository() = ProductRepository(
        database(), AppModule.provideCustomizedProductsService(retrofit()), userPreferences())

    fun appSettingsRepository() = AppSettingsRepository(
        database(), AppModule.provideUserApiService(retrofit()), userPreferences(),
        AppModule.provideScope(), AppModule.provideIODispatcher())

    /** The stand-in machine over Wi-Fi, its PIN known, connected as the app connects a found machine. */
    fun connectedWifiFrog(): WifiFrog {
        AppDatabase.closeDatabase() // each test has a fresh file system
        val frog = StandInWifi.frog()
        SecurityManager.initialize("test", mutableMapOf<String, String>() to mutableMapOf(), { _, _, _ -> })
        SecurityManager.store(frog.uniqueName, pin = StandInMachine.pin())
        Connection.connect(frog)
        return frog
    }
}
