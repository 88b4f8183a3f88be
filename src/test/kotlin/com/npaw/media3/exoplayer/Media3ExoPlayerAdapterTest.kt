package com.npaw.media3.exoplayer

import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import com.npaw.NpawPluginProvider
import com.npaw.core.options.AnalyticsOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Media3ExoPlayerAdapterTest {

    @After
    fun tearDown() {
        NpawPluginProvider.destroy()
    }

    @Test
    fun aPlayRequestOnThePlayerOpensTheNpawView() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        NpawPluginProvider.initialize("account", context, AnalyticsOptions())
        val player = ExoPlayer.Builder(context).build()
        // As ExoPlayerMedia3.initialize joins them.
        val videoAdapter = NpawPluginProvider.getInstance()!!.videoBuilder()
            .setPlayerAdapter(Media3ExoPlayerAdapter(context, player))
            .build()

        player.playWhenReady = true
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("start"), videoAdapter.events.map { it.first })
        player.release()
    }
}
