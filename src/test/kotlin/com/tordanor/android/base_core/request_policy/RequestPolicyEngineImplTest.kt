/*
 * Checks RequestPolicyEngineImpl's overload delays. Storage returns no saved JSON and saves
 * nothing, so each engine starts with no delays. The checker treats only the string "overloaded"
 * as an overload. The scope uses Dispatchers.Unconfined. The tests report an overload with
 * checkIfServerNeedDelay and read the result back through getDelayTime and showServerOverloadTime.
 */
package com.tordanor.android.base_core.request_policy

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestPolicyEngineImplTest {

    /**
     * An EPG URL under /api/v3; the tests expect delays to apply per API group.
     */
    private val url = "https://backend.test/api/v3/epg/channels?page=0"

    private fun engine(): RequestPolicyEngineImpl {
        val storage = object : RequestPolicyStorage {
            // Nothing is stored, so no delay is restored at creation.
            override fun getJson(): String? = null
            override fun saveJson(value: String) {}
        }
        val checker = object : ServerErrorChecker {
            // Anything other than "overloaded", including null and HTML, counts as a healthy
            // answer.
            override fun isOverloaded(error: String?): Boolean = error == "overloaded"
        }
        // With Unconfined, any work the engine launches runs inside the calling method.
        return RequestPolicyEngineImpl(storage, checker, CoroutineScope(Dispatchers.Unconfined))
    }

    @Test
    fun numericRetryAfterHoldsTheGroupAtLeastThatManySeconds() {
        val engine = engine()
        // Taken before the call, so it is a lower bound for the delay's start.
        val before = System.currentTimeMillis()
        // The overload comes with a Retry-After of "120" seconds.
        engine.checkIfServerNeedDelay("overloaded", url, "120", 0L)

        // The first overload backs off by about a second; Retry-After: 120 stretches it to two minutes,
        // for every request of the same API group.
        val limit = engine.getDelayTime("https://backend.test/api/v3/epg/programmes")
        // getDelayTime gives an absolute time in milliseconds, here at least 120 000 ms after the
        // test's start.
        assertTrue(limit >= before + 120_000)
        // The overload time shown to the user is stretched in the same way.
        assertTrue(engine.showServerOverloadTime >= before + 120_000)
    }

    @Test
    fun twoHealthyAnswersLiftTheDelay() {
        val engine = engine()
        // Without Retry-After, the overload still sets a delay greater than zero.
        engine.checkIfServerNeedDelay("overloaded", url, null, 0L)
        assertTrue(engine.getDelayTime(url) > 0)

        // The first healthy answer, null, is not enough on its own; the test lifts the delay only
        // after two.
        engine.checkIfServerNeedDelay(null, url, null, 0L)
        engine.checkIfServerNeedDelay("<html>ok</html>", url, null, 0L)

        // After two healthy answers in a row, the delay and the shown overload time both go back
        // to 0.
        assertEquals(0L, engine.getDelayTime(url))
        assertEquals(0L, engine.showServerOverloadTime)
    }

    @Test
    fun aUrlThatEndsAtTheApiVersionIsHeldToo() {
        val engine = engine()
        // The URL has no path after the version.
        engine.checkIfServerNeedDelay("overloaded", "https://backend.test/api/v3", null, 0L)

        // Such a URL still gets a delay, so the group is found without a trailing path.
        assertTrue(engine.getDelayTime("https://backend.test/api/v3") > 0)
    }
}
