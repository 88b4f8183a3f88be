/*
 * Lays out two bottom-area pieces of the set-top-box player: a state row with a static Back hint
 * on the left and the shared main button row on the right, and a default hint row with Rewind and
 * Options labels. StbPlayerControlsStateButtons passes its requesters and callbacks straight
 * through to StbPlayerControlsMainButtonsContainer, and progressRequester becomes that container's
 * target for Up moves. StbPlayerDefaultStateHint looks up the current media object and keeps the
 * rewind hint invisible until observeSeekAvailable sets the produced state to true.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerAdditionalButtonsParams

/**
 * Back hint on the left, main buttons on the right, with the weighted spacer filling the space
 * between them.
 */
@Composable
fun StbPlayerControlsStateButtons(
    playerStateHandler: StbPlayerStateHandler,
    progressRequester: FocusRequester,
    extendedStateController: StbPLayerExtendedStateController,
    settingsRequester: FocusRequester,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable (StbPlayerAdditionalButtonsParams) -> Unit,
    buttonsContainerRequester: FocusRequester,
    printProgramTimeInSeekBar: Boolean,
) {
    // Bottom alignment lines up the Back hint and the taller main button row along their lower
    // edges, inside 80dp of horizontal padding on each side.
    Row(
        modifier = Modifier
            .padding(
                horizontal = appDimens.value80dp
            )
            .fillMaxWidth(),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // ContentScale.Inside only scales the icon down to fit the 24dp height and never
            // enlarges it. The tint gives it the same secondary color as the label.
            Image(
                painter = painterResource(id = R.drawable.stb_ic_player_back),
                modifier = Modifier
                    .height(appDimens.value24dp),
                contentDescription = "",
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(appColors.textAndIcons.secondary)
            )
            Spacer(modifier = Modifier.width(appDimens.value12dp))
            StbTextTitle3Bold(
                text = LocalAppLocalizator.current.engine.translateById(R.string.back),
                color = appColors.textAndIcons.secondary,
            )
        }
        // As the only weighted child, this spacer takes all leftover width and pushes the main
        // button row to the right edge.
        Spacer(modifier = Modifier.weight(1f))
        // Arguments are positional. progressRequester becomes upRequester, so Up moves focus to it
        // for non-TV media. The false is isProgressByDown, so Down is not redirected.
        // printProgramTimeInSeekBar fills showSubtitles, so it decides whether the subtitles
        // button is composed. The lambda adapts the Boolean-returning back action to the
        // Unit-returning type and drops its result.
        StbPlayerControlsMainButtonsContainer(
            Modifier.wrapContentHeight(),
            playerStateHandler,
            extendedStateController,
            { backButtonKeyAction(it) },
            settingsRequester,
            additionalButtons,
            progressRequester,
            buttonsContainerRequester,
            false,
            printProgramTimeInSeekBar
        )
    }
}



/**
 * Rewind and Options hints. The rewind hint is visible only when the media supports seeking.
 */
@Composable
fun StbPlayerDefaultStateHint(playerStateHandler: PlayerStateHandler) {
    val currentTordanorMediaObject = playerStateHandler.currentTordanorMediaObject
    // Starts at false, so the rewind hint stays invisible until the suspend check returns. It is
    // checked again for each new media object.
    val isSeekAvailableState = produceState(initialValue = false, currentTordanorMediaObject) {
        // The producer lambda returns Unit, so value changes only through what
        // observeSeekAvailable does in the producer scope. Changing the media key cancels this run
        // and starts a new one.
        observeSeekAvailable(currentTordanorMediaObject)
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // Alpha 0 hides the rewind hint but keeps its width in the layout, so the Options hint
        // does not shift when the hint appears.
        Row(
            modifier = Modifier.alpha(if (isSeekAvailableState.value) 1f else 0f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // This is the same settings drawable used beside Options, turned 180 degrees, at a
            // 16dp height.
            Image(
                painter = painterResource(id = R.drawable.stb_ic_player_settings),
                modifier = Modifier
                    .height(appDimens.value16dp)
                    .rotate(180f),
                contentDescription = "",
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(appColors.textAndIcons.secondary)
            )
            Spacer(modifier = Modifier.width(appDimens.value12dp))
            StbTextTitle3Bold(text = "Rewind", color = appColors.textAndIcons.secondary)
        }
        Spacer(modifier = Modifier.width(appDimens.value32dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The label comes before the icon here, the reverse of the rewind group, so the two
            // icons sit on the outer ends of the hint row.
            StbTextTitle3Bold(text = "Options", color = appColors.textAndIcons.secondary)
            Spacer(modifier = Modifier.width(appDimens.value12dp))
            Image(
                painter = painterResource(id = R.drawable.stb_ic_player_settings),
                modifier = Modifier
                    .height(appDimens.value16dp),
                contentDescription = "",
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(appColors.textAndIcons.secondary)
            )
        }
    }
}
