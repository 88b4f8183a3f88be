package com.tordanor.media_ui.compose

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.Player
import androidx.media3.session.MediaSession
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.StartActivity
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.launcher.InstanceBackend
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.ui_mobile.MobileSingleActivity
import java.lang.ref.WeakReference
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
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
 * command creates the service, which has no player to build its session on yet; after playback it saves the position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class])
class Media3ServiceTest {

    /** The backend stand-in on a free port, where the app's remote config points it (INSTANCE_DOMAIN_URL). */
    private val backend = InstanceBackend()

    @After
    fun stopBackend() = backend.stop()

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

    // Back from the background, the resume's start command saves where the player is for the object the engine last
    // played, which the phone's movie screen, made anew, starts from.
    @Test
    fun theResumesStartCommandSavesThePositionOfTheObjectPlaying() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val engine = (app as MediaEngineProvider).provideMediaEngine() as MediaEngineImpl
        val player = engine.getNormalPlayer(false)
        (player.exo2PlayerFlow as MutableStateFlow<Player?>).value = object : ForwardingPlayer(player.exo2PlayerFlow.value!!) {
            override fun isPlaying() = true
            override fun getCurrentPosition() = 42_000L
            override fun getDuration() = 90_000L
        }
        val movie = TordanorMediaObject(
            null, false, false, false, "The Long Harbor", "", 101, MediaStatisticsType.VOD, "", "", StreamType.Vod, "", false,
            "", 0, false, "movie", null, emptyMap(), true, null, "", TestDispatchers(Dispatchers.Unconfined),
        )
        engine.lastPlayingObject = WeakReference(movie)
        val resume = Intent(app, Media3Service::class.java).setAction(Media3Service.ACTION_STOP_FOREGROUND)
        Robolectric.buildService(Media3Service::class.java, resume).create().startCommand(0, 1)
        assertEquals(42_000L, movie.latestPosition)
    }

    // A service made after playback builds its session on the engine's player; its destroy releases that session,
    // so no session stays registered with the player (only a released session's id is free for a new one).
    @Test
    fun destroyingTheServiceReleasesItsSession() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ((app as MediaEngineProvider).provideMediaEngine() as MediaEngineImpl).getNormalPlayer(false)
        val service = Robolectric.buildService(Media3Service::class.java).create()
        val controller = MediaSession.ControllerInfo.createTestOnlyControllerInfo(app.packageName, 0, 0, 0, 0, false, Bundle(), false)
        val session = service.get().onGetSession(controller)!!
        service.destroy()
        MediaSession.Builder(app, session.player).setId(session.id).build().release()
    }
}
