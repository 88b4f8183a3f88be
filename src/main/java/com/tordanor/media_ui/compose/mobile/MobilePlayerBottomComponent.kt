/*
 * Builds the bottom overlay of the mobile player: an animated panel that holds either an ad row
 * (count label, skip countdown, skip button and ad seek bar) or the regular controls (live
 * indicator, partner-app button, a row or column of action buttons and the seek bar). Every part
 * reads the shared MobilePlayerStateHandler, mostly playerState.value.adsData and
 * currentTordanorMediaObject, so a change in player state recomposes the panel. Most buttons
 * either call the handler directly (seek to live, skip ad, maximize or minimize) or hand a
 * PlayerExtendedState to the StbPLayerExtendedStateController through updateExtendedState. Ad
 * skipping is a fixed chain: the circular timer counts down and then calls onTimerFinished, which
 * enables the skip button, whose click seeks to the ad end time.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.MediaInfoState
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Bold
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.cast.CastManager
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import com.tordanor.media_ui.compose.stb.settings.SettingsValues
import com.tordanor.media_ui.players.exo_media3.AdsData
import com.tordanor.media_ui.players.exo_media3.AdsSkipType
import kotlin.reflect.KFunction1
import kotlinx.coroutines.delay
import com.tordanor.android.base_core.domain.media.tordanor_media.ItemStateAction
import com.tordanor.android.base_core.sharing.SharingManagerProvider
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.players.exo_media3.PlayerSeekType
import unnamed.MobilePlayerButton
import com.tordanor.media_ui.cast.MobilePlayerFavoriteButton
import com.tordanor.media_ui.cast.MobilePlayerSubtitlesButton

/**
 * Shows the panel only while visibilityState is neither Hide nor ButtonsRewind and the visibility
 * controller does not report the bottom component hidden for this handler; all three must hold.
 * isFromShort picks the column layout instead of the row layout.
 */
@Suppress("FunctionName")
@Composable
fun MobilePlayerBottomComponent(
    modifier: Modifier,
    playerStateHandler: MobilePlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    visibilityState: VisibilityState,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams,
    isFullScreen: Boolean,
    lockState: Boolean,
    isFromShort: Boolean = false,
    isQuickTransition: Boolean = false
) {
    // derivedStateOf over playerState.value makes readers recompose only when ad presence flips
    // between null and non-null, not on every player state change. The remember has no key, so it
    // keeps reading the handler passed on first composition.
    val isAdsPlaying = remember { derivedStateOf { playerStateHandler.playerState.value.adsData != null } }
    val visibilityController = LocalMobileVisibleController.current
    // derivedStateOf tracks whatever snapshot state isBottomComponentHidden reads, so the panel
    // follows controller changes without an explicit key.
    val isBottomHidden = remember {
        derivedStateOf { visibilityController.isBottomComponentHidden(playerStateHandler) }
    }

    // Keyed on isAdsPlaying.value, the effect restarts each time ads start or stop; the action
    // gets the state object itself rather than a Boolean, so it can read the current value while
    // it runs.
    LaunchedEffect(isAdsPlaying.value, block = MobilePlayerBottomComponentVisibilityAction(visibilityController, isAdsPlaying))

    // A quick transition only fades; the regular one also slides the panel from the bottom edge
    val enterTransition = if (!isQuickTransition) {
        // slideInVertically { it } starts the panel offset by its own full height, so a 120px
        // panel enters from 120px below its resting place and leaves the same way.
        fadeIn() + slideInVertically { it }
    } else {
        // The 30 ms tween makes the quick variant close to instant compared with the default fade
        // spec.
        fadeIn(tween(durationMillis = 30))
    }
    val exitTransition = if (!isQuickTransition) {
        fadeOut() + slideOutVertically { it }
    } else {
        fadeOut(tween(durationMillis = 30))
    }

    // Example: Full with the controller not hiding gives visible; ButtonsRewind gives hidden even
    // though it is not Hide.
    AnimatedVisibility(
        visible = (VisibilityState.Hide != visibilityState) && visibilityState !is VisibilityState.ButtonsRewind && !isBottomHidden.value,
        modifier = Modifier.fillMaxWidth().then(modifier),
        enter = enterTransition,
        exit = exitTransition,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The ad row replaces the regular controls and is shown even when lockState is set.
            // Lock only suppresses the non-ad content. Each ends in its seek bar.
            val seekBarModifier = Modifier.padding(start = getAppDimens().value16dp, end = getAppDimens().value16dp, bottom = getAppDimens().value16dp)
            // Both branches take seekBarModifier, keeping the ad and regular seek bars at the same
            // 16dp inset on both sides and at the bottom.
            if (isAdsPlaying.value) {
                MobilePlayerAdsInfoRow(playerStateHandler = playerStateHandler)
                MobilePlayerAdsSeekBarComponent(playerStateHandler, seekBarModifier)
            } else if (!lockState) {
                // Shorts get the column of small buttons without the live label or partner button;
                // everything else gets the row layout with both.
                if (isFromShort) {
                    MobilePlayerBottomComponentVerticalTopContent(
                        playerStateHandler,
                        visibilityState,
                        extendedStateController,
                        playerFeatureButtonsParams,
                        isFullScreen,
                    )
                } else {
                    MobilePlayerBottomComponentHorizontalTopContent(
                        playerStateHandler,
                        visibilityState,
                        extendedStateController,
                        playerFeatureButtonsParams,
                        isFullScreen,
                    )
                }
                // Unlike the ad bar, the regular seek bar is given visibilityState.
                MobilePlayerSeekBarComponent(playerStateHandler, seekBarModifier, visibilityState)
            }
        }
    }
}

