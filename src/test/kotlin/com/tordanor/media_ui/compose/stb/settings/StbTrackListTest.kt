/*
 * Composes StbTrackList with stub audio tracks and checks the text of each row and what the click
 * callback receives. The first test passes a fixed list with English selected. The second holds
 * the list in Compose state and replaces it after composing, to check that the rows recompose and
 * that a click maps to a track from the new list, not a stale one. The stubs do not override
 * equals, so each assertion on picked checks the exact instance that was clicked.
 */
package com.tordanor.media_ui.compose.stb.settings

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.media_ui.compose.emptyProviders
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbTrackListTest {
    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * Only caption, language and uniqueIndex vary between stubs. uniqueIndex takes the language
     * code, so every stub here has a distinct one.
     */
    private fun audio(name: String, lang: String) = object : Track {
        override val trackType = TrackType.AUDIO
        override val width = 0
        override val height = 0
        override val bitrate: Int? = null
        override val frameRate: Float? = null
        override val language = lang
        override var isSelected = false
        override val isDisabled = false
        override val caption = name
        override val isSupported = true
        override val sortValue = 0
        override val uniqueIndex = lang
    }

    // The TV settings panel lists each track as "caption (language)" and hands on the row that is clicked.
    @Test
    fun listsTheTracksAndHandsOnTheClickedOne() {
        emptyProviders()
        val english = audio("English", "en")
        val german = audio("Deutsch", "de")
        val picked = mutableListOf<Track>()
        rule.setContent {
            // English is passed as the selected track. Clicking German must hand on German alone.
            StbTrackList(ListDto(listOf(english, german)), { picked += it }, Modifier, english)
        }
        rule.onNodeWithText("English (en)").assertExists()
        rule.onNodeWithText("Deutsch (de)").performClick()
        // Reference equality: the picked item must be the same german object that was put in the
        // list.
        assertEquals(listOf<Track>(german), picked)
    }

    // When the panel's tracks change, the rows show the new tracks and a click hands on the new one.
    @Test
    fun rowsFollowANewTrackList() {
        emptyProviders()
        val french = audio("Français", "fr")
        val italian = audio("Italiano", "it")
        val picked = mutableListOf<Track>()
        // Holding the list in mutable state lets the later assignment trigger recomposition of the
        // content set below.
        var tracks by mutableStateOf(ListDto(listOf(audio("English", "en"), audio("Deutsch", "de"))))
        // No track is selected in this test.
        rule.setContent { StbTrackList(tracks, { picked += it }, Modifier, null) }
        // Replaces the whole list after the first composition, so the first two tracks' rows must
        // go away.
        tracks = ListDto(listOf(french, italian))
        rule.onNodeWithText("Français (fr)").assertExists()
        rule.onNodeWithText("Italiano (it)").performClick()
        // The clicked row must map to the new italian instance, not to whatever track held that
        // position in the first list.
        assertEquals(listOf<Track>(italian), picked)
    }
}
