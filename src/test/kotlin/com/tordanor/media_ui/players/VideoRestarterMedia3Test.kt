/*
 * Drives VideoRestarterMedia3 on virtual time. A StandardTestDispatcher on runTest's scheduler is
 * made Main and also backs the restarter's DefaultDomainScope, so the delayed restart job runs
 * only when the test moves the clock. The listener appends each callback to one list, so that list
 * shows both which step ran and when it ran.
 */
package com.tordanor.media_ui.players

import android.app.Application
import com.tordanor.android.base_core.domain.DefaultDomainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Restart on a playback error: the player is restarted 3 s after the error, first by re-preparing
 * it, then by fetching the item again; a reset cancels a pending restart and starts the count over.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoRestarterMedia3Test {

    @Test
    fun restartsAfterTheDelayFirstByRePreparingThenByReloading() = runTest {
        val dispatcher = StandardTestDispatcher(testScheduler)
        Dispatchers.setMain(dispatcher)
        try {
            val calls = mutableListOf<String>()
            val restarter = VideoRestarterMedia3(DefaultDomainScope(dispatcher), object : VideoRestarterMedia3.Listener {
                override suspend fun onRestart() { calls += "restart" }
                override suspend fun onReload() { calls += "reload" }
            })

            restarter.tryRestart()
            // Stopping 1 ms short of the 3000 ms delay shows the job is still waiting rather than
            // lost; runCurrent also runs anything that is due at exactly 2999 ms.
            advanceTimeBy(2999)
            runCurrent()
            assertEquals(emptyList<String>(), calls)
            assertTrue(restarter.job!!.isActive)
            // Moves through the last 1 ms, so the job fires and the first attempt re-prepares.
            advanceUntilIdle()
            assertEquals(listOf("restart"), calls)
            assertEquals(1, restarter.restartCount)

            // With restartCount already at 1, the same call now takes the reload step.
            restarter.tryRestart()
            advanceUntilIdle()
            assertEquals(listOf("restart", "reload"), calls)
            assertEquals(2, restarter.restartCount)

            restarter.tryRestart()
            // The reset comes before any time passes, so the third attempt never runs and neither
            // list nor count grows.
            restarter.onReset()
            advanceUntilIdle()
            assertEquals(listOf("restart", "reload"), calls)
            assertEquals(0, restarter.restartCount)
        } finally {
            // Sits in finally so that a failed assertion still gives Main back for the tests that
            // follow.
            Dispatchers.resetMain()
        }
    }
}