/**
 * Draws nothing unless the state is Full or Minimize, so in other visible states only the seek bar
 * remains. The partner button sits above, right-aligned, and below it a fixed 56dp box holds the
 * live label at the start and the button row at the end.
 */
@Suppress("FunctionName")
@Composable
fun MobilePlayerBottomComponentHorizontalTopContent(
    playerStateHandler: MobilePlayerStateHandler,
    visibilityState: VisibilityState,
    extendedStateController: StbPLayerExtendedStateController,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams,
    isFullScreen: Boolean,
) {
    if (visibilityState is VisibilityState.Full || visibilityState is VisibilityState.Minimize) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Align End plus 22dp end padding puts the partner button over the right edge, above
            // the button row.
            MobilePlayerBottomExtraTopButtonsRight(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = getAppDimens().value22dp),
                handler = playerStateHandler,
            )

            // Both children share this Box and are centred vertically in it, one pinned to each
            // end of the 56dp strip.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getAppDimens().value56dp),
                contentAlignment = Alignment.TopStart,
            ) {
                MobilePlayerLiveComponent(
                    playerStateHandler = playerStateHandler,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = getAppDimens().value25dp, end = getAppDimens().value32dp),
                )

                MobilePlayerBottomHorizontalButtonsComponent(
                    handler = playerStateHandler,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = getAppDimens().value9dp),
                    controller = extendedStateController,
                    playerFeatureButtonsParams = playerFeatureButtonsParams,
                    isFullScreen = isFullScreen,
                )
            }
        }
    }
}

/**
 * Same Full or Minimize gate as the row layout, but only the button column is drawn, aligned to
 * the end with 9dp end and 10dp bottom padding.
 */
@Suppress("FunctionName")
@Composable
fun MobilePlayerBottomComponentVerticalTopContent(
    playerStateHandler: MobilePlayerStateHandler,
    visibilityState: VisibilityState,
    extendedStateController: StbPLayerExtendedStateController,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams,
    isFullScreen: Boolean,
) {
    if (visibilityState is VisibilityState.Full || visibilityState is VisibilityState.Minimize) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            MobilePlayerBottomVerticalButtonsComponent(
                handler = playerStateHandler,
                modifier =
                Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = getAppDimens().value9dp, bottom = getAppDimens().value10dp),
                controller = extendedStateController,
                playerFeatureButtonsParams = playerFeatureButtonsParams,
                isFullScreen = isFullScreen,
            )
        }
    }
}

/**
 * Draws nothing unless the item can be live and no ad is playing. When live, the dot is red and
 * the text primary; otherwise both are secondary and a tap seeks back to live.
 */
