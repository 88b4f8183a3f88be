/*
 * Builds a key-handling modifier for the page indicator. Up and Down move one page through the
 * controller and save the matching arrow's focus request. Left runs a caller action, and Up on the
 * first page opens the nav bar unless the nav bar is vertical. Back and all other keys go to the
 * external handler.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController

fun Modifier.pageIndicatorModifier(
    leftDirectionAction: () -> Unit,
    indicatorController: PageIndicatorController,
    topArrowRequester: FocusRequester,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    bottomArrowRequester: FocusRequester,
): Modifier = composed {
    // This is read inside composed, so the nav bar controller comes from the composition where the
    // modifier is applied.
    val navBarLocalController = LocalNavBarController.current

    onKeyEvent {
        // The default is true, so Left, Up, Down and Back are consumed on both press and release
        // even when nothing happens, such as Down on the last page.
        var isHandled = true
        when (it.key) {
            Key.DirectionLeft -> if (it.type == KeyEventType.KeyDown) leftDirectionAction()
            Key.DirectionUp -> if (it.type == KeyEventType.KeyDown) {
                if (indicatorController.indicatorState.value.hasPrev) {
                    indicatorController.select(indicatorController.indicatorState.value.currentPage - 1, true)
                    topArrowRequester.saveRequest()
                } else if (AppConfigProvider.config.isVerticalNavBar.not()) {
                    navBarLocalController.updateNavBarState(true, null)
                }
            }
            Key.DirectionDown -> if (it.type == KeyEventType.KeyDown) {
                if (indicatorController.indicatorState.value.hasNext) {
                    indicatorController.select(indicatorController.indicatorState.value.currentPage + 1, true)
                    bottomArrowRequester.saveRequest()
                }
            }
            // Back is forwarded only on press and its result is ignored, so Back stays consumed
            // even when the external handler declines it.
            Key.Back -> if (it.type == KeyEventType.KeyDown) {
                onExternalKeyEvents(it)
            }
            else -> isHandled = onExternalKeyEvents(it)
        }

        isHandled
    }
}
