/*
 * Tests MinaBox, which places items at absolute positions and sizes and scrolls them by the offset
 * held in a MinaBoxState. Both tests build the same ten 100 px items in a row through items(count,
 * itemProvider, itemContent). The first checks which items are in the semantics tree at the
 * starting offset and where one of them is drawn. The second drags the state on a background
 * dispatcher and checks that the step returns promptly with isScrolling raised.
 */
package com.tordanor.android.base_ui.compose.minabox

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertLeftPositionInRootIsEqualTo
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.Density
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MinaBoxTest {
    @get:Rule
    val rule = ActivityComposeRule()

    @Test
    fun composesAndPlacesOnlyTheItemsThatOverlapTheViewportAtTheScrollOffset() {
        // Ten 100 px items side by side in a 250 px viewport, scrolled to 230 px: items 2, 3 and 4
        // overlap the window 230..480, and item 3 (at 300) is drawn 70 px from the left edge.
        val state = MinaBoxState(-1) { Offset(230f, 0f) }
        rule.setContent {
            val density = LocalDensity.current
            MinaBox(
                modifier = Modifier.size(with(density) { 250.toDp() }, with(density) { 100.toDp() }),
                state = state,
            ) {
                items(
                    count = 10,
                    itemProvider = { MinaBoxItem(it * 100f, 0f, MinaBoxItem.Value.Absolute(100f)) },
                    itemContent = { Box(Modifier.testTag("item$it")) },
                )
            }
        }
        listOf(2, 3, 4).forEach { rule.onNodeWithTag("item$it").assertExists() }
        // Item 1 ends at 200, before 230; items 5 and 9 start at 500 or later, past 480.
        listOf(0, 1, 5, 9).forEach { rule.onNodeWithTag("item$it").assertDoesNotExist() }
        // Built from the rule's own density, so 70 px converts to dp the same way the content's
        // sizes did.
        val density = Density(rule.density.density)
        // Item 3 starts at 300, and 300 − 230 = 70 px from the viewport's left edge.
        rule.onNodeWithTag("item3").assertLeftPositionInRootIsEqualTo(with(density) { 70.toDp() })
    }

    @Test
    fun aDragStepOnAPhoneIsDoneAtOnceWhileTheScrollingFlagStaysRaised() {
        // On a phone a drag step raises isScrolling for the next 400 ms; the step itself must not
        // wait for that ticker.
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to false))
        val state = MinaBoxState(-1) { Offset(230f, 0f) }
        rule.setContent {
            MinaBox(modifier = Modifier.size(with(LocalDensity.current) { 250.toDp() }), state = state) {
                items(
                    count = 10,
                    itemProvider = { MinaBoxItem(it * 100f, 0f, MinaBoxItem.Value.Absolute(100f)) },
                    itemContent = { Box(Modifier.testTag("item$it")) },
                )
            }
        }
        // Lets the first composition and layout finish before the drag begins.
        rule.waitForIdle()
        // Runs on Dispatchers.Default rather than the test thread, so a step that blocks cannot
        // hang the test; it moves the content by −100 px on x.
        val drag = CoroutineScope(Dispatchers.Default).launch { state.dragBy(Offset(-100f, 0f)) }
        // withTimeoutOrNull returns null if 1 s passes first, so done is false when the step is
        // still running then.
        val done = runBlocking { withTimeoutOrNull(1_000) { drag.join() } } != null
        // Cancels the job in case it is still running, so it does not outlive the test.
        drag.cancel()
        // Both must hold: the step has returned, and isScrolling is still raised inside its 400 ms
        // window.
        assertTrue("the drag step waited for the scroll ticker", done && state.isScrolling)
    }
}
