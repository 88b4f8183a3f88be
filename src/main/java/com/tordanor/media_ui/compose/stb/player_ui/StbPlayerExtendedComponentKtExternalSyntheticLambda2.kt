/*
 * A function object whose behaviour is chosen by classId. With 0 it sends focus back to a clicked
 * settings item, or to the given requester, and then clears the item. With any other value it
 * takes layout coordinates and writes the caller's window position, size and requester into
 * CallerParams state.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.unit.IntSize
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.keyboard.CallerParams
import com.tordanor.media_ui.compose.stb.settings.SettingsClickedItem

/**
 * The owner shares state with this object, and its expected type depends on classId:
 * SettingsClickedItem? for 0, CallerParams for any other value.
 */
class StbPlayerExtendedComponentKtExternalSyntheticLambda2(
    private val focusRequester: FocusRequester,
    private val state: MutableState<Any?>,
    private val classId: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                // Returns focus to the clicked settings item, or to the settings screen otherwise
                val clickedItem = state.value as SettingsClickedItem?
                clickedItem?.requester?.let { requester -> requester.saveRequest { focusRequester.saveRequest() } }
                    ?: focusRequester.saveRequest()
                state.value = null
            }

            else -> {
                // Here value must be LayoutCoordinates and state must hold CallerParams; any other
                // type throws ClassCastException.
                val coordinates = value as LayoutCoordinates
                // Stores the caller position only once, while its size is still unknown
                if ((state.value as CallerParams).size == IntSize.Zero) {
                    state.value = CallerParams(
                        coordinates.boundsInWindow().left,
                        coordinates.boundsInWindow().top,
                        coordinates.size,
                        focusRequester,
                    )
                }
            }
        }
    }
}
