/*
 * Filters key events for a bottom button on the set-top box screen, returning true to consume an
 * event and false to let it reach other handlers.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

internal class BottomButtonKeyHandler(private val barController: NavBarController, private val requester: FocusRequester) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        with(keyEvent) {
            when (key) {
                // Center and Enter are never consumed, so the button's own click handling still
                // receives them.
                Key.DirectionCenter, Key.Enter -> {
                    return false
                }

                Key.DirectionLeft -> {
                    // Left passes through only on KeyDown and its matching KeyUp is consumed, so
                    // one press yields false and then true.
                    return type != KeyEventType.KeyDown
                }

                Key.Menu -> {
                    // Menu opens the nav bar only on KeyDown, passing requester as
                    // contentRequester; both the down and up events are consumed.
                    if (type == KeyEventType.KeyDown) barController.updateNavBarState(true, contentRequester = requester)
                    return true
                }

                else -> return false
            }
        }
    }
}
