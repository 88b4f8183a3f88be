/*
 * Capture-free callback bodies selected by variant. Most set a fixed semantics test tag, two set
 * graphics-layer alpha, two build a ContentTransform from paired fades, and several only cast
 * their argument. Every branch except 25 and 27 returns Unit. Those two return the transform they
 * build, so callers must use the result for those variants.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

import com.tordanor.media_ui.compose.MediaAction

// Shared lambda body without captured values; variant selects which body runs.
class PipStaticLambda(@JvmField val variant: Int) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        when (variant) {
            0 -> {
                (obj as SemanticsPropertyReceiver).testTag = "PIP_PLAYER_LIVE_COMPONENT"
            }
            // Variants 1, 6, 14, 15, 16, 26 and 28 only cast. The argument must be the named type
            // or a ClassCastException is thrown; otherwise the result is Unit.
            1 -> {
                obj as Long
            }
            // Variants 2 and 3 set the same tag, so UI tests cannot tell those elements apart by
            // tag alone.
            2 -> {
                (obj as SemanticsPropertyReceiver).testTag = "MOBILE_PLAYER_SEEK_HINT_TEXT"
            }
            3 -> {
                (obj as SemanticsPropertyReceiver).testTag = "MOBILE_PLAYER_SEEK_HINT_TEXT"
            }
            4 -> {
                (obj as SemanticsPropertyReceiver).testTag = "mobile_player_seek_bar_left_hint"
            }
            5 -> {
                (obj as SemanticsPropertyReceiver).testTag = "player_thumb"
            }
            6 -> {
                obj as Float
            }
            // Variants 7 and 8 make the layer fully opaque whatever its surroundings.
            7 -> {
                (obj as ReusableGraphicsLayerScope).alpha = 1.0f
            }
            8 -> {
                (obj as ReusableGraphicsLayerScope).alpha = 1.0f
            }
            9 -> {
                (obj as SemanticsPropertyReceiver).testTag = "player_seek_bar"
            }
            10 -> {
                (obj as SemanticsPropertyReceiver).testTag = "MOBILE_PLAYER_ON_SCREEN_ACTION_BUTTONS"
            }
            11 -> {
                (obj as SemanticsPropertyReceiver).testTag = "MOBILE_PLAYER_TOP_COMPONENT"
            }
            12 -> {
                (obj as SemanticsPropertyReceiver).testTag = "MOBILE_PLAYER_BOTTOM_COMPONENT"
            }
            13 -> {
                (obj as SemanticsPropertyReceiver).testTag = "MOBILE_PLAYER_PIP_BUTTON"
            }
            14 -> {
                obj as Boolean
            }
            15 -> {
                obj as MediaAction
            }
            16 -> {
                obj as MediaAction
            }
            17 -> {
                (obj as SemanticsPropertyReceiver).testTag = "MOBILE_PLAYER_PIN_INPUT_COMPONENT"
            }
            // Variants 18, 20, 23 and 24 all share this tag, while variant 19 uses a different
            // one.
            18 -> {
                (obj as SemanticsPropertyReceiver).testTag = "extended_player_close_background"
            }
            19 -> {
                (obj as SemanticsPropertyReceiver).testTag = "internal_popup_close_background"
            }
            20 -> {
                (obj as SemanticsPropertyReceiver).testTag = "extended_player_close_background"
            }
            21 -> {
                (obj as SemanticsPropertyReceiver).testTag = "settings_back_button"
            }
            22 -> {
                (obj as SemanticsPropertyReceiver).testTag = "settings_close_button"
            }
            23 -> {
                (obj as SemanticsPropertyReceiver).testTag = "extended_player_close_background"
            }
            24 -> {
                (obj as SemanticsPropertyReceiver).testTag = "extended_player_close_background"
            }
            25 -> {
                // The outgoing content fades out over the first 90 ms. The incoming content waits
                // those 90 ms and then fades in over 220 ms, reaching full opacity at 310 ms, so
                // the old content is gone before the new one appears.
                return fadeIn(animationSpec = tween(durationMillis = 220, delayMillis = 90)) togetherWith
                    fadeOut(animationSpec = tween(durationMillis = 90))
            }
            26 -> {
                obj as Offset
            }
            27 -> {
                // One-millisecond fades with no delay make the swap look almost instant while
                // still returning a ContentTransform.
                return fadeIn(animationSpec = tween(durationMillis = 1, delayMillis = 0)) togetherWith
                    fadeOut(animationSpec = tween(durationMillis = 1))
            }
            28 -> {
                obj as Offset
            }
            else -> {
                (obj as SemanticsPropertyReceiver).testTag = "PIP_PLAYER_INFO_BUTTON"
            }
        }
        // Reached by every variant except 25 and 27; any variant outside 0 to 28 takes the else
        // branch and tags the info button.
        return Unit
    }
}
