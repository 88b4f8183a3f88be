/*
 * Checks that QAUtils posts a log to the diagnostic URL from the global config. The config is set
 * with a MockWebServer URL and the flavour name "tv". The test refreshes QAUtils' URL, sends a
 * JSON log, and then reads what the server received.
 */
package com.tordanor.android.base_core.qa

import android.app.Application
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.data_net.plain
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QAUtilsTest {

    @Test
    fun remoteLogsArePostedToTheDiagnosticUrl() {
        // start() binds a free local port, so server.url gives a reachable address.
        val server = MockWebServer().apply { start() }
        // One queued answer for the single expected request.
        server.enqueue(MockResponse().setBody("ok"))
        // The config is built from method-name to value pairs. Only the diagnostic URL and the
        // flavour name are given.
        AppConfigProvider.initialize(
            plain<AppConfig>(
                "getDiagnosticRemoteLogsUrl" to server.url("/logs").toString(),
                "getSystemProvider" to plain<SystemProvider>("getFlavourName" to "tv"),
            )
        )

        // The URL is refreshed only after the config that points at the mock server is in place,
        // and before the send.
        QAUtils.refreshRemoteLogsUrl()
        QAUtils.sendLogsToServer("{\"log\":\"player error\"}")

        // takeRequest returns null after 5 seconds without a request; the !! turns that into a
        // failure.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        // The flavour name is appended as the app query parameter to the configured path.
        assertEquals("/logs?app=tv", request.path)
        // The body is the log string exactly as passed.
        assertEquals("{\"log\":\"player error\"}", request.body.readUtf8())
        server.shutdown()
    }
}
