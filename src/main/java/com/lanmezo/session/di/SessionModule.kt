/*
 * Tells Dagger how to get the session pieces. The Retrofit instance creates the ReferenceApiV3
 * implementation, and SessionRepositoryImpl is bound as SessionRepository, so injecting the
 * interface yields the implementation.
 */
package com.lanmezo.session.di

import com.lanmezo.session.SessionRepository
import com.lanmezo.session.SessionRepositoryImpl
import com.lanmezo.session.datasource.reference.v3.ReferenceApiV3
import dagger.Binds
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
abstract class SessionModule {

    companion object {

        @Provides
        @JvmName("provideReferenceApiV3\$session_release")
        internal fun provideReferenceApiV3(retrofit: Retrofit): ReferenceApiV3 {
            return retrofit.create(ReferenceApiV3::class.java)
        }
    }

    @Binds
    internal abstract fun provideSessionRepository(sessionRepositoryImpl: SessionRepositoryImpl): SessionRepository
}
