/*
 * Checks how a CustomFocusManager and a StbBaseListScreenStateListener built on it hand focus from
 * a category box to a grid item. The category forwards its key events to the manager, and the
 * listener's updateSelected records which grid item has a requester. With an item recorded, Right
 * focuses that item. With none recorded, the key passes through to Compose's default focus search.
 */
package com.tordanor.android.base_ui.compose.stb

import android.app.Application
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomFocusManagerTest {
    @get:Rule
    val composeRule = ActivityComposeRule()

    // A categories list beside a grid, joined as the STB screens join them: the list hands its keys
    // to the focus manager, the grid's state listener records the selected item.
    @Test
    fun dpadRightOnTheCategoriesGoesToTheSelectedGridItem() {
        val manager = CustomFocusManager(true)
        // The listener starts at index 0 and is given the same manager, which is how the recorded
        // item reaches the category's key handling.
        val listener = StbBaseListScreenStateListener(0, manager)
        val category = FocusRequester()
        val second = FocusRequester()
        composeRule.setContent {
            Row {
                // onKeyEvent comes before focusable, so the manager sees the category's keys while
                // it is focused. The handler's return value decides whether the key is consumed.
                Box(Modifier.size(40.dp).testTag("category").focusRequester(category)
                    .onKeyEvent { manager.onKeyEvent(it) }.focusable())
                Column {
                    // Two 40 dp boxes stacked to the right of the category. Only the second has a
                    // requester that can be handed to the listener.
                    Box(Modifier.size(40.dp).testTag("first").focusable())
                    Box(Modifier.size(40.dp).testTag("second").focusRequester(second).focusable())
                }
            }
        }
        // runOnIdle runs after the first composition, when the requesters are attached;
        // requestFocus on an unattached requester throws.
        composeRule.runOnIdle {
            // Records index 1 together with the second box's requester.
            listener.updateSelected(1, FocusHelper(second, false))
            category.requestFocus()
        }
        composeRule.onNodeWithTag("category").performKeyInput { pressKey(Key.DirectionRight) }
        // Right lands on the recorded box rather than the nearest one.
        composeRule.onNodeWithTag("second").assertIsFocused()

        // With no item recorded, the key passes on and the default search takes the nearest item.
        composeRule.runOnIdle {
            listener.updateSelected(0)
            category.requestFocus()
        }
        composeRule.onNodeWithTag("category").performKeyInput { pressKey(Key.DirectionRight) }
        // The first box shares the category's top edge in the Row, so the default search picks it
        // as the nearest box to the right.
        composeRule.onNodeWithTag("first").assertIsFocused()
    }
}
