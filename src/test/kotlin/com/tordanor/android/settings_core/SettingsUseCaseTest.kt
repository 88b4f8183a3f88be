/*
 * Tests SettingsUseCase's back navigation by device kind and two profile settings that pass
 * through SettingsRepositoryImpl. useCase() builds one over stubbed preferences and API. back()
 * subscribes to eventFlow before it sends the action, then returns the published state. The
 * profile tests use real SharedPreferences through TordanorSharedPreferences and read the stored
 * result back. setUp gives AppConfigProvider an all-default config before every test.
 */
package com.tordanor.android.settings_core

import android.app.Application
import android.content.Context
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.settings.SettingsRepositoryImpl
import com.tordanor.android.settings_core.entity.SettingEvent
import com.tordanor.android.settings_core.entity.SettingsAction
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsUseCaseTest {

    /** An instance of an interface whose members answer false, 0 or null, except those in [answers]. */
    private inline fun <reified T> stub(answers: Map<String, Any?> = emptyMap()): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            when {
                // Checks for the key, so a name mapped to null still answers null.
                method.name in answers -> answers[method.name]
                // Primitive returns need non-null defaults; a proxy returning null for them throws
                // NullPointerException.
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Int::class.javaPrimitiveType -> 0
                method.returnType == Long::class.javaPrimitiveType -> 0L
                else -> null
            }
        } as T

    /**
     * Built from Dispatchers.Unconfined alone. The profile-lock test does not suspend and asserts
     * straight after onAction, so its result must be stored during that call.
     */
    private val dispatchers = TestDispatchers(Dispatchers.Unconfined)

    /**
     * isTvBox becomes the SystemProvider's isDeviceTVBox answer, which chooses between the two
     * back behaviours tested below.
     */
    private fun useCase(isTvBox: Boolean): SettingsUseCase {
        // Stored settings come back as a default SettingsDataDTO, not null.
        val prefs = LoginSharedPrefDataSource().apply { sharedPreferencesGet = stub<SharedPreferencesGet>(mapOf("getStoredSettingsData" to SettingsDataDTO())) }
        // Every API call gets the stub defaults.
        val net = LiveEventNetSource().apply { api = stub<ApiGet>() }
        return SettingsUseCase(SettingsRepositoryImpl(prefs, net), stub<SystemProvider>(mapOf("isDeviceTVBox" to isTvBox)),
            stub(), MasterBrain(), stub(), stub(), dispatchers)
    }

    /** Sends back and returns the state of the screen the use case publishes. */
    private suspend fun SettingsUseCase.back(): SettingsDomainState = coroutineScope {
        // UNDISPATCHED runs the collector up to its first suspension at once, so it is already
        // collecting when onAction emits; otherwise an event sent before collection starts could
        // be missed.
        val event = async(start = CoroutineStart.UNDISPATCHED) { eventFlow.first() }
        onAction(SettingsAction.OnBackAction)
        (withTimeout(5000) { event.await() } as SettingEvent.StateChangeEvent).state
    }

    @Before
    fun setUp() {
        // Each test starts from an all-default config.
        AppConfigProvider.initialize(stub<AppConfig>())
    }

    @Test
    fun onATvBoxBackClimbsOneLevelThenLeavesTheSectionRememberingIt() = runBlocking {
        val useCase = useCase(isTvBox = true)
        // Starts two levels down, on About's Toa page.
        useCase.model.currentState = SettingsDomainState.About(InternalAboutState.Toa)

        // On a TV box the first back goes to About's Main page and the second goes to MainScreen.
        assertEquals(SettingsDomainState.About(InternalAboutState.Main), useCase.back())
        assertEquals(SettingsDomainState.MainScreen, useCase.back())
        assertEquals(SettingsDomainState.MainScreen, useCase.model.currentState)
        // The section left is remembered as About() at its default inner state.
        assertEquals(SettingsDomainState.About(), useCase.model.previousSettingsState)
    }

    @Test
    fun onAPhoneBackReturnsStraightToTheMainScreen() = runBlocking {
        val useCase = useCase(isTvBox = false)
        useCase.model.currentState = SettingsDomainState.About(InternalAboutState.Toa)

        // On a phone one back goes straight from the Toa page to MainScreen.
        assertEquals(SettingsDomainState.MainScreen, useCase.back())
        assertEquals(SettingsDomainState.MainScreen, useCase.model.currentState)
    }

    @Test
    fun theProfileLockSwitchStoresTheValueTheBackendTook() {
        val app = RuntimeEnvironment.getApplication()
        // Real preferences, so the test reads back what the repository stored.
        val prefs = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))
        // The API answers true when protection is set.
        val net = LiveEventNetSource().apply { api = stub<ApiGet>(mapOf("setProfilePinProtectionEnabled" to true)) }
        val useCase = SettingsUseCase(SettingsRepositoryImpl(LoginSharedPrefDataSource().apply { sharedPreferencesGet = prefs }, net),
            stub<SystemProvider>(), stub(), MasterBrain(), stub(), stub(), dispatchers)

        useCase.onAction(SettingsAction.SetProfilePinProtectionAction(true))

        // The settings page reads the switch from the stored value when it opens again.
        assertEquals(true, prefs.getProfilePinProtectionEnabled())
    }

    @Test
    fun aProfileRenameTheBackendRejectsLeavesTheStoredDefaultProfile() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val prefs = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))
        val anna = Profile(id = 1, name = "Anna")
        // Stores the starting default profile before the rename.
        prefs.setDefaultProfile(anna)
        val net = LiveEventNetSource().apply {
            // updateProfile fails with PROFILE_NAME_MUST_BE_UNIQ, and getProfiles returns an empty
            // list.
            api = stub<ApiGet>(mapOf(
                "updateProfile" to DataResult.error<String>(internalError = InternalErrorResult.PROFILE_NAME_MUST_BE_UNIQ),
                "getProfiles" to DataResult.success(emptyList<Profile>()),
            ))
        }
        val useCase = SettingsUseCase(SettingsRepositoryImpl(LoginSharedPrefDataSource().apply { sharedPreferencesGet = prefs }, net),
            stub<SystemProvider>(), stub(), MasterBrain(), stub(), stub(), dispatchers)

        useCase.updateProfile(anna, anna.copy(name = "Bob"))

        // After the rejected rename, the stored default profile keeps its original name.
        assertEquals("Anna", prefs.getStoredSettingsData().defaultProfile?.name)
    }
}
