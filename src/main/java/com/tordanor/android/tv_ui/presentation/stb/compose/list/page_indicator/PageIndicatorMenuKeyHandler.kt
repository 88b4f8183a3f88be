/*
 * Handles the Menu key for the page indicator by opening the nav bar and passing the indicator's
 * focus requester along with that request.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

class PageIndicatorMenuKeyHandler(
    private val barController: NavBarController,
    private val pageIndicatorRequester: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        var isHandled = false

        if (keyEvent.key == Key.Menu) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                barController.updateNavBarState(true, pageIndicatorRequester)
            }
            // Both the press and the release of Menu are consumed, so the release never reaches
            // other handlers. Only the press opens the bar, and any other key returns false so it
            // can propagate.
            isHandled = true
        }

        return isHandled
    }
}
