/*
 * Runs NPAW analytics end to end on a bare Robolectric application. It seeds the remote-config
 * defaults and the stored PID so NPAW counts as enabled, lets NpawEngineImpl start the plugin from
 * account data, and then checks that one play request on a MediaEngineImpl player makes one NPAW
 * view. The defaults map and the plugin singleton are shared by the whole process, so tearDown
 * removes the added key and destroys the plugin after each test.
 */
package com.tordanor.android.utils

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.npaw.NpawPluginProvider
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase
import com.tordanor.android.base_core.domain.login.entity.AccountData
import com.tordanor.android.base_core.utils.ConnectionProvider
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvManager
import com.tordanor.android.data_db.db.drmlicense.MediaDataSourceImpl
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.media_ui.compose.emptyProviders
import kotlinx.coroutines.flow.emptyFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * With NPAW enabled for the subscriber's PID, the account data starts the NPAW session, the next player joins
 * its NPAW view, and a play request on that player opens the view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NpawEngineImplTest {

    /**
     * Gets the remote config's private defaults map by reflection, so a key can be added without a
     * fetch; tearDown cleans the same map.
     */
    private val remoteDefaults by lazy {
        @Suppress("UNCHECKED_CAST")
        FireBaseRemoteConfigUtil.remoteConfig.javaClass.getDeclaredField("defaults")
            .apply { isAccessible = true }.get(FireBaseRemoteConfigUtil.remoteConfig) as HashMap<String, String>
    }

    @After
    fun tearDown() {
        NpawPluginProvider.destroy()
        remoteDefaults.remove("NPAW_CONFIG")
    }

    @Test
    fun accountDataStartsTheSessionAndAPlayRequestReachesTheNpawView() {
        emptyProviders()
        val context = ApplicationProvider.getApplicationContext<Application>()
        // ApplicationTordanor is created by its constructor and given the test application as its
        // base context through the protected attachBaseContext, so its preferences resolve without
        // onCreate being run.
        val app = ApplicationTordanor().also {
            ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
                .apply { isAccessible = true }
                .invoke(it, context)
        }
        // The remote template enables NPAW for the PID that the login stored.
        remoteDefaults["NPAW_CONFIG"] = """{"7": {"isEnable": true}}"""
        val prefs = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))
        prefs.savePid("7")
        val systemProvider = SystemProviderImpl(app)

        // The PID saved above selects the config's "7" entry; the !! fails the test if
        // updateNpawData made no plugin.
        NpawEngineImpl(app, systemProvider).updateNpawData(AccountData(subscriberName = "subscriber"))
        val plugin = NpawPluginProvider.getInstance()!!
        assertEquals("subscriber", plugin.analyticsOptions.username)

        val engine = MediaEngineImpl(
            app, prefs, MediaRepositoryImpl().apply { dataSource = MediaDataSourceImpl(fake(), prefs) },
            systemProvider, fake(), GoogleTvManager(GoogleTvUseCase(fake()), app),
            fake<ConnectionProvider>("listenState" to emptyFlow<Nothing>()),
        )
        val player = engine.getNormalPlayer(false)
        player.continuePlaying(null)
        shadowOf(Looper.getMainLooper()).idle()

        // Expects exactly one adapter, for the one player, whose only event name is start.
        assertEquals(listOf(listOf("start")), plugin.videoAdapters.map { view -> view.events.map { it.first } })
        player.release()
    }
}
