package ch.zenrizo.joe

import allatro.src.connection.bluetooth.interfaces.Logger
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import ch.zenrizo.joe.api.interceptors.TokenAuthenticator
import ch.zenrizo.joe.api.interceptors.TokenInterceptor
import ch.zenrizo.joe.api.managers.CountryManager
import ch.zenrizo.joe.api.repositories.AppSettingsRepository
import ch.zenrizo.joe.api.repositories.CoffeeMachineRepository
import ch.zenrizo.joe.api.repositories.DefinitionsRepository
import ch.zenrizo.joe.api.repositories.ProductRepository
import ch.zenrizo.joe.api.repositories.ServerDocumentsRepository
import ch.zenrizo.joe.api.repositories.ShopRepository
import ch.zenrizo.joe.api.repositories.SupportedVersionRepository
import ch.zenrizo.joe.api.repositories.SyncingRepository
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository
import ch.zenrizo.joe.api.repositories.UserRepository
import ch.zenrizo.joe.di.AppModule
import ch.zenrizo.joe.di.PreConsentModule
import ch.zenrizo.joe.fragments.more.MoreFragmentViewModel
import ch.zenrizo.joe.fragments.more.UserViewModel
import ch.zenrizo.joe.room.AppDatabase
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.hosts.StubServer

/**
 * The app's objects joined as di/AppModule, di/PreConsentModule and the @Inject constructors join
 * them (the checked-in Dagger component waits for the support SDK), against the stub server; and
 * the user who fills in the sign-in page that the More menu opens in a browser.
 */
class AppGraph {
    val app: Application = RuntimeEnvironment.getApplication()

    init {
        StubServer.start()
        // as ApplicationBase.initLogger does first at start
        Logger.setLogger(allatro.src.bluetooth.Logger(), BuildConfig.LOGGING_ENABLED)
        AppDatabase.test = true
        // a browser for AppAuth to open the sign-in page in
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply {
                packageName = browser.packageName
                @Suppress("DEPRECATION")
                signatures = arrayOf(Signature("00"))
            })
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("http")
                addDataScheme("https")
            })
        }
    }

    val prefs = PreConsentModule.provideSharedPreferences(app)
    val documents = ServerDocumentsRepository(
        PreConsentModule.provideServerDocumentsService(), PreConsentModule.provideFileService(), app,
        PreConsentModule.provideRootDir(app)
    )
    val userPrefs = UserPreferencesRepository(prefs, AppModule.provideAuthService(app))
    private val okHttp = AppModule.providesOkHttpClient(TokenInterceptor(userPrefs), TokenAuthenticator(userPrefs))
    private val retrofit = AppModule.provideRetrofit(okHttp)
    val db: AppDatabase = AppModule.provideAppDatabase(app)
    private val userApi = AppModule.provideUserApiService(retrofit)
    val definitions = DefinitionsRepository(
        AppModule.provideDefinitions(retrofit), AppModule.provideJuraCloudService(okHttp), prefs
    )
    val shop = ShopRepository(AppModule.provideShopApiService(retrofit))
    val generalService = AppModule.provideGeneralService(retrofit)
    val supportedVersion = SupportedVersionRepository(generalService, prefs, userPrefs)
    val appSettings = AppSettingsRepository(db, userApi, userPrefs, AppModule.provideScope(), AppModule.provideIODispatcher())
    private val products = ProductRepository(db, AppModule.provideCustomizedProductsService(retrofit), userPrefs)
    val machines = CoffeeMachineRepository(db, AppModule.provideMachineApiService(retrofit), userPrefs, products)
    val syncing = SyncingRepository(appSettings, machines, products)
    val addressApi = AppModule.provideAddressApiService(retrofit)
    val miscApi = AppModule.provideMiscApiService(retrofit)

    /** View-model scoped, as in the component: one per view model. */
    fun countryManager() = CountryManager(definitions, shop)

    fun userViewModel() = UserViewModel(
        UserRepository(userApi, userPrefs, syncing), userPrefs, syncing, definitions, supportedVersion, db, app
    )

    /**
     * Opens the More menu's sign-in (or registration) page as its browser would, fills in the
     * form's fields and follows the page's answer back into the app as AppAuth's redirect does;
     * then, as MoreMenuFragment, hands a response to the user view model. Returns the view model.
     */
    fun signIn(user: String, password: String, register: Boolean = false, viewModel: UserViewModel = userViewModel()): UserViewModel {
        val intent = MoreFragmentViewModel(userPrefs, countryManager()).getAuthRequestIntent(!register)
        val request = AuthorizationRequest.jsonDeserialize(intent.getStringExtra("authRequest")!!)
        @Suppress("DEPRECATION")
        val page = intent.getParcelableExtra<Intent>("authIntent")!!.data.toString()
        val location = browse(page, "username" to user, "password" to password, "email" to "$user@example.org")
        val redirect = Uri.parse(location)
        val result = if (redirect.getQueryParameter("error") != null) {
            AuthorizationException.fromOAuthRedirect(redirect).toIntent()
        } else {
            AuthorizationResponse.Builder(request).fromUri(redirect).build().toIntent()
        }
        AuthorizationResponse.fromIntent(result)?.let { response -> viewModel.initializeToken(response) {} }
        return viewModel
    }

    /** The user's browser: opens a page, posting its form fields if any, and returns where the answer points (its Location). */
    fun browse(page: String, vararg form: Pair<String, String>): String? = runBlocking(Dispatchers.IO) {
        (URL(page).openConnection() as HttpURLConnection).run {
            instanceFollowRedirects = false
            if (form.isNotEmpty()) {
                doOutput = true
                setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                outputStream.use { out ->
                    out.write(form.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }.toByteArray())
                }
            }
            responseCode
            getHeaderField("Location").also { disconnect() }
        }
    }

    fun close() = AppDatabase.closeDatabase()

    companion object {
        /** Turns the main looper until [value] gives something other than null or false (15 s at most). */
        fun <T : Any> waitFor(value: () -> T?): T {
            val until = System.currentTimeMillis() + 15000
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                value()?.takeIf { it != false }?.let { return it }
                Thread.sleep(10)
            }
            throw AssertionError("timed out")
        }

        /** Runs a call off the main thread while the main looper turns, and returns its result. */
        @OptIn(DelicateCoroutinesApi::class)
        fun <T> await(block: suspend () -> T): T {
            val call = GlobalScope.async(Dispatchers.IO) { block() }
            waitFor { call.isCompleted }
            return runBlocking { call.await() }
        }

        /** Turns the main looper for a while, for what must not happen. */
        fun settle() {
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        }
    }
}