@Suppress("FunctionName")
@Composable
fun MobilePlayerLiveComponent(
    playerStateHandler: MobilePlayerStateHandler,
    modifier: Modifier,
) {
    val lang = LocalAppLocalizator.current
    // Computed once: the translated string is lowercased and then its first character titlecased,
    // so a translation of "LIVE" becomes "Live".
    val liveText = remember {
        lang.engine.translateById(R.string.live)
            .lowercase()
            .replaceFirstChar { it.titlecaseChar() }
    }
    // Holds the cast device state read once on first composition; it is null whenever
    // CastManager.castViewModel is null.
    val deviceState = remember { mutableStateOf(CastManager.castViewModel?.deviceState) }
    val isAdsPlaying = remember { derivedStateOf { playerStateHandler.playerState.value.adsData != null } }

    if (playerStateHandler.currentTordanorMediaObject.isCanBeLive && !isAdsPlaying.value) {
        // Seeded from the current mediaInfoState so the first frame is right before the collector
        // starts. If the engine or its state is null, null !is Shifted is true and the item counts
        // as not shifted.
        val isNotShifted = remember {
            mutableStateOf(playerStateHandler.currentTordanorMediaObject.provideMediaInfoEngine()?.mediaInfoState?.value !is MediaInfoState.Shifted)
        }
        val isLive = remember {
            derivedStateOf {
                // Live means not shifted and either no cast device or an item that can be live.
                isNotShifted.value && (deviceState.value == null || playerStateHandler.currentTordanorMediaObject.isCanBeLive)
            }
        }

        // Keyed on the media object, so switching items cancels the old collector and starts one
        // for the new item. If provideMediaInfoEngine returns null nothing is collected and the
        // seeded value stays.
        LaunchedEffect(playerStateHandler.currentTordanorMediaObject) {
            playerStateHandler.currentTordanorMediaObject.provideMediaInfoEngine()?.mediaInfoState?.collect {
                isNotShifted.value = it !is MediaInfoState.Shifted
            }
        }

        // The click is disabled while live and onClick checks isLive again, so seekToLive runs
        // only from a shifted position.
        Row(
            modifier = Modifier
                .testTag("player_live_button")
                .then(modifier)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(radius = getAppDimens().value20dp),
                    enabled = !isLive.value,
                    role = Role.Button,
                    onClick = {
                        if (!isLive.value) playerStateHandler.seekToLive()
                    },
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An 8dp circle acts as the live dot; its colour follows the same isLive value as the
            // text.
            Box(
                modifier = Modifier
                    .width(getAppDimens().value8dp)
                    .height(getAppDimens().value8dp)
                    .background(
                        if (isLive.value) getAppColors().additional.red3
                        else getAppColors().textAndIcons.secondary,
                        shape = CircleShape,
                    ),
            )

            Spacer(modifier = Modifier.width(getAppDimens().value4dp))
            TextReserveR1B12Bold(
                text = liveText,
                color = if (isLive.value) getAppColors().textAndIcons.primary
                else getAppColors().textAndIcons.secondary,
            )
        }
    }
}

/**
 * key() on the media object discards the remembered state of GoToPartnersButton when the item
 * changes, so a pending popup or a stale click lambda from the previous item is not carried over.
 */
@Suppress("FunctionName")
@Composable
private fun MobilePlayerBottomExtraTopButtonsRight(
    modifier: Modifier,
    handler: PlayerStateHandler,
) {
    key(handler.currentTordanorMediaObject) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            GoToPartnersButton(handler.currentTordanorMediaObject, handler)
        }
    }
}

/**
 * A click only stores a PopupDto; the effect then shows the popup, pauses the player with the
 * item's userSelections, opens redirectUrl with ACTION_VIEW and finally clears the stored popup.
 * Without a partner link, no button is drawn and the effect does nothing.
 */
