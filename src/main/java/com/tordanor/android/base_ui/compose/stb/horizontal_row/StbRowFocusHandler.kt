/*
 * Handles two jobs for a row card, chosen by classId through the secondary constructors. As a
 * DisposableEffect body it restores focus: the selected card registers its requester with the grid
 * controller, and the last focused card asks the controller to refocus once if a restore is
 * pending. As a key handler it opens the nav bar on Menu and consumes left or right presses at the
 * row's ends. Fields are typed Any because each mode stores different objects in them.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

// classId 0: focus restore effect of a card; classId 1: key handling of a card
internal class StbRowFocusHandler(
    private val classId: Int,
    private val selectedIndex: Any?,
    private val requester: FocusRequester,
    private val index: Int,
    private val gridFocusController: Any,
) : (Any) -> Any {

    constructor(
        selectedIndex: Int?,
        index: Int,
        controller: StbGridFocusController,
        requester: FocusRequester,
    ) : this(0, selectedIndex, requester, index, controller)

    constructor(
        navBarController: NavBarController,
        requester: FocusRequester,
        index: Int,
        gridFocusController: State<List<*>>,
    ) : this(1, navBarController, requester, index, gridFocusController)

    override fun invoke(value: Any): Any {
        when (classId) {
            0 -> {
                val scope: DisposableEffectScope = value as DisposableEffectScope
                (gridFocusController as StbGridFocusController)
                if (selectedIndex == null || selectedIndex as Int != index) {
                    val lastFocusedIndex = gridFocusController.lastFocusedIndex
                    if (lastFocusedIndex != null && index == lastFocusedIndex) {
                        val requestLastFocus = gridFocusController.isNeedRestore
                        // The flag is cleared before the request, so later runs of this effect for
                        // the same index see false and do not request focus again.
                        gridFocusController.isNeedRestore = false
                        if (requestLastFocus) {
                            gridFocusController.requestLastFocus()
                        }
                    }
                } else {
                    gridFocusController.updateLastFocusRequester(requester, true)
                }

                return scope.onDispose {}
            }
            else -> {
                val keyEvent = value as ComposeKeyEvent
                val nativeEvent = keyEvent.nativeKeyEvent
                // Menu is consumed on both key down and key up, but only key down opens the nav
                // bar, handing it this card's requester.
                if (keyEvent.key == Key.Menu) {
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        (selectedIndex as NavBarController).updateNavBarState(true, requester)
                    }
                    return true
                } else {
                    // Consume horizontal moves past the row's ends
                    return (Key(nativeEvent.keyCode) == Key.DirectionRight && index == ((gridFocusController as State<*>).value as List<*>).lastIndex) ||
                            (Key(nativeEvent.keyCode) == Key.DirectionLeft && index == 0)
                }
            }
        }
    }
}
