/*
 * Reports focus on an EPG card: when the card or any child has focus, it records this index and
 * its focus requester as the selection in the screen state listener.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

class EpgCardFocusListener(
    private val screenStateListener: StbBaseListScreenStateListener,
    private val index: Int,
    private val requester: FocusRequester
) : Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        // hasFocus also covers focus held by a child. Losing focus is ignored.
        if (focusState.hasFocus || focusState.isFocused) {
            screenStateListener.updateSelected(
                index, FocusHelper(requester, false), null
            )
        }
    }
}