@Suppress("FunctionName")
@Composable
private fun GoToPartnersButton(
    tordanorMediaObject: TordanorMediaObject,
    handler: PlayerStateHandler,
) {
    val partnerAppData = tordanorMediaObject.providePartnerAppLink()
    val popupState = remember { mutableStateOf<PopupDto?>(null) }
    val localizator = LocalAppLocalizator.current

    if (partnerAppData != null) {
        // Phones use a 171dp minimum width and other devices 204dp.
        val minWidth = if (AppConfigProvider.config.isPhone) {
            getAppDimens().value171dp
        } else {
            getAppDimens().value204dp
        }
        // buttonClick is remembered without keys; the key() wrapper in the caller is what renews
        // it, together with popupState, when the item changes.
        BaseMobileButton(
            modifier = Modifier
                .defaultMinSize(minWidth = minWidth)
                .then(Modifier.testTag("player_partner_button")),
            text = LocalAppLocalizator.current.engine.translateById(R.string.watch_full_content_button),
            buttonClick = remember {
                {
                    // The popup reuses the button caption as its name, the partner's providerType
                    // as subtitle and the item's analytic id.
                    popupState.value = PopupDto(
                        name = localizator.engine.translateById(R.string.watch_full_content_button),
                        subtitle = partnerAppData.providerType,
                        id = tordanorMediaObject.mediaAnalyticId,
                    )
                }
            },
        )
    }

    val context = LocalContext.current
    val dialogController = LocalCrutchDialogController.current

    // Keyed on popupState.value, so each new PopupDto restarts it; the null branch does nothing.
    LaunchedEffect(popupState.value) {
        val popupDto = popupState.value
        if (popupDto != null && partnerAppData != null) {
            dialogController.showPopup(popupDto)
            // Pausing before the external launch keeps playback from running behind the partner
            // app.
            handler.player.pause(tordanorMediaObject.userSelections)
            // The partner app opens through the item's redirect link.
            try {
                // FLAG_ACTIVITY_NEW_TASK lets the launch work even when LocalContext is not an
                // Activity context.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(partnerAppData.redirectUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                // No installed app handles the link; the player stays on screen.
            }
            // Resetting to null returns the effect to its idle branch so that a later click
            // changes the key again.
            popupState.value = null
        }
    }
}

/**
 * Lays out, in order, share, subtitles, favorite, info, items, settings and fullscreen, each
 * behind its own config or feature flag except subtitles, which is always drawn.
 */
