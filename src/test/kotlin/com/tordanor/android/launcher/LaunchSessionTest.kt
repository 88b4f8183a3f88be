package com.tordanor.android.launcher

import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.tordanor.android.StartActivity
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.Locale
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** A start with kept data, as the launcher makes it: the app's settings apply from its start, and a recreate works. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w392dp-h850dp-port-xhdpi-finger-nonav",
    shadows = [NoDrmEngines::class, RecreateWithFramesAsTheClockMoves::class, DataBeforeApplication::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class],
)
class LaunchSessionTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun keptDataWithGermanChosen() {
            val folder = Files.createTempDirectory("kept-data").toFile()
            File(folder, "shared_prefs").mkdirs()
            File(folder, "shared_prefs/Shared_Pref.xml").writeText(
                "<map><string name=\"PREFS_SETTINGS_DEFAULT_APP_LANGUAGE\">de</string></map>",
            )
            System.setProperty("launcher.data", folder.path)
        }

        @JvmStatic
        @AfterClass
        fun noKeptData() {
            File(System.clearProperty("launcher.data")).deleteRecursively()
        }
    }

    @Test
    fun theLanguageSavedInTheKeptDataIsTheAppsFromItsStart() {
        assertEquals("de", Locale.getDefault().language)
    }

    @Test
    fun anActivityThatRecreatesItselfIsMadeAgainWhileFramesComeAsTheClockMoves() {
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(StartActivity::class.java).setup()
        val first = controller.get()
        first.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertNotSame(first, controller.get())
        assertTrue(first.isDestroyed)
        assertEquals(Lifecycle.State.RESUMED, controller.get().lifecycle.currentState)
    }
}
