/*
 * Runs buildTrackMap over one fixed Tracks set and reads the per-type lists back from the
 * TrackType-keyed map it returns. Before each test, setUp installs a proxy AppConfig so that the
 * helper sees video quality choice switched on. The tracks hold two H.264 heights with none
 * selected, French and English AAC with English selected, and one unselected English WebVTT track.
 * The first test changes only the MediaObjectSelections argument; the second checks audio and text
 * from the call without a selection.
 */
package com.tordanor.media_ui.players.exo_media3

import android.app.Application
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import com.google.common.collect.ImmutableList
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.media.tordanor_media.DefaultMediaParams
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectSelections
import com.tordanor.android.base_core.domain.media.tordanor_media.SavedVideoAudioParams
import com.tordanor.android.base_core.domain.media.tordanor_media.VideoResolutions
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The track lists the player settings show, built from the stream's tracks: quality gets an Auto
 * entry and follows the chosen resolution, audio keeps the player's selection, subtitles get an Off
 * entry that is chosen while subtitles are hidden.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExoPlayerTracksHelperTest {

    /**
     * Every resolution slot is FullHD; all four buildTrackMap calls share this one value.
     */
    private val params = DefaultMediaParams(
        VideoResolutions.FullHD, "OFF", null, false, false, false,
        SavedVideoAudioParams(VideoResolutions.FullHD, VideoResolutions.FullHD, false, false), false,
    )

    @Before
    fun setUp() {
        // Video quality choice on, subtitles hidden; anything else reads as false, zero or null.
        AppConfigProvider.initialize(
            Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, _ ->
                when {
                    // The proxy answers by method name first and then by return type. A proxy that
                    // returns null for a primitive return type throws NullPointerException, so
                    // Boolean, Int and Long getters must get real values.
                    method.name == "isVideoQualityEnable" -> true
                    method.returnType == Boolean::class.javaPrimitiveType -> false
                    method.returnType == Int::class.javaPrimitiveType -> 0
                    method.returnType == Long::class.javaPrimitiveType -> 0L
                    else -> null
                }
            } as AppConfig,
        )
    }

    /**
     * The width keeps a 16:9 shape: 720 gives 1280 and 1080 gives 1920.
     */
    private fun video(height: Int) = Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264)
        .setWidth(height * 16 / 9).setHeight(height).build()

    private fun audio(lang: String) = Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).setLanguage(lang).build()

    /**
     * Each track is FORMAT_HANDLED, the group is not adaptive, and selected gives each track's
     * selected flag, so selected must be as long as formats.
     */
    private fun group(selected: BooleanArray, vararg formats: Format) =
        Tracks.Group(TrackGroup(*formats), false, IntArray(formats.size) { C.FORMAT_HANDLED }, selected)

    /**
     * Group order is video, audio, text. Only the English audio track carries a true flag, which
     * the audio assertions rely on.
     */
    private val tracks = Tracks(
        ImmutableList.of(
            group(booleanArrayOf(false, false), video(720), video(1080)),
            group(booleanArrayOf(false, true), audio("fr"), audio("en")),
            group(
                booleanArrayOf(false),
                Format.Builder().setSampleMimeType(MimeTypes.TEXT_VTT).setLanguage("en").build(),
            ),
        ),
    )

    @Test
    fun autoQualityUntilAResolutionIsChosen() {
        val auto = buildTrackMap(tracks, null, params, null, false)
        val quality = auto[TrackType.VIDEO]!!
        // Every track of a stream without content steering is listed, highest first after Auto.
        assertEquals(listOf(0, 1080, 720), quality.map { if (it is AutoVideoTrack) 0 else it.height })
        // With no selection passed, Auto comes first and is the only selected entry.
        assertTrue(quality[0].isSelected)
        assertTrue(quality.drop(1).none { it.isSelected })

        // Asking for HD moves the selection from Auto to the 720 track; Auto then reads as not
        // selected.
        val chosen = buildTrackMap(tracks, null, params, MediaObjectSelections(VideoResolutions.HD, null, null, true), false)
        val hd = chosen[TrackType.VIDEO]!!
        assertFalse(hd[0].isSelected)
        assertEquals(listOf(720), hd.filter { it.isSelected }.map { it.height })
    }

    @Test
    fun audioFollowsThePlayerAndSubtitlesStartOff() {
        val map = buildTrackMap(tracks, null, params, null, false)

        val audio = map[TrackType.AUDIO]!!
        // Audio keeps the stream's order, French before English, rather than sorting it.
        assertEquals(listOf("fr", "en"), audio.map { it.language })
        // The audio selection follows the group's flags, where only "en" is true.
        assertEquals(listOf("en"), audio.filter { it.isSelected }.map { it.language })

        val subtitles = map[TrackType.TEXT]!!
        assertTrue(subtitles[0] is OffSubtitlesTrack)
        // Off is selected and the VTT track is not, which agrees with that track's false flag in
        // the group.
        assertTrue(subtitles[0].isSelected)
        assertEquals(listOf("en"), subtitles.drop(1).map { it.language })
        assertFalse(subtitles[1].isSelected)
    }
}
