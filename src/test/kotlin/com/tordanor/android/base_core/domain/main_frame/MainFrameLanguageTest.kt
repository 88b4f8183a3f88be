package com.tordanor.android.base_core.domain.main_frame

import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.net11tvplayer.android.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.DaggerApplicationTordanor_HiltComponents_SingletonC
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.repository.gateways.net.ApiGet
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The language chosen in settings reaches the main frame, which keeps it and shows the server's translations for it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class])
class MainFrameLanguageTest {

    private val backend = Backend().start()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aChosenLanguageIsKeptAndTranslatesTheScreens() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        val graph = app.entryPoint as DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl
        (graph.provideApiProvider.get() as ApiGet).reCreateApiMechanism("http://localhost:${backend.port}/wbs/")
        val mainFrame = graph.provideMainFrameUseCase()
        runBlocking {
            I18nEngineProvider.i18nEngine.loadLocalization {}
            mainFrame.onBrainEvent(BrainEvent.LocaleChangeEvent("de"))
        }

        assertEquals("de", AppConfigProvider.config.selectedLanguageLocale.language)
        assertEquals("Kontoeinstellungen", I18nEngineProvider.i18nEngine.translateById(R.string.account_settings))
    }
}