@Composable
private fun MobilePlayerBottomHorizontalButtonsComponent(
    handler: MobilePlayerStateHandler,
    modifier: Modifier,
    controller: StbPLayerExtendedStateController,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams,
    isFullScreen: Boolean,
) {
    // The bound reference to updateExtendedState is remembered per controller, so a new controller
    // yields a new reference; its KFunction1 type is what MobilePlayerFullScreenButton expects.
    val onClickFunc = remember(controller) { controller::updateExtendedState }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Starts with all lists null, so before the first sync there is no settings button and
        // subtitles are disabled.
        val settingsConfig = remember { mutableStateOf(SettingsValues(null, null, null, false)) }

        // Restarts the sync for each new playerState value, refreshing the track lists that drive
        // the settings and subtitles buttons.
        LaunchedEffect(handler.playerState.value) {
            syncHorizontalSettingsValues(handler, settingsConfig)
        }

        val isAdsPlaying = remember { derivedStateOf { handler.playerState.value.adsData != null } }
        // Opens the Common page of the settings through the extended-state controller.
        val onSettingsClickFunc = remember(controller) { { controller.updateExtendedState(PlayerExtendedState.Settings(null, PlayerSettingsState.Common(null))) } }

        // True when any of the subtitle, audio or video lists is non-empty; a null list or null
        // data counts as empty. Example: one audio track and nothing else still shows settings.
        val hasSettingsToSwtUp =
            if (settingsConfig.value.subList?.data?.isNotEmpty() == true
                || settingsConfig.value.audio?.data?.isNotEmpty() == true
                || settingsConfig.value.videoList?.data?.isNotEmpty() == true
            ) true else false

        // onKeyEvent returning false never consumes a key event, so events pass on; the one
        // remembered modifier is shared by every button here.
        val keyEventsMod = remember { Modifier.onKeyEvent { false } }

        // Sharing is hidden for catch-up items and whenever the app config disables it.
        if (AppConfigProvider.config.isSharingContentEnabled
            && handler.currentTordanorMediaObject.mediaStatisticsType != MediaStatisticsType.CATCHUP
        ) {
            // The trailing Unit fixes the lambda's return type; with a null manager a tap does
            // nothing.
            val onShareClick = remember { { SharingManagerProvider.manager?.appsFlyerShareMediaObject(handler.currentTordanorMediaObject); Unit } }
            MobilePlayerButton(
                modifier = keyEventsMod
                    .semantics { contentDescription = "Info" },
                image = R.drawable.icon_share,
                onClick = onShareClick,
                extendedState = null,
                onActionIsNotPerformed = onClickFunc,
                description = "Info",
                showDriver = !isAdsPlaying.value,
                isSmall = false,
            )
        }

        // The subtitles button is always drawn but enabled only when the synced subtitle list has
        // data.
        val capturedSubList = settingsConfig.value.subList
        MobilePlayerSubtitlesButton(
            handler = handler,
            enabled = capturedSubList?.data?.isNotEmpty() == true,
            modifier = Modifier.testTag("player_subtitles_button"),
        )

        // Hidden in guest mode; reading isFavorite.value during composition makes the button
        // recompose when the favorite state changes.
        if (!AppConfigProvider.config.isGuestMode && playerFeatureButtonsParams.isFavoriteEnabled) {
            val isFavoriteState = handler.currentTordanorMediaObject.isFavorite.value
            val mediaAnalyticId = handler.currentTordanorMediaObject.mediaAnalyticId
            MobilePlayerFavoriteButton(
                isFavorite = isFavoriteState,
                onFavoriteClick = { newFavoriteState ->
                    handler.currentTordanorMediaObject.onItemStateAction(ItemStateAction.UpdateFavorite(newFavoriteState))
                },
                mediaAnalyticId = mediaAnalyticId,
                modifier = Modifier.testTag("player_favorite_button"),
            )
        }

        // Info and Items pass an empty onClick; their behaviour rests on the extendedState and
        // onActionIsNotPerformed handed to MobilePlayerButton.
        if (playerFeatureButtonsParams.isInfoEnabled) {
            MobilePlayerButton(
                modifier = keyEventsMod
                    .semantics { contentDescription = "Info" },
                image = R.drawable.icon_info,
                onClick = {},
                extendedState = PlayerExtendedState.InfoExtended(null),
                onActionIsNotPerformed = onClickFunc,
                description = "Info",
                showDriver = !isAdsPlaying.value,
                isSmall = false,
            )
        }

        if (playerFeatureButtonsParams.isItemsEnabling) {
            MobilePlayerButton(
                modifier = keyEventsMod
                    .testTag("player_episodes_button"),
                image = R.drawable.icon_episodes,
                onClick = {},
                extendedState = PlayerExtendedState.Items(null),
                onActionIsNotPerformed = onClickFunc,
                description = "Items",
                showDriver = !isAdsPlaying.value,
                isSmall = false,
            )
        }

        // Shown only when hasSettingsToSwtUp found at least one non-empty track list.
        if (hasSettingsToSwtUp) {
            MobilePlayerButton(
                modifier = keyEventsMod
                    .semantics { contentDescription = "Settings" },
                image = R.drawable.icon_settings,
                onClick = onSettingsClickFunc,
                extendedState = null,
                onActionIsNotPerformed = onClickFunc,
                description = "Settings",
                showDriver = !isAdsPlaying.value,
                isSmall = false,
            )
        }
        // The fullscreen toggle appears only when minimizing is enabled for this player.
        if (playerFeatureButtonsParams.isMinimizeEnabled) {
            MobilePlayerFullScreenButton(
                onClickFunc = onClickFunc,
                modifier = keyEventsMod,
                handler = handler,
                isFullScreen = isFullScreen,
            )
        }
    }
}

/**
 * Same gates and order as the row layout, but stacked in a Column; share stays full size while the
 * others are small, and no showDriver or contentDescription semantics are set.
 */
