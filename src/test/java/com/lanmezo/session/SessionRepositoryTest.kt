/*
 * Builds the reference repository over a Retrofit client from HttpClientModule, with the base URL
 * set first, then fetches the reference for two call links. A known call must give Success with a
 * JWT and no consent; an unknown call must give Error. The custom runner starts the stub server
 * before any test runs.
 */
package com.lanmezo.session

import android.app.Application
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.lanmezo.httpclient.di.HttpClientModule
import com.lanmezo.pratik.Result
import com.lanmezo.session.datasource.reference.v3.ReferenceDataSourceV3Impl
import com.lanmezo.session.di.`SessionModule_Companion_ProvideReferenceApiV3$session_releaseFactory`
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.hosts.StubServer

/**
 * The reference fetch the support call starts with (J37): the link's last path segment names the
 * call; the service's refusal gives an Error, so the scenario fails instead of calling.
 */
@RunWith(SessionRepositoryTest.Runner::class)
@Config(application = Application::class)
class SessionRepositoryTest {

    /**
     * Starting the stub server in the runner's constructor means it is already running before the
     * test method sends its first request.
     */
    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        init {
            StubServer.start()
        }
    }

    @Test
    fun referenceOfTheLinkedCallOrError() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // The base URL has to be set before provideRetrofit builds the client.
        HttpClientModule.initBaseUrl("https://support.lanmezo.example/")
        val api = `SessionModule_Companion_ProvideReferenceApiV3$session_releaseFactory`
            .`provideReferenceApiV3$session_release`(HttpClientModule("test", 1).provideRetrofit(context))
        val repository = SessionRepositoryImpl(ReferenceDataSourceV3Impl(api, context))

        val found = repository.getReference(Uri.parse("https://support.lanmezo.example/call/joe-ch?displayname=dcs-1"))
        assertTrue(found is Result.Success)
        // The token's text up to its first dot must equal the link's last path segment, joe-ch.
        assertEquals("joe-ch", (found as Result.Success).success.rtccJwt!!.substringBefore('.'))
        assertTrue(found.success.useCase.consent == null)

        val unknown = repository.getReference(Uri.parse("https://support.lanmezo.example/call/nobody"))
        assertTrue(unknown is Result.Error)
    }
}
