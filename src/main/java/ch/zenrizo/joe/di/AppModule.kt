/*
 * Wires the network and coroutine dependencies for view models. One OkHttpClient carries the token
 * interceptor and authenticator, and it feeds every Retrofit built here. The shared Retrofit turns
 * service interfaces into implementations, while the cloud and icon services each build a separate
 * Retrofit over that same client. Scoped providers yield one instance per view model, and the
 * unscoped ones run again for each injection.
 */
package ch.zenrizo.joe.di

import android.content.Context

import ch.zenrizo.joe.ApplicationDataLoader
import ch.zenrizo.joe.BuildConfig
import ch.zenrizo.joe.api.AddressApiService
import ch.zenrizo.joe.api.CoffeeMachineIconApiService
import ch.zenrizo.joe.api.CustomizedProductsService
import ch.zenrizo.joe.api.DefinitionsApiService
import ch.zenrizo.joe.api.GeneralService
import ch.zenrizo.joe.api.JuraCloudApiService
import ch.zenrizo.joe.api.MachineApiService
import ch.zenrizo.joe.api.MiscApiService
import ch.zenrizo.joe.api.RecipesApiService
import ch.zenrizo.joe.api.ShopApiService
import ch.zenrizo.joe.api.UserApiService
import ch.zenrizo.joe.api.interceptors.TokenAuthenticator
import ch.zenrizo.joe.api.interceptors.TokenInterceptor
import ch.zenrizo.joe.room.AppDatabase

import com.google.gson.GsonBuilder
import com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ViewModelScoped

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import net.openid.appauth.AuthorizationService

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Installed in the view model component (as the checked-in Dagger component has it): the joe API
 * services share one Retrofit on BuildConfig.JOE_API_URL per view model; the cloud and the
 * machine images have their own base URLs.
 */
@Module
@InstallIn(ViewModelComponent::class)
object AppModule {

    /**
     * The interceptor sees every request on this client, and OkHttp calls the authenticator when a
     * response comes back 401, so both apply to all three base URLs.
     */
    @Provides
    @ViewModelScoped
    fun providesOkHttpClient(tokenInterceptor: TokenInterceptor, tokenAuthenticator: TokenAuthenticator): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(tokenInterceptor)
            .authenticator(tokenAuthenticator)
            .build()

    @Provides
    @ViewModelScoped
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit = retrofit(BuildConfig.JOE_API_URL, okHttpClient)

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling its siblings or the scope;
     * the work runs on the IO pool.
     */
    @Provides
    @ViewModelScoped
    fun provideScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Provides
    @ViewModelScoped
    fun provideIODispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * Unscoped, so this call repeats for each injection site.
     */
    @Provides
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase = AppDatabase.getDatabase(context)

    /**
     * Each injection gets a new AuthorizationService.
     */
    @Provides
    fun provideAuthService(@ApplicationContext context: Context): AuthorizationService = AuthorizationService(context)

    /**
     * Returns the one object instance, so every injection shares it.
     */
    @Provides
    fun provideApplicationDataLoader(): ApplicationDataLoader = ApplicationDataLoader

    /**
     * Every service provider below is unscoped: each injection makes a new proxy over the
     * per-view-model Retrofit.
     */
    @Provides
    fun provideUserApiService(retrofit: Retrofit): UserApiService = retrofit.create(UserApiService::class.java)

    @Provides
    fun provideMachineApiService(retrofit: Retrofit): MachineApiService = retrofit.create(MachineApiService::class.java)

    @Provides
    fun provideAddressApiService(retrofit: Retrofit): AddressApiService = retrofit.create(AddressApiService::class.java)

    @Provides
    fun provideShopApiService(retrofit: Retrofit): ShopApiService = retrofit.create(ShopApiService::class.java)

    @Provides
    fun provideMiscApiService(retrofit: Retrofit): MiscApiService = retrofit.create(MiscApiService::class.java)

    @Provides
    fun provideRecipeApiService(retrofit: Retrofit): RecipesApiService = retrofit.create(RecipesApiService::class.java)

    @Provides
    fun provideDefinitions(retrofit: Retrofit): DefinitionsApiService = retrofit.create(DefinitionsApiService::class.java)

    @Provides
    fun provideGeneralService(retrofit: Retrofit): GeneralService = retrofit.create(GeneralService::class.java)

    @Provides
    fun provideCustomizedProductsService(retrofit: Retrofit): CustomizedProductsService =
        retrofit.create(CustomizedProductsService::class.java)

    /**
     * A new Retrofit is built on each injection, reusing the scoped client and hence its token
     * handling.
     */
    @Provides
    fun provideJuraCloudService(okHttpClient: OkHttpClient): JuraCloudApiService =
        retrofit(BuildConfig.JURA_CLOUD_URL, okHttpClient).create(JuraCloudApiService::class.java)

    /**
     * Retrofit rejects a base URL that does not end in a slash, so one is appended; a storage URL
     * ending in a path segment such as /images then resolves relative paths under that segment.
     */
    @Provides
    fun provideCoffeeMachineIconService(okHttpClient: OkHttpClient): CoffeeMachineIconApiService =
        retrofit(BuildConfig.JOE_STORAGE_URL + "/", okHttpClient).create(CoffeeMachineIconApiService::class.java)

    /**
     * Gson with serializeNulls writes null properties as explicit JSON nulls instead of dropping
     * them, and the sandwich call adapter lets service methods return ApiResponse wrappers.
     */
    private fun retrofit(baseUrl: String, okHttpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .build()
}
