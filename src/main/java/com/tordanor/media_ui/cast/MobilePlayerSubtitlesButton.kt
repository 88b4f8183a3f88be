/*
 * Draws the mobile player's subtitles toggle: a value48dp-sized box centring a value20dp icon
 * whose picture and tint depend on whether the button is enabled and whether the player's runtime
 * settings show subtitles. A click goes to MobilePlayerSubtitlesButtonClick, which flips a
 * remembered flag for immediate feedback and sends ChangeSubtitlesVisibility to the handler. On
 * each recomposition the flag is reset from the runtime settings, so the player's reported
 * visibility overrides the local flip whenever the button recomposes.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerRuntimeSettings
import com.tordanor.media_ui.compose.PlayerStateHandler

/**
 * The opt-in covers testTagsAsResourceId, which is experimental in Compose UI.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MobilePlayerSubtitlesButton(
    handler: PlayerStateHandler,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    val staticShape = getAppDimens().value48dp
    Box(
        modifier = modifier
            .width(staticShape)
            .height(staticShape),
        contentAlignment = Alignment.Center,
    ) {
        val runtimeSettings: PlayerRuntimeSettings = handler.playerRuntimeSettings.value
        // The flag is remembered so the click can change the icon at once without waiting for new
        // settings.
        var isSubtitlesOnSaved = remember { mutableStateOf(runtimeSettings.subsSettings.isSubtitlesVisible) }
        // Overwriting the flag on every composition keeps it tied to the settings; a flip that the
        // player never reflects lasts only until the next recomposition.
        isSubtitlesOnSaved.value = runtimeSettings.subsSettings.isSubtitlesVisible

        // A disabled button always shows the off icon, whatever the flag says.
        val iconId = if (enabled) {
            if (isSubtitlesOnSaved.value) R.drawable.ic_redesign_cc_on else R.drawable.ic_redesign_cc_off
        } else R.drawable.ic_redesign_cc_off

        // The tint alone marks a disabled button: tertiary instead of primary.
        val iconColor: Color = if (enabled) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.tertiary

        Icon(
            painterResource(id = iconId),
            "",
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .width(getAppDimens().value20dp)
                .height(getAppDimens().value20dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false, radius = getAppDimens().value24dp), // unbounded ripple radius
                    onClick = {
                        MobilePlayerSubtitlesButtonClick(isOn= enabled,  playerStateHandler = handler, isSubtitlesOnSaved= isSubtitlesOnSaved)
                    },
                    onClickLabel = null,
                    role = null,
                ),
            tint = iconColor,
        )
    }
}

/**
 * A click on the enabled button flips subtitle visibility: the icon state changes at once and the
 * player is told. A click on the disabled button does nothing.
 */
fun MobilePlayerSubtitlesButtonClick(
    isOn: Boolean,
    playerStateHandler: PlayerStateHandler,
    isSubtitlesOnSaved: MutableState<Boolean>,
) {
    // For example, enabled with the flag true gives isVisible false: the flag becomes false and
    // ChangeSubtitlesVisibility(false) is sent. When disabled, neither the flag nor the player
    // changes.
    if (isOn) {
        val isVisible = !isSubtitlesOnSaved.value
        isSubtitlesOnSaved.value = isVisible
        playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesVisibility(isVisible), null)
    }
}