@Composable
private fun MobilePlayerBottomVerticalButtonsComponent(
    handler: MobilePlayerStateHandler,
    modifier: Modifier,
    controller: StbPLayerExtendedStateController,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams,
    isFullScreen: Boolean,
) {
    val onClickFunc = remember(controller) { controller::updateExtendedState }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val settingsConfig = remember { mutableStateOf(SettingsValues(null, null, null, false)) }

        // Same sync as the row layout, restarted on every new playerState value.
        LaunchedEffect(handler.playerState.value) {
            syncVerticalSettingsValues(handler, settingsConfig)
        }

        val onSettingsClickFunc = remember(controller) { { controller.updateExtendedState(PlayerExtendedState.Settings(null, PlayerSettingsState.Common(null))) } }

        // Same rule as the row layout: any non-empty subtitle, audio or video list shows settings.
        val hasSettingsToSwtUp = if (
            settingsConfig.value.subList?.data?.isNotEmpty() == true ||
            settingsConfig.value.audio?.data?.isNotEmpty() == true ||
            settingsConfig.value.videoList?.data?.isNotEmpty() == true
        ) {
            true
        } else {
            false
        }

        val keyEventsMod = remember { Modifier.onKeyEvent { false } }

        if (AppConfigProvider.config.isSharingContentEnabled &&
            handler.currentTordanorMediaObject.mediaStatisticsType != MediaStatisticsType.CATCHUP
        ) {
            val onShareClick = remember { { SharingManagerProvider.manager?.appsFlyerShareMediaObject(handler.currentTordanorMediaObject); Unit } }
            MobilePlayerButton(
                modifier = keyEventsMod,
                image = R.drawable.icon_share,
                onClick = onShareClick,
                extendedState = null,
                onActionIsNotPerformed = onClickFunc,
                description = "Info",
                isSmall = false,
            )
        }

        // Subtitles are enabled only when the synced subtitle list has data.
        val capturedSubList = settingsConfig.value.subList
        MobilePlayerSubtitlesButton(
            handler = handler,
            enabled = capturedSubList?.data?.isNotEmpty() == true,
            modifier = Modifier.testTag("player_subtitles_button"),
        )

        if (!AppConfigProvider.config.isGuestMode && playerFeatureButtonsParams.isFavoriteEnabled) {
            val isFavoriteState = handler.currentTordanorMediaObject.isFavorite.value
            val mediaAnalyticId = handler.currentTordanorMediaObject.mediaAnalyticId
            MobilePlayerFavoriteButton(
                isFavorite = isFavoriteState,
                onFavoriteClick = { newFavoriteState ->
                    handler.currentTordanorMediaObject.onItemStateAction(ItemStateAction.UpdateFavorite(newFavoriteState))
                },
                mediaAnalyticId = mediaAnalyticId,
                modifier = Modifier.testTag("player_favorite_button"),
            )
        }

        if (playerFeatureButtonsParams.isInfoEnabled) {
            MobilePlayerButton(
                modifier = keyEventsMod,
                image = R.drawable.icon_info,
                onClick = {},
                extendedState = PlayerExtendedState.InfoExtended(null),
                onActionIsNotPerformed = onClickFunc,
                description = "Info",
                isSmall = true,
            )
        }

        if (playerFeatureButtonsParams.isItemsEnabling) {
            MobilePlayerButton(
                modifier = keyEventsMod
                    .testTag("player_episodes_button"),
                image = R.drawable.icon_episodes,
                onClick = {},
                extendedState = PlayerExtendedState.Items(null),
                onActionIsNotPerformed = onClickFunc,
                description = "Items",
                isSmall = true,
            )
        }

        if (hasSettingsToSwtUp) {
            MobilePlayerButton(
                modifier = keyEventsMod,
                image = R.drawable.icon_settings,
                onClick = onSettingsClickFunc,
                extendedState = null,
                onActionIsNotPerformed = onClickFunc,
                description = "Settings",
                isSmall = true,
            )
        }
        if (playerFeatureButtonsParams.isMinimizeEnabled) {
            MobilePlayerFullScreenButton(
                onClickFunc = onClickFunc,
                modifier = keyEventsMod,
                handler = handler,
                isFullScreen = isFullScreen,
            )
        }
    }
}

/**
 * Keeps a local copy of isFullScreen so the icon flips on tap before the parent sends a new value;
 * the effect brings the copy back in line whenever the parameter changes. Example: false shows
 * icon_screen_expand, a tap sends Maximize and the icon becomes icon_screen.
 */
