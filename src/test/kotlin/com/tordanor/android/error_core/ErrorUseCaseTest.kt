/*
 * Unit tests of ErrorUseCase that run it with fake collaborators built by a local reflection proxy
 * and read the ErrorStartEvent it emits. screenFor delivers an error through a
 * PreNavigationSetupEvent, subscribes to the use case's eventFlow, sends InitialAction and returns
 * the start event's ErrorScreenModel. Because the use case is a field, each test method gets a
 * fresh one. Calls to screenFor within one test share it, which lets the second test show that a
 * network error keeps the previous screen's buttons.
 */
package com.tordanor.android.error_core

import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.error_core.entity.ErrorAction
import com.tordanor.android.error_core.entity.ErrorEvent
import com.tordanor.android.error_core.entity.ErrorScreenModel
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class ErrorUseCaseTest {

    /**
     * Proxy answers are looked up by method name only, so overloads share one answer. Methods
     * without an answer return false if they return a primitive Boolean and null otherwise; a null
     * answer also falls through to these defaults.
     */
    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap()[method.name] ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    private fun newUseCase(): ErrorUseCase {
        // The only support phone, which the geo-block screen is expected to list.
        AppConfigProvider.initialize(fake<AppConfig>("getSupportPhones" to listOf("+100")))
        val repository = LoginRepositoryImpl().apply {
            loginSharedPrefDataSource = LoginSharedPrefDataSource().apply {
                // The stored and system identities carry different serial numbers, so the
                // assertion in the first test shows which source the model used.
                sharedPreferencesGet = fake<SharedPreferencesGet>("getStoredLoginSystemData" to LoginGetFromSystemDTO("", "SN-stored", "", "", ""))
            }
        }
        val system = fake<SystemProvider>("getLoginSystemData" to LoginGetFromSystemDTO("AA:BB", "SN-system", "", "", ""))
        val dispatchers = TestDispatchers(Dispatchers.Unconfined, Dispatchers.Default)
        return ErrorUseCase(repository, MasterBrain(), system, dispatchers)
    }

    /**
     * Shared by every screenFor call in one test method, and rebuilt for each method by JUnit.
     */
    private val useCase = newUseCase()

    private fun screenFor(error: InternalErrorResult, useCase: ErrorUseCase = this.useCase): ErrorScreenModel = runBlocking {
        // The error reaches the use case the way navigation setup hands it over, before
        // InitialAction asks for the screen.
        useCase.onBrainEvent(
            BrainEvent.PreNavigationSetupEvent(CommonAction.ProvideErrorData(DataResult.error<Any>(internalError = error)), NavigationItems.HOME)
        )
        // UNDISPATCHED runs the coroutine at once up to its first suspension, so the collector is
        // subscribed before InitialAction emits; a lazily started collector could miss the event.
        val event = async(start = CoroutineStart.UNDISPATCHED) { useCase.eventFlow.first() }
        useCase.onAction(ErrorAction.InitialAction)
        // The await fails after five seconds, and the cast throws if the first event is not an
        // ErrorStartEvent.
        val start = withTimeout(5_000) { event.await() } as ErrorEvent.ErrorStartEvent
        // The start event carries the same error that was delivered.
        assertEquals(error, start.requestStatus?.internalError)
        start.errorModel
    }

    @Test
    fun eachErrorShowsItsOwnButtonsAndMessages() {
        val geoBlock = screenFor(InternalErrorResult.GEO_BLOCK_ERROR)
        // Geo-block: geo-block set, no retry button, not the no-connection screen.
        assertEquals(listOf(true, false, false), listOf(geoBlock.isGeoblock, geoBlock.isTryAgainBtnVisible, geoBlock.noConnect))
        // A half-stored device identity is replaced whole by the system's.
        assertEquals("AA:BB" to "SN-system", geoBlock.mac to geoBlock.serialNumber)
        assertEquals(listOf("+100"), geoBlock.phonesList)

        val offline = screenFor(InternalErrorResult.NO_INTERNET_CONNECTION)
        // Offline shows retry and the no-connection state.
        assertEquals(listOf(false, true, true), listOf(offline.isGeoblock, offline.isTryAgainBtnVisible, offline.noConnect))

        val expired = screenFor(InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED)
        assertEquals(true to true, expired.isRedirectToPortal to expired.isTryAgainBtnVisible)

        val spam = screenFor(InternalErrorResult.SPAM_BLOCK)
        // A spam block offers no retry, no credential change and no PIN change.
        assertEquals(listOf(false, false, false), listOf(spam.isTryAgainBtnVisible, spam.isChangeCredentialBtnVisible, spam.isChangePinEnable))
    }

    @Test
    fun aNetworkErrorKeepsTheButtonsOfTheScreenBefore() {
        // On a fresh use case, with no earlier screen, a network error has no credential button.
        assertEquals(false, screenFor(InternalErrorResult.NETWORK_EXCEPTION, newUseCase()).isChangeCredentialBtnVisible)

        val credentials = screenFor(InternalErrorResult.BAD_CREDENTIALS)
        assertEquals(true to true, credentials.isChangeCredentialBtnVisible to credentials.isTryAgainBtnVisible)

        val network = screenFor(InternalErrorResult.NETWORK_EXCEPTION)
        // After the bad-credentials screen, the same use case keeps its credential and retry
        // buttons for the network error.
        assertEquals(true to true, network.isChangeCredentialBtnVisible to network.isTryAgainBtnVisible)
    }
}
