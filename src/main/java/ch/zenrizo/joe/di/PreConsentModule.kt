/*
 * Hilt module in the singleton component that supplies shared preferences, two Retrofit services
 * against the same base URL, and the app's internal files directory. No binding is scoped, so each
 * injection point runs its provider again and gets a fresh Retrofit service or File object.
 */
package ch.zenrizo.joe.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import ch.zenrizo.joe.api.FileService
import ch.zenrizo.joe.api.ServerDocumentsService

import com.google.gson.GsonBuilder
import com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.io.File

import javax.inject.Named

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object PreConsentModule {

    const val ROOD_DIR = "rootDir"

    /**
     * Android returns the same SharedPreferences object for the same file name within a process,
     * so repeated injection still shares state.
     */
    @Provides
    fun provideSharedPreferences(application: Application): SharedPreferences =
        application.getSharedPreferences("pref_file", Context.MODE_PRIVATE)

    /**
     * The sandwich call adapter wraps results as ApiResponse instead of throwing on failure, and
     * Gson with serializeNulls writes null fields rather than omitting them.
     */
    @Provides
    fun provideServerDocumentsService(): ServerDocumentsService =
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .baseUrl("https://api.coffee-vendor.example/api/")
            .client(OkHttpClient.Builder().build())
            .build()
            .create(ServerDocumentsService::class.java)

    /**
     * Built the same way as the documents service, with its own OkHttpClient and Retrofit
     * instance, since neither is shared through injection.
     */
    @Provides
    fun provideFileService(): FileService =
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .baseUrl("https://api.coffee-vendor.example/api/")
            .client(OkHttpClient.Builder().build())
            .build()
            .create(FileService::class.java)

    /**
     * Resolves to the app's private internal storage directory through the application context.
     */
    @Provides
    @Named(ROOD_DIR)
    fun provideRootDir(@ApplicationContext appContext: Context): File =
        appContext.filesDir
}
