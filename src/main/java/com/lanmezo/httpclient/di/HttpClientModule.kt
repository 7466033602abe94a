/*
 * Builds a Retrofit whose base URL is read from a process-wide field when it is provided.
 * initBaseUrl must therefore run first. A Retrofit built earlier keeps the URL it was given.
 */
package com.lanmezo.httpclient.di

import android.content.Context
import com.lanmezo.httpclient.interceptors.UserAgentInterceptor
import com.lanmezo.universal.api.Environment
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Gives the SDK's Retrofit: the base URL of the platform the last link named, and the SDK's
 * User-Agent on every request.
 */
@Module
class HttpClientModule(private val versionName: String, private val versionMucl: Int) {

    @Provides
    fun provideRetrofit(context: Context): Retrofit {
        // versionCode is deprecated in favour of the long version code, and this int is widened to
        // Long.
        @Suppress("DEPRECATION")
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
        val client = OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor(appVersion, context.packageName, versionName, versionMucl))
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
    }

    companion object {
        /**
         * Volatile, so a URL set on one thread is seen by the thread that builds the Retrofit. It
         * starts as the production environment's URL.
         */
        @Volatile
        private var baseUrl: String = Environment.PROD.baseUrl()

        fun initBaseUrl(baseUrl: String) {
            this.baseUrl = baseUrl
        }
    }
}
