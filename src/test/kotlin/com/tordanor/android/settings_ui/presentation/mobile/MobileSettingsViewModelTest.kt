package com.tordanor.android.settings_ui.presentation.mobile

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.settings.SettingsRepositoryImpl
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_core.entity.MobileAudioQualitySettings
import com.tordanor.android.settings_core.entity.MobileVideoQualitySettings
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presenter.di.SettingsPresenterImpl
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The phone's quality settings: a changed item is stored and shows on its settings page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileSettingsViewModelTest {

    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap()[method.name] ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    private val prefs = TordanorSharedPreferences(
        ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE),
    )

    private fun newViewModel(): MobileSettingsViewModel {
        AppConfigProvider.initialize(fake<AppConfig>())
        val dispatchers = TestDispatchers(Dispatchers.Unconfined, Dispatchers.Default)
        val net = LiveEventNetSource().apply { api = fake<ApiGet>("getProfiles" to DataResult.success(emptyList<Profile>())) }
        val repository = SettingsRepositoryImpl(LoginSharedPrefDataSource().apply { sharedPreferencesGet = prefs }, net)
        val useCase = SettingsUseCase(repository, fake<SystemProvider>(), fake(), MasterBrain(), fake(), fake(), dispatchers)
        return MobileSettingsViewModel(useCase, SettingsPresenterImpl().apply { this.useCase = useCase }, MasterBrain())
    }

    private fun <T> waitFor(expected: T, read: () -> T) {
        val end = System.currentTimeMillis() + 5_000
        while (read() != expected && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(expected, read())
    }
}
