/*
 * Builds a TV list screen's header as one column: a fixed top gap, the title on a single line, the
 * caller's extra header content, then a gap of the caller's chosen height. The extra content is
 * given a modifier that catches key events and the header's focus requester. On a left press, that
 * same requester is handed to the nav bar controller, so the nav bar and the header content share
 * one focus target.
 */
package com.tordanor.android.utils.device

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.media_ui.cast.StbTextMegaLargeBold

/**
 * headerHeight only sets the empty gap after the extra content; it does not size the title or the
 * content above it.
 */
@Composable
fun ListScreenHeaderComponent(
    additionalHeaderContent: @Composable (modifier: Modifier, focusRequester: FocusRequester) -> Unit,
    headerName: String,
    headerHeight: Dp,
    headerComponentsRequester: FocusRequester,
) {
    // Read from the composition, so the key handler talks to the nav bar controller of the screen
    // this header is placed in.
    val navBarController: NavBarController = LocalNavBarController.current

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(
            modifier = Modifier.height(appDimens.value65dp)
        )

        // The title has the same padding on both sides and is cut to one line, so a long name
        // cannot push the content below it down.
        StbTextMegaLargeBold(
            modifier = Modifier
                .padding(
                    start = appDimens.defaultPaddingLike168.dp,
                    end = appDimens.defaultPaddingLike168.dp
                ),
            text = headerName,
            color = appColors.textAndIcons.primary,
            maxLines = 1
        )

        // The handler is remembered with the controller and requester as keys, so recompositions
        // reuse one lambda and a new one is built only when either changes. The caller must put
        // this modifier on the focused element or one of its parents, because onKeyEvent only sees
        // keys sent through the focus path.
        additionalHeaderContent(
            Modifier
                .padding(
                    start = appDimens.defaultPaddingLike168.dp
                )
                .onKeyEvent(
                    remember(navBarController, headerComponentsRequester) {
                        { keyEvent: KeyEvent ->
                            onKeyEventNavBarEvent(
                                keyEvent,
                                navBarController,
                                headerComponentsRequester
                            )
                        }
                    }
                ), headerComponentsRequester
        )

        Spacer(
            modifier = Modifier.height(headerHeight)
        )
    }

}

// D-pad left moves focus to the nav bar when allowed, otherwise keeps it on the header
private fun onKeyEventNavBarEvent(
    keyEvent: KeyEvent,
    navBarController: NavBarController,
    focusRequester: FocusRequester,
): Boolean {
    // Only the key-down of a left press is handled: it opens the nav bar, which hands focus back
    // to this header's requester when it closes. Key-up and every other key return false, so they
    // pass on to the default focus handling.
    return if (keyEvent.key == Key.DirectionLeft && keyEvent.type == KeyEventType.KeyDown) {
        navBarController.updateNavBarState(true, focusRequester, false)
        // Returning true consumes the key-down, so the default focus search does not also move
        // focus to the left.
        true
    } else false
}
