/*
 * Checks that a search page view given to AnalyticsEngineImpl reaches MoEngage with its
 * attributes. A proxied AppConfig turns analytics on and supplies profile and account ids; any
 * other Boolean method answers false and anything else null. A MoEngage SDK instance is registered
 * so the core controller for the default instance can be read back. The engine is handed the event
 * repeatedly until the controller records a search event or five seconds pass, then that event's
 * attributes are compared.
 */
package com.tordanor.android.analytics

import androidx.test.core.app.ApplicationProvider
import com.moengage.core.config.InitConfig
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnalyticsEngineImplTest {

    @Test
    fun aSearchPageViewReachesMoEngageWithItsAttributes() {
        AppConfigProvider.initialize(Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, _ ->
            when (method.name) {
                "getIsAnalyticEnabled" -> true
                "getAuthData" -> SettingsDataDTO(profileId = "3", accountId = "7")
                else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null
            }
        } as AppConfig)
        val instance = SdkInstance(InstanceMeta("workspace"), InitConfig("workspace"))
        SdkInstanceManager.addInstanceIfPossible(instance)
        // Relies on the registration above for defaultInstance!!; its trackedEvents holds pairs of
        // event name and attributes.
        val moEngage = CoreInstanceProvider.getControllerForInstance(SdkInstanceManager.defaultInstance!!)
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val engine = AnalyticsEngineImpl(context, StpAnalytixImpl(context, ""))

        // The engine's collector starts on its own thread and events sent before it listens are lost.
        val end = System.currentTimeMillis() + 5_000
        while (moEngage.trackedEvents.none { it.first == "search" } && System.currentTimeMillis() < end) {
            // Resent on each pass because events sent before the collector listens are lost;
            // repeats do no harm since only the first search event is checked.
            engine.onEvent(AnalyticsEvent.PageView(AnalyticsScreenType.SEARCH, keyword = "matrix", no_return_item = 2, content_type = "Movie"))
            Thread.sleep(50)
        }

        val (_, attributes) = moEngage.trackedEvents.first { it.first == "search" }
        assertEquals(
            mapOf("keyword" to "matrix", "no_return_item" to "2", "content_type" to "Movie", "user_profile_id" to "7_3"),
            attributes
        )
    }
}