@Composable
private fun MobilePlayerFullScreenButton(
    onClickFunc: KFunction1<PlayerExtendedState, Unit>,
    modifier: Modifier,
    handler: MobilePlayerStateHandler,
    isFullScreen: Boolean,
) {
    // The remember has no key, so only the initial value comes from here; later parent values
    // arrive through the effect below.
    val isFullScreenState = remember { mutableStateOf(isFullScreen) }

    LaunchedEffect(isFullScreen) {
        isFullScreenState.value = isFullScreen
    }

    val resId = if (isFullScreenState.value) {
        R.drawable.icon_screen
    } else {
        R.drawable.icon_screen_expand
    }

    // The action is chosen from the state before it is flipped, so the order inside onClick
    // decides Maximize versus Minimize.
    MobilePlayerButton(
        modifier = modifier
            .semantics { contentDescription = "FullScreen" },
        image = resId,
        onClick = {
            handler.doMediaAction(if (!isFullScreenState.value) MediaAction.Maximize else MediaAction.Minimize, null)
            isFullScreenState.value = !isFullScreenState.value
        },
        extendedState = null,
        onActionIsNotPerformed = onClickFunc,
        isSmall = true,
    )
}

/**
 * The count label sits at the start and a weighted Spacer pushes the skip block to the far end;
 * the skip block appears only for Skippable ads.
 */
@Suppress("FunctionName")
@Composable
fun MobilePlayerAdsInfoRow(playerStateHandler: MobilePlayerStateHandler) {
    val adsDataState = remember { derivedStateOf { playerStateHandler.playerState.value.adsData } }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize()
            .padding(
                start = getAppDimens().value16dp,
                end = getAppDimens().value16dp,
                bottom = getAppDimens().value8dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Reading the derived value inside the Row keeps the null check and the smart cast on one
        // snapshot of adsData.
        val adsData = adsDataState.value
        if (adsData != null) {
            val adsSkipType = adsData.adsSkipType
            MobilePlayerAdsCountLabel(adsData)
            Spacer(modifier = Modifier.weight(1f))
            if (adsSkipType is AdsSkipType.Skippable) {
                MobilePlayerSkipBlock(playerStateHandler, adsSkipType)
            }
        }
    }
}

/**
 * The label keeps at least 72dp width and a fixed 30dp height on a rounded dark background, so the
 * box holds its size while the text starts empty.
 */
