/*
 * Dagger module that binds the analytics repository and upload datasource interfaces to their
 * implementations. It also builds the Retrofit upload API against a fixed base URL.
 */
package com.lanmezo.analytics.di

import com.lanmezo.analytics.AnalyticsRepository
import com.lanmezo.analytics.AnalyticsRepositoryImpl
import com.lanmezo.analytics.datasource.AnalyticsUploadDatasource
import com.lanmezo.analytics.datasource.analyticsupload.AnalyticsUploadApi
import com.lanmezo.analytics.datasource.analyticsupload.AnalyticsUploadDatasourceImpl

import dagger.Binds
import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
internal abstract class AnalyticsModule {
    @Binds
    internal abstract fun provideAnalyticsRepository(analyticsRepositoryImpl: AnalyticsRepositoryImpl): AnalyticsRepository
    @Binds
    internal abstract fun provideAnalyticsUploadDatasource(analyticsUploadDatasourceImpl: AnalyticsUploadDatasourceImpl): AnalyticsUploadDatasource
    companion object {
        @Provides
        internal fun provideAnalyticsUploadApi(): AnalyticsUploadApi {
            // This provider is unscoped, so every injection builds a fresh OkHttpClient and
            // Retrofit instance. The Gson converter parses JSON bodies into entity classes.
            return Retrofit.Builder()
                .baseUrl("https://vendor.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClient.Builder().build())
                .build()
                .create(AnalyticsUploadApi::class.java)
        }
    }
}
