/*
 * Builds a key handler for a settings item that returns true when it consumes the event. Callbacks
 * fire only on KeyDown, but the matching KeyUp gets the same result, so both halves of a press are
 * kept from other handlers. Each callback receives this item's own focusRequester. Layout comes
 * from AppConfigProvider.config.isVerticalNavBar, read on every event.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

fun stbSettingsItemKeyHandler(
    barController: NavBarController,
    focusRequester: FocusRequester,
    isTopItem: Boolean,
    onKeyUp: (requestOnGrid: FocusRequester) -> Unit,
    onKeyLeft: (requestOnGrig: FocusRequester) -> Unit,
    onMainScreenBack: (requestOnGrig: FocusRequester) -> Unit,
    isMainScreenItem: Boolean,
): (androidx.compose.ui.input.key.KeyEvent) -> Boolean = { keyEvent ->
    val keyCode = keyEvent.key
    val keyType = keyEvent.type

    when (keyCode) {
        // Up is taken over only on a top item with a horizontal bar; otherwise false lets normal
        // focus movement handle it.
        Key.DirectionUp -> {
            if (!AppConfigProvider.config.isVerticalNavBar && isTopItem) {
                if (keyType == KeyEventType.KeyDown) {
                    onKeyUp(focusRequester)
                }
                true
            } else {
                false
            }
        }
        // With a vertical bar, Left is taken over on every item: KeyDown calls onKeyLeft and
        // returns true, KeyUp just returns true.
        Key.DirectionLeft -> {
            if (AppConfigProvider.config.isVerticalNavBar) {
                if (keyType == KeyEventType.KeyDown) {
                    onKeyLeft(focusRequester)
                }
                true
            } else {
                false
            }
        }
        // The Back callback runs for every item, but the event counts as consumed only for main
        // screen items.
        Key.Back -> {
            if (keyType == KeyEventType.KeyDown) {
                onMainScreenBack(focusRequester)
            }
            isMainScreenItem
        }
        // Menu is always consumed; on KeyDown it calls updateNavBarState with true and this item's
        // requester.
        Key.Menu -> {
            if (keyType == KeyEventType.KeyDown) {
                barController.updateNavBarState(
                    true,
                    focusRequester
                )
            }
            true
        }
        else -> false
    }
}