@Suppress("FunctionName")
@Composable
fun MobilePlayerAdsCountLabel(adsData: AdsData) {
    val adsCountText = remember { mutableStateOf("") }
    val localizator = LocalAppLocalizator.current

    // The translated "n of m" label, one-based; the text is empty for the first frame.
    LaunchedEffect(adsData, block = MobilePlayerBottomComponentAdsCountLabelAction(localizator, adsData, adsCountText))

    Box(
        modifier = Modifier
            .widthIn(min = getAppDimens().value72dp)
            .height(getAppDimens().value30dp)
            .background(
                getAppColors().surface.opacityDark60,
                RoundedCornerShape(getAppDimens().value4dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        TextReserveR1B12Bold(
            text = adsCountText.value,
            color = getAppColors().textAndIcons.constantLight,
        )
    }
}

/**
 * Skip stays disabled until the countdown finishes; any change to the skip config or the current
 * adsData resets it to disabled for the new ad.
 */
@Suppress("FunctionName")
@Composable
fun MobilePlayerSkipBlock(
    playerStateHandler: MobilePlayerStateHandler,
    skippableAdsData: AdsSkipType.Skippable,
) {
    Row(
        modifier = Modifier.wrapContentSize(),
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
        verticalAlignment = Alignment.Top,
    ) {
        val isSkipEnabled = remember { mutableStateOf(false) }
        // Reading playerState.value here ties this block's recomposition, and the reset effect's
        // key, to player state changes.
        val adsData = playerStateHandler.playerState.value.adsData

        LaunchedEffect(skippableAdsData, adsData) {
            isSkipEnabled.value = false
        }

        // Remembered without a key; it always targets the same isSkipEnabled state, which is the
        // only link between the timer and the button.
        val onTimerFinished = remember { { isSkipEnabled.value = true } }
        MobilePlayerAdsCircularTimer(
            playerStateHandler = playerStateHandler,
            skippableAdsData = skippableAdsData,
            onTimerFinished = onTimerFinished,
        )

        // The click seeks the player to adEndTime with an AdsSkipSeek, and the button ignores taps
        // until isSkipEnabled is true.
        MobilePlayerSkipAdsButton(
            onClick = { playerStateHandler.player.seekToPosition(PlayerSeekType.AdsSkipSeek(skippableAdsData.adEndTime)) },
            isEnabled = isSkipEnabled.value,
        )
    }
}

@Suppress("FunctionName")
@Composable
fun MobilePlayerAdsCircularTimer(
    playerStateHandler: MobilePlayerStateHandler,
    skippableAdsData: AdsSkipType.Skippable,
    onTimerFinished: () -> Unit,
) {
    // The countdown is in milliseconds and is remembered per skip config, seeded from nonSkippableTime; the
    // effect below lowers it by 1000 per tick and drives both the ring and the seconds label.
    val remainingTime = remember(skippableAdsData) { mutableLongStateOf(skippableAdsData.nonSkippableTime) }
    // Progress runs from 0 to 1 as time passes. Example: nonSkippableTime 5000 and two ticks give
    // remaining 3000 and progress 1 - 3000/5000 = 0.4. A non-positive duration gives 1 so the
    // division never sees zero.
    val progress = remember(skippableAdsData) {
        derivedStateOf {
            if (skippableAdsData.nonSkippableTime > 0) {
                1f - remainingTime.longValue.toFloat() / skippableAdsData.nonSkippableTime
            } else {
                1f
            }
        }
    }
    val isTimerVisible = remember(skippableAdsData) { mutableStateOf(true) }

    // Restarts for each skip config. With a zero duration the loop is skipped, so the timer hides
    // and skip is enabled at once.
    LaunchedEffect(skippableAdsData) {
        // Stops early if the ad ends, then still hides the timer and reports finished.
        while (remainingTime.longValue > 0 && playerStateHandler.playerState.value.adsData != null) {
            delay(1000L)
            // coerceAtLeast keeps the count at zero when the duration is not a multiple of 1000:
            // 2500 becomes 1500, then 500, then 0.
            remainingTime.longValue = (remainingTime.longValue - 1000L).coerceAtLeast(0L)
        }
        // Hiding the timer and enabling skip happen together, after the loop ends either way.
        isTimerVisible.value = false
        onTimerFinished()
    }

    val color = getAppColors().textAndIcons.constantLight
    val timerSize = getAppDimens().value36dp
    val strokeWidth = getAppDimens().value4dp

    AnimatedVisibility(
        visible = isTimerVisible.value,
        modifier = Modifier.size(timerSize),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Box(
            modifier = Modifier.size(timerSize),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                progress = { progress.value },
                modifier = Modifier.size(timerSize),
                color = color,
                strokeWidth = strokeWidth,
            )
            // Integer division truncates, so 2500 ms shows "2" and the last partial second shows
            // "0".
            TextReserveR1B12Bold(
                text = (remainingTime.longValue / 1000L).toString(),
                color = color,
            )
        }
    }
}

/**
 * A pill-shaped button whose colours switch with isEnabled: lighter surface and constant-light
 * content when enabled, dimmer surface and tertiary content when not; the border uses the content
 * colour.
 */
@Suppress("FunctionName")
@Composable
fun MobilePlayerSkipAdsButton(
    onClick: () -> Unit,
    isEnabled: Boolean,
) {
    val backgroundColor = if (isEnabled) {
        getAppColors().surface.opacityDark60
    } else {
        getAppColors().surface.opacityDark50
    }
    val contentColor = if (isEnabled) {
        getAppColors().textAndIcons.constantLight
    } else {
        getAppColors().textAndIcons.tertiary
    }

    // The border precedes the background in the chain, so it is drawn around and over the
    // background, with the click area between them.
    Row(
        modifier = Modifier
            .widthIn(min = getAppDimens().value116dp)
            .height(getAppDimens().value40dp)
            .border(
                BorderStroke(getAppDimens().value1dp, contentColor),
                RoundedCornerShape(getAppDimens().value48dp),
            )
            .noRippleClickable {
                // Taps while disabled are swallowed without feedback, since noRippleClickable
                // draws no ripple.
                if (isEnabled) onClick()
            }
            .background(backgroundColor, RoundedCornerShape(getAppDimens().value48dp)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextLabel1B16Bold(
            text = LocalAppLocalizator.current.engine.translateById(R.string.skip_ad_button),
            color = contentColor,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.size(getAppDimens().value8dp))
        Icon(
            painter = painterResource(R.drawable.ic_redesign_forward),
            contentDescription = null,
            modifier = Modifier.size(getAppDimens().value18dp),
            tint = contentColor,
        )
    }
}
