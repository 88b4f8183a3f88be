/*
 * Decides, for each key event on one grid cell, whether the grid consumes it: true consumes the
 * event, false leaves it to normal focus movement. Back and any unlisted key go to the external
 * callback. Up from the first row moves focus to the header or nav bar. Left from the first column
 * opens a vertical nav bar. Down stops only on the last item, and Menu opens the nav bar.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

class GridKeyHandler(
    private val isDefaultBack: Boolean,
    private val onExternalKeyEvents: ((KeyEvent) -> Boolean),
    private val index: Int,
    private val itemsPerLine: Int,
    private val isBundleBtnEnable: Boolean,
    private val navBarController: NavBarController,
    private val requester: FocusRequester,
    private val headerComponentsRequester: FocusRequester?,
    private val manager: FocusManager,
    private val isNeedIgnoreRequestNavBar: Boolean,
    private val listState: State<List<*>>,
) : (KeyEvent) -> Boolean {

    /**
     * Actions run only on KeyDown, but the same result is returned for KeyUp, so the release of a
     * handled key is also consumed.
     */
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeKeyEvent = keyEvent.nativeKeyEvent
        val keyCode = keyEvent.key
        when {
            keyCode == Key.Back -> {
                if (isDefaultBack) {
                    if (keyEvent.type == KeyEventType.KeyDown) onExternalKeyEvents.invoke(
                        KeyEvent(
                            nativeKeyEvent
                        )
                    )
                    return true
                }
                return false
            }

            keyCode == Key.DirectionUp -> {
                // The item is in the first row; with 4 items per line, indexes 0 to 3 qualify.
                return if (index < itemsPerLine) {
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        if (isBundleBtnEnable) {
                            try {
                                headerComponentsRequester?.requestFocus()
                            } catch (e: Exception) {
                                // If the header request throws, focus is cleared rather than left
                                // on the grid.
                                manager.clearFocus(true)
                            }
                        } else {
                            // With a vertical nav bar, Up from the top row is consumed but does
                            // nothing, because Left opens that bar.
                            if (!AppConfigProvider.config.isVerticalNavBar) {
                                navBarController.updateNavBarState(true, requester, false)
                            }
                        }
                    }
                    true
                } else {
                    false
                }
            }

            keyCode == Key.DirectionLeft -> {
                if (AppConfigProvider.config.isVerticalNavBar && !isNeedIgnoreRequestNavBar) {
                    // This marks the first column: with 4 items per line, indexes 0, 4 and 8
                    // match. itemsPerLine must not be zero here.
                    return if (index % itemsPerLine == 0) {
                        if (keyEvent.type == KeyEventType.KeyDown) {
                            navBarController.updateNavBarState(true, requester, false)
                        }
                        true
                    } else false
                }
                return false
            }

            keyCode == Key.DirectionDown -> {
                // Only the last item consumes Down, so focus cannot move past the end. For an
                // empty list lastIndex is -1 and nothing matches.
                return index == listState.value.lastIndex
            }

            keyCode == Key.Menu -> {
                if (keyEvent.type == KeyEventType.KeyDown) navBarController.updateNavBarState(true, requester)
                return true
            }

            else -> {
                // The event is rebuilt from its native event, and the callback's result decides
                // consumption.
                return onExternalKeyEvents.invoke(KeyEvent(nativeKeyEvent))
            }
        }
    }
}
