package com.tordanor.media_ui.compose

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.StartActivity
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.ui_mobile.MobileSingleActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The phone shell's resume asks the playback service to leave the foreground; before any playback that start
 * command creates the service, which has no player to build its session on yet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class])
class Media3ServiceTest {

    @Test
    @Config(qualifiers = "w392dp-h850dp-port-xhdpi-finger-nonav")
    fun theShellsResumeBeforeAnyPlaybackStartsAServiceThatStopsItself() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Robolectric.buildActivity(MobileSingleActivity::class.java, shadowOf(start).nextStartedActivity).setup()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val command = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == Media3Service::class.java.name }
        assertEquals(Media3Service.ACTION_STOP_FOREGROUND, command.action)
        val service = Robolectric.buildService(Media3Service::class.java, command).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
