/*
 * Renders one row of the EPG date list. The LazyItemScope invoke reads the row's date from items.
 * It then builds a transparent, rectangular, unscaled clickable Surface: a click sends the date to
 * updateListPosition, key events go to StbTvPlayerEpgDateListKeyHandler, and
 * StbTvPlayerEpgDateListItemContent draws the body. One FocusRequester per row is shared by the
 * Surface modifier, the key handler (which hands it to updateLastFocusedData when focus leaves to
 * the right) and the content's focus effect. All rows share the initialFocus state, so once it is
 * set no row requests focus for the selected date again.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.ClickableSurfaceScale
import androidx.tv.material3.Surface

import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.utils.getAppDimens

/**
 * The items list supplies each row's date, while keys.data is only used for its size in the
 * Down-key check. The two lists need the same length for the last row to keep Down presses.
 */
private class StbTvPlayerEpgDateListItem(
    private val items: List<*>,
    private val updateListPosition: (Long) -> Unit,
    private val isRightPartScrollActive: () -> Boolean,
    private val screenStateListener: StbBaseListScreenStateListener,
    private val updateLastFocusedData: (FocusRequester) -> Unit,
    private val manager: FocusManager,
    private val keys: ListDto<Long>,
    private val selectedDate: Long,
    private val today: String,
    private val yesterday: String,
    private val tomorrow: String,
    private val focusedTextColor: Color,
    private val selectedTextColor: Color,
    private val defaultTextColor: Color,
    private val initialFocus: MutableState<Boolean>
) {
    /**
     * This is an extension on LazyItemScope, so it is called from inside a lazy list item block
     * with that row's index.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Any Number element is accepted, so an Int 5 becomes 5L. A non-number element throws
        // ClassCastException, and an index outside items throws as well.
        val date = (items[index] as Number).toLong()
        // remember keeps the same requester and interaction source across recompositions of this
        // row. The key handler, the focus effect and the focus-based colour therefore all refer to
        // the same focus target.
        val focusRequester = remember { FocusRequester() }
        val interactionSource = remember { MutableInteractionSource() }
        Surface(
            shape = ClickableSurfaceDefaults.shape(
                shape = RectangleShape,
                focusedShape = RectangleShape,
                pressedShape = RectangleShape,
                disabledShape = RectangleShape,
                focusedDisabledShape = RectangleShape
            ),
            onClick = remember { StbTvPlayerEpgDateListClickAction(date, updateListPosition) },
            colors = ClickableSurfaceDefaults.colors(
                containerColor = Color.Transparent,
                focusedContainerColor = Color.Transparent
            ),
            scale = ClickableSurfaceScale.None,
            modifier = Modifier
                .focusRequester(focusRequester)
                .padding(top = if (index == 0) 0.dp else getAppDimens().value12dp)
                .onKeyEvent(
                    onKeyEvent = StbTvPlayerEpgDateListKeyHandler(
                        isRightPartScrollActive,
                        screenStateListener,
                        updateLastFocusedData,
                        focusRequester,
                        manager,
                        index,
                        keys
                    )
                ),
            interactionSource = interactionSource
        ) {
            // The content receives the same interactionSource as the Surface, so its text colour
            // follows the Surface's focus state.
            with(StbTvPlayerEpgDateListItemContent(
                interactionSource,
                selectedDate,
                date,
                today,
                yesterday,
                tomorrow,
                focusedTextColor,
                selectedTextColor,
                defaultTextColor,
                focusRequester,
                initialFocus
            )) { invoke() }
        }
    }
}
