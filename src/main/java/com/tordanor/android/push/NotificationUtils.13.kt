/*
 * Lays out a set-top box player's bottom controls for a paid media object as one bottom-aligned
 * row. The left column shows caller-supplied info content and a single action button. The right
 * side holds the player control buttons at a width derived from the screen width. The action
 * button's label switches on guest mode, and its click is passed to bottomButtonsClick with the
 * state handler. The button takes focus when the object's access properties change while the
 * session has ended.
 */
package com.tordanor.android.push

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.StbPlayerControlsButtons
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerInfoParams
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

object NotificationUtils {

    /**
     * Bottom row of the paid player's object controls: the info content with a
     * "how to watch" / "sign in to watch" button, and the player control buttons.
     */
    @Composable
    fun StbPlayerObjectControlsPaid(
        playerStateHandler: StbPlayerStateHandler,
        extendedStateController: StbPLayerExtendedStateController,
        settingsRequester: FocusRequester,
        backButtonKeyAction: (Any) -> Unit,
        additionalButtons: @Composable RowScope.() -> Unit,
        infoContent: @Composable (PlayerInfoParams) -> Unit,
        internalFeatureParams: InternalFeatureParams
    ) {
        val configuration = LocalConfiguration.current
        // Control buttons take a fixed share of the screen width
        val halfItemSize = remember {
            (configuration.screenWidthDp * 0.42135417f).dp
        }.value

        // The same requester is attached to the action button and used by the effect below, so it
        // must survive recomposition.
        val infoRequester = remember { FocusRequester() }

        // The lambda is created once and keeps the first playerStateHandler it captured, even if a
        // later recomposition passes a different one.
        val click: () -> Unit = remember { { bottomButtonsClick(playerStateHandler) } }

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Bottom,
        ) {
            Column(
                modifier = Modifier.weight(1.0f),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                infoContent(PlayerInfoParams(playerStateHandler.currentTordanorMediaObject, internalFeatureParams))

                Spacer(modifier = Modifier.height(getAppDimens().value30dp))

                StbPlayerBottomButtonNew(
                    Modifier.padding(start = getAppDimens().value80dp),
                    LocalAppLocalizator.current.translateStringRes(
                        if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch
                        else R.string.how_to_watch),
                    click,
                    infoRequester,
                )

                // The effect restarts each time the access properties value changes. It asks for
                // focus only when the session has already ended at that moment.
                LaunchedEffect(playerStateHandler.currentTordanorMediaObject.itemAccessProperties) {
                    if (playerStateHandler.isSessionEnded) {
                        infoRequester.requestFocus()
                    }
                }
            }

            Spacer(
                modifier = Modifier
                    .width(getAppDimens().value12dp)
            )

            StbPlayerControlsButtons(
                Modifier
                    .width(halfItemSize.dp)
                    .height(getAppDimens().value56dp),
                playerStateHandler,
                extendedStateController,
                settingsRequester,
                backButtonKeyAction,
                additionalButtons,
                true,
                false,
                internalFeatureParams,
            )
        }
    }
}
