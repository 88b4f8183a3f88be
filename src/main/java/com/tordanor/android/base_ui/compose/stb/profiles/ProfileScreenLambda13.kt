/*
 * Renders one of two button sets, chosen by the classId fixed at construction. One is the profile
 * screen's edit button. The other is a sequence of player buttons built from an
 * StbPlayerAdditionalButtonsParams argument. onAction is the only outward callback, and
 * focusRequester is shared between the edit action and the info button.
 */
package com.tordanor.android.base_ui.compose.stb.profiles

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.StbSettingsTextButton
import com.net11tvplayer.android.R
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerAdditionalButtonsParams
import com.tordanor.media_ui.compose.stb.settings.StbPlayerButton
import com.tordanor.media_ui.compose.stb.settings.StbPlayerSubtitlesButton

public class ProfileScreenLambda13(
    private val onAction: (Any?) -> Unit,
    private val focusRequester: FocusRequester,
    private val classId: Int,
) : @Composable (Any) -> Unit {
    // classId 0: edit button of the profiles screen; otherwise: additional player buttons
    @Composable
    override fun invoke(p1: Any) {
        when (this.classId) {
            0 -> {
                // The lambda is cached per onAction instance. The focusRequester it passes is the
                // one captured when that onAction was first remembered.
                val onEditClick = remember(onAction) { { onAction(focusRequester) } }
                StbSettingsTextButton(text = R.string.edit, onClick = onEditClick)
            }
            else -> {
                // This branch requires p1 to be StbPlayerAdditionalButtonsParams, and any other
                // argument fails the cast with ClassCastException.
                val params = p1 as StbPlayerAdditionalButtonsParams
                // Remembered so the subtitles button keeps the same requester across
                // recompositions.
                val subtitlesFocusRequester = remember { FocusRequester() }
                // For the go-live button, a click reports onAction(null), unlike the edit button,
                // which passes the focus requester.
                StbPlayerButton(
                    params.keyEventsMod,
                    { onAction(null) },
                    R.drawable.stb_player_signal_stream,
                    null,
                    params.extendedStateFunc,
                    null,
                    null,
                    params.playerStateHandler,
                    false,
                    R.string.go_live,
                    false,
                    false,
                )
                // For the info button, the click lambda is empty, and the shared focusRequester is
                // both attached to it and carried in its InfoExtended state.
                StbPlayerButton(
                    params.keyEventsMod,
                    {},
                    2131231950,
                    PlayerExtendedState.InfoExtended(focusRequester),
                    params.extendedStateFunc,
                    focusRequester,
                    null,
                    params.playerStateHandler,
                    false,
                    R.string.button_info,
                    false,
                    false,
                )
                // An empty, non-merging semantics node is added on top of the shared key-event
                // modifier.
                StbPlayerSubtitlesButton(
                    params.keyEventsMod.semantics(false) {},
                    params.extendedStateFunc,
                    subtitlesFocusRequester,
                    params.playerStateHandler,
                    params.isSubsEnabled,
                )
            }
        }
    }
}
