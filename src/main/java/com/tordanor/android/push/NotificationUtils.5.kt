/*
 * Jetpack Compose screen pieces for the mobile app. A shimmering placeholder grid is drawn under a
 * header while an extras screen loads. Player controls are overlaid inside a player Box, switched
 * by the shared visibility state from LocalMobileVisibleController. A guest settings layout
 * forwards PIN-flow steps to the caller through onAction. The two BoxScope extensions must be
 * called inside a Box, because they place their children with align.
 */
package com.tordanor.android.push

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.MobilePlayerOnScreenButtonPause
import com.tordanor.android.base_ui.compose.CoilLoader
import com.tordanor.android.base_ui.compose.DeepLinkProvider
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.cards.getSmallHorizontalCardSize
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.ActionTextButton
import com.tordanor.android.epg_ui.presentation.getBottomBarPadding
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.android.settings_ui.presentation.SetPinScreenFlowManager
import com.tordanor.android.utils.device.MobilePlayerItemTopComponent
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import kotlin.math.ceil
import kotlin.math.round

object NotificationUtils {

    /**
     * Draws the header, then a grid of grey rounded placeholder cards sized like small horizontal
     * cards. The whole grid area sits below the header and is wrapped in the shimmer modifier, so
     * the cards shimmer as one block.
     */
    @Composable
    fun MobileExtrasGridScreenSkeleton(
        name: String,
        backClick: () -> Unit,
    ) {
        val smallHorizontalCardSize = getSmallHorizontalCardSize()
        val itemWidth = smallHorizontalCardSize.width
        // This is the full screen width, not a card width; the column count is taken by dividing
        // it into card-plus-gap slots.
        val itemWidthDp = LocalConfiguration.current.screenWidthDp.dp
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            MobileBaseHeaderPart(
                name,
                backClick,
            )
            // The 64dp top padding keeps the grid from overlapping the header drawn by
            // MobileBaseHeaderPart in the same TopStart Box.
            Box(
                Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .padding(start = getAppDimens().value16dp, top = getAppDimens().value64dp)
                    .then(DeepLinkProvider.shimmer()),
            ) {
                val itemHeight = smallHorizontalCardSize.height
                // Enough rows and columns of placeholder cards to cover the screen
                var rowCount = (ceil(LocalConfiguration.current.screenHeightDp.dp / (itemHeight + getAppDimens().value8dp))).toInt()
                // The count is rounded to the nearest whole number, not down. A 400dp screen with
                // 160dp cards gives 400 / 176 ≈ 2.27, so 2 columns. If the ratio is below 0.5, the
                // result is 0 and every row is empty.
                var columnCount = (round(itemWidthDp / (itemWidth + getAppDimens().value16dp))).toInt()
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                ) {
                    for (row in 0 until rowCount) {
                        // This gap comes before every row, including the first, so the first row
                        // starts 8dp below the grid's top padding.
                        Spacer(modifier = Modifier.height(getAppDimens().value8dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            for (column in 0 until columnCount) {
                                Box(
                                    modifier = Modifier
                                        .height(itemHeight)
                                        .width(itemWidth)
                                        .background(color = colorB3B3B3, shape = RoundedCornerShape(getAppDimens().value8dp)),
                                )
                                // The gap is skipped after the last card, so a row of n cards has
                                // n - 1 gaps.
                                if (column != columnCount - 1) Spacer(modifier = Modifier.width(getAppDimens().value8dp))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Composes the player overlay in drawing order: an optional dark scrim, the pause button, the
     * top info bar and the bottom controls. Later children are drawn over earlier ones.
     */
    @Composable
    fun BoxScope.MobilePlayerItemsDescription(
        playerStateHandler: MobilePlayerStateHandler,
        extendedStateController: StbPLayerExtendedStateController,
        canMinimize: Boolean,
        internalFeatureParams: InternalFeatureParams,
        playerInfoContent: @Composable() (
            Modifier,
        ) -> Unit,
        showControls: Boolean,
    ) {
        val isPortraitMode = isPortrait()
        val paddings = getAppDimens()
        // These modifiers are remembered without keys, so they are built once. Paddings read at
        // first composition stay in use until this leaves composition.
        val topAlignment = remember {
            Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .padding(
                    start = paddings.value32dp,
                    top = paddings.value8dp,
                    end = paddings.value16dp,
                )
        }

        val bottomAlignment = remember {
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
        }

        val centerAlignment = remember { Modifier.align(Alignment.Center) }
        val controllerState = LocalMobileVisibleController.current
        val visibilityState by controllerState.visibilityState
        // The 60% dark scrim shows in every visibility state except Hide and ButtonsRewind, which
        // keeps the video undimmed in those two states.
        if (visibilityState != VisibilityState.Hide && visibilityState !is VisibilityState.ButtonsRewind) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(getAppColors().surface.opacityDark60),
            )
        }

        // The centre pause button shows only in the Full and Minimize states. Here showControls is
        // passed on as the PiP flag.
        if (visibilityState is VisibilityState.Full || visibilityState is VisibilityState.Minimize) {
            MobilePlayerOnScreenButtonPause(playerStateHandler, centerAlignment, isPipMode = showControls)
        }

        // The top component is composed in every visibility state, so any hiding must come from
        // the component itself.
        MobilePlayerItemTopComponent(topAlignment, playerStateHandler, internalFeatureParams, playerInfoContent)

        // The bottom controls receive the current visibility state to decide their own content.
        // They use fixed feature params (not PiP, mobile media item) instead of the
        // internalFeatureParams argument.
        CoilLoader.MobilePlayerBottomComponent(
            aligning = bottomAlignment,
            handler = playerStateHandler,
            extendedStateController = extendedStateController,
            visibilityState = visibilityState,
            internalFeatureParams = PlayerButtonsFeatureParams(isPipMode = false, isMobileMediaItem = true),
            isPortrait = isPortraitMode.value,
            showCastButton = true,
            showAspectRatioButton = true,
            canMinimize = canMinimize,
        )
    }

    /**
     * Guest settings content: a column layout that forwards a ChangeChannelId step, plus a
     * change-PID button when the app config reports isNoraGo.
     */
    @Composable
    fun BoxScope.MobileSettingsGuest(
       changeScreen: (SetPinScreenFlowManager.SetPinFlowSteps) -> Unit,
       onAction: (SetPinScreenFlowManager.SetPinFlowSteps) -> Unit,
       exitPip: () -> Unit,
    ) {
        val bottomPadding = getBottomBarPadding()
        MobileScreenColumnLayout {
            // The ChangeChannelId step wraps changeScreen, so the caller's handler can switch
            // screens through it.
            onAction.invoke(SetPinScreenFlowManager.SetPinFlowSteps.ChangeChannelId(changeScreen = changeScreen))
        }
        // Without this config flag, no change-PID button is composed and exitPip goes unused.
        if (AppConfigProvider.config.isNoraGo()) {
            val mediaController = LocalMediaController.current
            ActionTextButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = bottomPadding)
                    .semantics(false) {
                    },
                text = LocalAppLocalizator.current.translateStringRes(R.string.change_pid),
                action = remember(mediaController, exitPip, onAction) {
                    { onAction(SetPinScreenFlowManager.SetPinFlowSteps.RoutChangePid(mediaController, exitPip = exitPip)) }
                },
            )
        }
    }

}
