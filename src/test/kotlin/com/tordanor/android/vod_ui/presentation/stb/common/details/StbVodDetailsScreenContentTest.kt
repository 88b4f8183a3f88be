/*
 * Shows the details content for the first of two movies and drives it with D-pad keys, checking
 * two Back paths. The first is that Back in the lower part is used by the screen itself, so only
 * the second Back reaches the trailing key lambda. The second is that Back closes the full
 * description. The list `heard` is the only state the checks read: the trailing lambda adds each
 * key event the screen hands out, and the test counts Back key-downs in it. Each key press is
 * followed by waitForIdle, so the next press lands after focus has moved and the screen has
 * recomposed.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.details

import android.app.Application
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.android.vod_ui.presentation.stb.common.list.moviesSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV movie page: Back from its lower part (the description and more like this) and its full description returns to its top. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1280dp-h720dp")
class StbVodDetailsScreenContentTest {
    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * Passed to the screen as its action callback; the test checks only keys, so actions are
     * dropped.
     */
    private fun onAction(action: Action) {}

    /**
     * Needed for the unchecked cast of the movies source to PagingSource<BaseNameEntity>, the type
     * the screen's first parameter takes.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun backFromTheLowerPartAndTheFullDescriptionReturnsToThePagesTop() {
        // Both providers are set before showScreen, so they are in place when the content is first
        // composed.
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // The first movie carries stars and a description, so the lower part and the full
        // description have text. "B. Actor" is the marker counted on screen later.
        val movies = listOf(Movie(id = 7, name = "Lost Luggage", directors = "A. Director", stars = "B. Actor", description = "A suitcase"), Movie(id = 8, name = "The Long Harbor"))
        val source = moviesSource(movies)
        val heard = mutableListOf<KeyEvent>()

        rule.showScreen {
            // Only the trailing lambda is observed; the other lambdas are no-ops and the null is
            // passed as is.
            StbVodDetailsScreenContent(source as PagingSource<BaseNameEntity>, movies[0], ::onAction, SourceDataType.MoviesLastAddedType, null, { _, _, _ -> }, {}) { heard.add(it) }
        }
        rule.waitForIdle()
        // Down moves focus from the top into the lower part, so the first Back below is pressed
        // there.
        rule.onRoot().performKeyInput { pressKey(Key.DirectionDown) }
        rule.waitForIdle()
        // Back in the lower part goes up to the top, where the next Back leaves the page through the screen's handler
        rule.onRoot().performKeyInput { pressKey(Key.Back) }
        rule.waitForIdle()
        rule.onRoot().performKeyInput { pressKey(Key.Back) }
        rule.waitForIdle()
        // pressKey sends a key-down and a key-up, so only key-downs are counted. If both Back
        // presses reached the handler, the count would be 2.
        assertEquals(1, heard.count { it.key == Key.Back && it.type == KeyEventType.KeyDown })

        // The full description (OK on the description) goes with it
        rule.onRoot().performKeyInput { pressKey(Key.DirectionDown) }
        rule.waitForIdle()
        // Right and then DirectionCenter, in this order, move to the description and press OK on
        // it.
        rule.onRoot().performKeyInput { pressKey(Key.DirectionRight); pressKey(Key.DirectionCenter) }
        rule.waitForIdle()
        // While the full description is open, the stars text is in at least two nodes. After the
        // next Back it must be in none, which shows that Back closed the full description.
        assertTrue(rule.onAllNodes(hasText("B. Actor")).fetchSemanticsNodes().size > 1)
        rule.onRoot().performKeyInput { pressKey(Key.Back) }
        rule.waitForIdle()
        assertTrue(rule.onAllNodes(hasText("B. Actor")).fetchSemanticsNodes().isEmpty())
    }
}
