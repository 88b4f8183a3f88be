/*
 * Semantics callback that sets a fixed test tag chosen by classId. The tags cover the STB PIN
 * buttons, PIP_PLAYER controls, MOBILE_PLAYER controls, an STB on-demand info view and the STB ads
 * seek bar. Some classIds only cast the input to another type, such as BaseSubsSetting, Long,
 * Boolean, MediaAction or ErrorState, and do nothing else. For them a call only checks the type.
 * Every branch returns Unit.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.tordanor.android.base_core.domain.BaseSubsSetting
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.entity.ErrorState

class SemanticsTestTagAction(
    val classId: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (classId) {
            // A tagging branch throws ClassCastException when the input is not a
            // SemanticsPropertyReceiver.
            0 -> (input as SemanticsPropertyReceiver).testTag = "stb_pin_button_0"
            1 -> (input as SemanticsPropertyReceiver).testTag = "PIP_PLAYER_SERIES_BUTTON"
            2 -> (input as SemanticsPropertyReceiver).testTag = "PIP_PLAYER_SETTINGS_BUTTON"
            // classIds 3 and 5 set the same tag.
            3 -> (input as SemanticsPropertyReceiver).testTag = "PIP_PLAYER_SEEKBAR_COMPONENT"
            // A type check only: a non-BaseSubsSetting input throws, and a matching input returns
            // Unit with no other effect.
            4 -> input as BaseSubsSetting
            5 -> (input as SemanticsPropertyReceiver).testTag = "PIP_PLAYER_SEEKBAR_COMPONENT"
            6 -> (input as SemanticsPropertyReceiver).testTag = "PIP_PLAYER_FORWARD_BUTTON"
            7 -> (input as SemanticsPropertyReceiver).testTag = "PIP_PLAYER_REWIND_PREVIOUS_BUTTON"
            8 -> (input as SemanticsPropertyReceiver).testTag = "PIP_PLAYER_REWIND_NEXT_BUTTON"
            9 -> (input as SemanticsPropertyReceiver).testTag = "PIP_PLAYER_BACKWARD_BUTTON"
            10 -> (input as SemanticsPropertyReceiver).testTag = "PIP_PLAYER_ASPECT_RATIO_BUTTON"
            11 -> (input as SemanticsPropertyReceiver).testTag = "PIP_PLAYER_PIP_BUTTON"
            12 -> (input as SemanticsPropertyReceiver).testTag = "PIP_PLAYER_CLOSE_BUTTON"
            13 -> input as BaseSubsSetting
            14 -> (input as SemanticsPropertyReceiver).testTag = "PIP_PLAYER_VIDEO_COMPONENT"
            15 -> (input as SemanticsPropertyReceiver).testTag = "MOBILE_PLAYER_CC_BUTTON"
            16 -> (input as SemanticsPropertyReceiver).testTag = "mobile_player_paid_content_button"
            17 -> (input as SemanticsPropertyReceiver).testTag = "MOBILE_PLAYER_NEXT_BUTTON"
            18 -> (input as SemanticsPropertyReceiver).testTag = "MOBILE_PLAYER_FORWARD_BUTTON"
            19 -> (input as SemanticsPropertyReceiver).testTag = "MOBILE_PLAYER_REWIND_BUTTON"
            20 -> (input as SemanticsPropertyReceiver).testTag = "MOBILE_PLAYER_PREV_BUTTON"
            21 -> (input as SemanticsPropertyReceiver).testTag = "MOBILE_PLAYER_PLAY_PAUSE_BUTTON"
            22 -> (input as SemanticsPropertyReceiver).testTag = "stb_pin_button_backspace"
            23 -> (input as SemanticsPropertyReceiver).testTag = "stb_ondemand_info_extended"
            // Branches 24 to 28 are likewise type checks only.
            24 -> input as Long
            25 -> input as Boolean
            26 -> input as MediaAction
            27 -> input as ErrorState
            // classIds 26 and 28 make the same check; any classId not listed, including negative
            // ones, falls through to the ads seek bar tag.
            28 -> input as MediaAction
            else -> (input as SemanticsPropertyReceiver).testTag = "stb_player_ads_seek_bar"
        }
        return Unit
    }
}
