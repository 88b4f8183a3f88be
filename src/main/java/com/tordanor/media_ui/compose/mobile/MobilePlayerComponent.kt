/*
 * Builds the mobile video player screen in Compose. MobilePlayerComponent takes the player from
 * the media engine and wraps it in a MobilePlayerStateHandler. It also handles back presses and
 * full screen, and it supplies a visibility controller and an on-screen coordinates helper through
 * composition locals. MobilePlayerComponentContent stacks the video, the dim layer, the buttons,
 * the top and bottom bars, the locked screen and a touch layer, and it turns horizontal swipes
 * into previous or next. The seek bars run the handler's video-state job while they are composed,
 * copy its flows into local state, and publish the thumb's bounds under "thumb", which the seek
 * hint reads to place its time label. A preview box, a trailer screen and a PiP notification are
 * built on the same parts.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package com.tordanor.media_ui.compose.mobile

import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.net11tvplayer.android.R
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.ComposeTordanorVideo
import com.tordanor.android.base_ui.FullScreenController
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.color141414
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.media_ui.cast.CastDeviceState
import com.tordanor.media_ui.cast.CastManager
import com.tordanor.media_ui.cast.ChromeCastDeviceDialog
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.controllers.rememberedMobilePlayerHandler
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2Colors
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.rememberCustomSliderV2State
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorComponent
import com.tordanor.media_ui.compose.mobile.extended_components.MobilePlayerExternalComponent
import com.tordanor.media_ui.compose.mobile.player_buttons.MobilePlayerOnScreenActionButtons
import com.tordanor.media_ui.compose.mobile.player_buttons.MobilePlayerOnScreenRewindButtons
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlin.math.abs
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction0
import kotlinx.coroutines.flow.Flow
import android.content.Intent
import com.tordanor.media_ui.compose.MediaAction
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.delay
import unnamed.MobilePlayerButtonNew
import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController

/**
 * A read-only seek bar for ads. Its slider callbacks are empty, it draws no thumb, and it shows
 * yellow progress with time hints below.
 */
@Composable
fun MobilePlayerAdsSeekBarComponent(
    playerStateHandler: MobilePlayerStateHandler,
    modifier: Modifier,
) {
    Column(modifier = modifier) {
        // The handler's video-state job lives only as long as this component. Cancelling it on
        // dispose stops the updates.
        DisposableEffect(Unit) {
            val job = playerStateHandler.startHandleVideoState()
            onDispose { job.cancel() }
        }
        val barState = remember { mutableStateOf<MobileBarState>(MobileBarState.Empty) }
        // Ads can't be rewound, so user input on the slider is ignored
        val sliderState = rememberCustomSliderV2State(barState.value, {}, {})
        LaunchedEffect(Unit) {
            // Every bar state goes to both the local copy and the slider. No drag check is needed
            // because user input is ignored.
            playerStateHandler.seekStateController.barState.collect { state ->
                barState.value = state
                sliderState.updateBarState(state)
            }
        }
        val colors = CustomSliderV2Colors(
            Color.Transparent,
            appColors.additional.yellow,
            appColors.surface.opacityLight10,
            Color.Transparent,
            appColors.surface.opacityLight10,
            appColors.additional.yellow,
            appColors.additional.yellow,
        )
        // The bar row is 40 dp tall on tablets and 32 dp on phones.
        val isTablet = isTablet()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (isTablet) appDimens.value40dp else appDimens.value32dp),
            contentAlignment = Alignment.Center,
        ) {
            CustomSliderV2(
                sliderState,
                Modifier
                    .fillMaxWidth()
                    .height(appDimens.value12dp)
                    .testTag("player_ads_seek_bar"),
                true,
                colors,
                thumb = {},
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (isTablet) appDimens.value24dp else appDimens.value26dp),
            contentAlignment = Alignment.Center,
        ) {
            MobilePlayerSeekBarLeftHint(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = appDimens.value3dp, top = appDimens.value8dp)
                    .graphicsLayer { alpha = 1f },
                handler = playerStateHandler,
            )
            MobilePlayerSeekBarRightHint(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = appDimens.value8dp, end = appDimens.value3dp)
                    .graphicsLayer { alpha = 1f },
                handler = playerStateHandler,
            )
        }
    }
}

/**
 * Covers the player with a dark block and stop-casting instructions. It shows when the visibility
 * state is ChromecastBlockView or when the cast device state is CONNECTED.
 */
@Composable
fun MobilePlayerChromeCastComponent(visibilityState: VisibilityState) {
    val isChromecastBlockShown = remember {
        mutableStateOf(visibilityState is VisibilityState.ChromecastBlockView)
    }
    // Assigned on every composition so the remembered state follows the parameter. remember alone
    // would keep the first value.
    isChromecastBlockShown.value = visibilityState is VisibilityState.ChromecastBlockView
    // The cast device state is read on every composition. The block stays up while that state is
    // CONNECTED, or while the visibility state asks for it.
    val castDeviceState = rememberUpdatedState(CastManager.castViewModel?.deviceState)
    val isVisible = isChromecastBlockShown.value || castDeviceState.value == CastDeviceState.CONNECTED
    // The name falls back to an empty string when there is no cast view model or no current
    // device.
    val deviceName = CastManager.castViewModel?.currentDevice?.name ?: ""
    val configuration = LocalConfiguration.current
    if (isVisible) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color141414, RectangleShape)
                // Swallows clicks so they don't reach the player underneath
                .clickable {}
                .semantics { testTagsAsResourceId = true },
            contentAlignment = Alignment.Center,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                val localizator = LocalAppLocalizator.current
                // The casting status with the device name and the "casting activated" text are
                // joined with no separator in between.
                TextTitle1B18Bold(
                    text = localizator.translateStringRes(R.string.casting_status, deviceName) +
                        localizator.engine.translateById(R.string.casting_activated),
                    modifier = Modifier.padding(start = 46.dp, end = 46.dp),
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.padding(top = 8.dp))
                // A phone in portrait splits the instructions into two lines: the prompt and icon,
                // then the stop message. Tablets and landscape put all three in one row.
                if (!isTablet() && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            TextTitle1B16Regular(
                                text = localizator.engine.translateById(R.string.please_tap_button),
                                modifier = Modifier.padding(end = 8.dp),
                            )
                            Icon(
                                painter = painterResource(R.drawable.ic_redesign_cast_connected),
                                contentDescription = "",
                                modifier = Modifier.size(17.dp, 16.dp),
                                tint = appColors.textAndIcons.primary,
                            )
                        }
                        TextTitle1B16Regular(
                            text = localizator.engine.translateById(R.string.stop_casting_message),
                            modifier = Modifier.padding(start = 8.dp),
                        )
                    }
                } else {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        TextTitle1B16Regular(
                            text = localizator.engine.translateById(R.string.please_tap_button),
                            modifier = Modifier.padding(end = 8.dp),
                        )
                        Icon(
                            painter = painterResource(R.drawable.ic_redesign_cast_connected),
                            contentDescription = "",
                            modifier = Modifier.size(17.dp, 16.dp),
                            tint = appColors.textAndIcons.primary,
                        )
                        TextTitle1B16Regular(
                            text = localizator.engine.translateById(R.string.stop_casting_message),
                            modifier = Modifier.padding(start = 8.dp),
                        )
                    }
                }
            }
        }
    }
}

/**
 * The entry point for the full player. The context must implement FullScreenController, or the
 * cast throws. It wires the player, the state handler, back handling and the composition locals,
 * then delegates the layout to MobilePlayerComponentContent.
 */
@Composable
fun MobilePlayerComponent(
    modifier: Modifier,
    formatSubHeaderString: () -> String,
    mediaItemStateFunc: KFunction0<Flow<TordanorMediaObject?>>,
    onMediaAction: (Any) -> Unit,
    extendedStateController: StbPLayerExtendedStateController?,
    extendedComponent: (@Composable (PlayerExtendedState, MobilePlayerStateHandler) -> Unit)?,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams,
    isPortraitEnabled: Boolean = true,
    playerMediaItemModel: () -> MediaItemModel,
    fullscreen: Boolean = true,
    lockedScreen: Boolean,
    onBackAction: (Boolean) -> Unit = {},
) {
    val isTablet = isTablet()
    val fullScreenController = LocalContext.current as FullScreenController
    // With fullscreen on, setupFullScreen(false) is called again on every recomposition. On
    // dispose, phones restore it with lockedScreen and tablets make no call.
    if (fullscreen) {
        fullScreenController.setupFullScreen(false)
        DisposableEffect(Unit) {
            onDispose {
                if (!isTablet) fullScreenController.setupFullScreen(lockedScreen)
            }
        }
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val mediaEngineProvider = LocalContext.current.applicationContext as MediaEngineProvider
    // Taken once, so the player survives recomposition. The same instance is passed on to the
    // engine when the screen leaves.
    val player = remember { mediaEngineProvider.provideMediaEngine().getPlayerInstance() }
    // Its screen gone, the player is left to the next player screen, which takes over what it plays on.
    DisposableEffect(player) { onDispose { (mediaEngineProvider.provideMediaEngine() as MediaEngineImpl).leftPlayerInstance = player } }
    // The handler may report a null action. Only non-null ones reach onMediaAction.
    val playerStateHandler = rememberedMobilePlayerHandler(
        player,
        mediaItemStateFunc,
        { action -> action?.let(onMediaAction) },
        mediaEngineProvider.provideMediaEngine(),
    )
    // A player screen that goes (as for a tab) saves what it played, as the phone's player items do when they go.
    DisposableEffect(playerStateHandler) { onDispose { playerStateHandler.updateLastPlayingPosition(false) } }
    // Starts the extended cast activity. Its class comes from the app config, not from this
    // module.
    val showChromecastActivityAction: () -> Unit = {
        context.startActivity(Intent(context, AppConfigProvider.config.systemProvider.extendedCastActivityClassName))
    }
    // Always enabled, so system back never passes this screen while it is composed. An open
    // extended panel is closed first. Only when no panel is open does the handler get onBack
    // followed by MediaAction.Back.
    BackHandler(enabled = true) {
        if (extendedStateController != null && extendedStateController.extendedState.value.state != PlayerExtendedState.Disable) {
            extendedStateController.updateExtendedState(PlayerExtendedState.Disable)
        } else {
            playerStateHandler.onBack()
            playerStateHandler.onMediaAction(MediaAction.Back)
        }
    }
    val visibilityController = remember { MobilePlayerVisibilityController(scope) }
    val coordinatesHelper = remember { MobilePlayerOnScreenCoordinatesHelper() }
    // Runs again whenever isPortraitEnabled changes, so the visibility controller matches the
    // current maximize mode.
    LaunchedEffect(isPortraitEnabled) {
        setVisibilityForMaximize(isPortraitEnabled, visibilityController)
    }
    // Descendants such as the seek bar, the seek hint and the button overlays read these locals,
    // so they all share one controller and one coordinates helper.
    CompositionLocalProvider(
        LocalMobileVisibleController provides visibilityController,
        LocalOnScreenCoordinatesHelper provides coordinatesHelper,
    ) {
        MobilePlayerComponentContent(
            modifier = modifier,
            handler = playerStateHandler,
            controller = extendedStateController ?: rememberStbPLayerExtendedStateController(),
            formatSubHeaderString = formatSubHeaderString,
            extendedComponent = extendedComponent,
            params = playerFeatureButtonsParams,
            playerMediaItemModel = playerMediaItemModel,
            isPortraitEnabled = isPortraitEnabled,
            showChromecastActivityAction = showChromecastActivityAction,
            onBackAction = onBackAction,
        )
    }
}

/**
 * Lays out the player and its overlays in one Box. The Box's modifier chain handles taps and
 * swipes, and the last child catches raw touch events for the visibility controller.
 */
@Composable
fun MobilePlayerComponentContent(
    modifier: Modifier,
    handler: MobilePlayerStateHandler,
    controller: StbPLayerExtendedStateController,
    formatSubHeaderString: () -> String,
    extendedComponent: (@Composable (PlayerExtendedState, MobilePlayerStateHandler) -> Unit)?,
    params: PlayerButtonsFeatureParams,
    playerMediaItemModel: () -> MediaItemModel,
    isPortraitEnabled: Boolean,
    showChromecastActivityAction: () -> Unit,
    onBackAction: (Boolean) -> Unit,
) {
    val playerState = handler.playerState.value.playerState
    val context = LocalContext.current
    // Holds the last logged event name across recompositions, so the handler can compare against
    // it.
    val lastSentEvent = remember { mutableStateOf("") }
    // Play and pause are logged on their transitions only.
    LaunchedEffect(playerState) {
        handler.logPlayerStateEvent(playerState, context, lastSentEvent)
    }
    val visibilityController = LocalMobileVisibleController.current
    val dimens = appDimens
    // The swipe band's base height is the pixel value of the screen height times 0.39 on tablets
    // or 0.25985 on phones. For example, 1600 px × 0.25985 = 415.76, which truncates to 415.
    val swipeAreaHeight = (
        dimens.getPxByDpDensity(LocalConfiguration.current.screenHeightDp.dp) *
            (if (isTablet()) 0.39f else 0.25985f)
        ).toInt()
    val topOffsetDimens = appDimens
    val topOffsetPx = topOffsetDimens.getPxByDpDensity(appDimens.value64dp)
    val isPortrait = isPortrait()
    val layoutParamsHelper = remember { PlayerLayoutParamsHelper(topOffsetPx) }
    // Swiping between items is allowed only when the current object is TV content.
    val isSwipeEnabled = remember {
        derivedStateOf { handler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TV }
    }
    // A snapshot of the first/last flags. The DisposableEffect below refreshes it when the model
    // changes.
    val itemPositionParams = remember { mutableStateOf(playerMediaItemModel().itemPositionParams) }
    val portraitEnabledState = remember { mutableStateOf(isPortraitEnabled) }
    // Both keys restart the hide/show timer, whether the portrait flag changes or the extended
    // panel changes. The mirrored state is what the touch layer below reads.
    LaunchedEffect(isPortraitEnabled, controller.extendedState.value) {
        portraitEnabledState.value = isPortraitEnabled
        hideOrShowAfterDelay(visibilityController, portraitEnabledState)
    }
    // The model itself is the key, so a model that differs from the previous one copies its
    // position params in.
    DisposableEffect(playerMediaItemModel()) {
        itemPositionParams.value = playerMediaItemModel().itemPositionParams
        onDispose {}
    }
    // A right swipe goes back one item unless the current item is the first. A left swipe goes
    // forward unless it is the last. Both require a TV item.
    val onSwipeRight: () -> Unit = {
        if (isSwipeEnabled.value && !itemPositionParams.value.isFirst) handler.playPrevious()
    }
    val onSwipeLeft: () -> Unit = {
        if (isSwipeEnabled.value && !itemPositionParams.value.isLast) handler.playNext()
    }
    val scope = rememberCoroutineScope()
    // The caller's modifier sits inside the semantics and before the black background. The tap
    // handler sees layout sizes through layoutParamsHelper, which onSizeChanged keeps current.
    val tapModifier = Modifier
        .semantics { testTagsAsResourceId = true }
        .then(modifier)
        .onSizeChanged { layoutParamsHelper.onSizeChanged(it) }
        .background(Color.Black, RectangleShape)
        .pointerInput(Unit, PlayerTapGestureHandler(layoutParamsHelper, handler, visibilityController, 1))

    // Horizontal swipes switch items, only inside the middle band of the player
    val swipeDirection = remember { mutableStateOf(-1) }
    // Whether the drag is inside the band is decided once, from its start point. Direction -1
    // means no horizontal movement has been reported yet.
    val isSwipeInArea = remember { mutableStateOf(false) }
    // Direction 0 comes from a rightward drag and plays the previous item. Direction 1 plays the
    // next one.
    val onSwipe: (Int) -> Unit = { direction -> if (direction == 0) onSwipeRight() else onSwipeLeft() }
    // The band runs from 15% to 78% of the swipe-area height, measured from the top of the player.
    // For 415 px that is about 62.3 to 323.7 px.
    val swipeRange = (swipeAreaHeight.toDouble() * 0.15)..(swipeAreaHeight.toDouble() * 0.78)
    val contentModifier = tapModifier.then(
        tapModifier.pointerInput(Unit) {
            // The direction follows the sign of the last drag delta, not the total distance. A
            // drag of +30 then -5 ends as 1 and plays the next item. A drag with no movement keeps
            // -1, and its end does nothing.
            detectHorizontalDragGestures(
                onDragStart = { offset ->
                    isSwipeInArea.value = offset.y.toDouble() in swipeRange
                    swipeDirection.value = -1
                },
                onDragEnd = {
                    if (isSwipeInArea.value && swipeDirection.value != -1) onSwipe(swipeDirection.value)
                    isSwipeInArea.value = false
                },
                onHorizontalDrag = { _, dragAmount ->
                    swipeDirection.value = if (dragAmount > 0) 0 else 1
                },
            )
        }
    )

    Box(modifier = contentModifier) {
        // A 1.77 aspect box is centred only in portrait with portrait enabled, and only when the
        // device is not a phone or the item is not TV. Otherwise the video fills the player.
        val videoModifier = if (isPortrait().value && isPortraitEnabled &&
            (!AppConfigProvider.config.isPhone ||
                handler.currentTordanorMediaObject.mediaStatisticsType != MediaStatisticsType.TV)
        ) {
            Modifier
                .fillMaxWidth()
                .aspectRatio(1.77f)
                .align(Alignment.Center)
        } else {
            Modifier.fillMaxSize()
        }
        MobilePlayerVideoComponent(
            playerStateHandler = handler,
            modifier = videoModifier.semantics { testTagsAsResourceId = true },
        )
        MobilePlayerDescriptionComponent(
            modifier = Modifier.semantics { testTagsAsResourceId = true },
            handler = handler,
            controller = controller,
            formatSubHeaderString = formatSubHeaderString,
            params = params,
            playerMediaItemModel = playerMediaItemModel,
            showChromecastActivityAction = showChromecastActivityAction,
            isPortrait = isPortrait.value,
            isPortraitEnabled = isPortraitEnabled,
        )
        // The locked-screen overlay depends on the mode: the full variant when portrait is
        // enabled, the minimized variant otherwise.
        if (isPortraitEnabled) {
            MobilePlayerLockedScreen(handler, playerMediaItemModel, onBackAction)
        } else {
            MobilePlayerLockedMinimizeTypeScreen(handler, playerMediaItemModel, onBackAction)
        }
        MobilePlayerComponentSeekHint()
        // This empty Box comes last, so it is drawn on top and sees each touch event first.
        // Whether the event is consumed depends on what onTouchEvent returns.
        Box(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .then(modifier)
                .pointerInteropFilter { event ->
                    visibilityController.onTouchEvent(
                        event,
                        handler,
                        isPortraitEnabled && portraitEnabledState.value,
                        scope,
                    )
                }
        )
    }
    // Placed outside the Box so it is not clipped to the player. A missing extended component
    // becomes an empty lambda.
    MobilePlayerExternalComponent(controller, extendedComponent ?: { _, _ -> }, handler, isPortraitEnabled)
}

/**
 * Draws a time label above the seek thumb while the bar is being rewound. It reads the thumb
 * bounds stored under "thumb" and the millis value from the shared coordinates helper.
 */
@Composable
fun MobilePlayerComponentSeekHint() {
    val controller = LocalMobileVisibleController.current
    if (controller.visibilityState.value is VisibilityState.BarRewind) {
        val coordinatesHelper = LocalOnScreenCoordinatesHelper.current
        val rectState = remember { derivedStateOf { coordinatesHelper.getCoordinateStateByTag("thumb")?.value } }
        val durationState = remember { derivedStateOf { coordinatesHelper.millisState.value } }
        val duration = durationState.value
        val currentRect = rectState.value
        val dimens = appDimens
        val offsetPx = dimens.getPxByDpDensity(appDimens.value30dp)

        // Nothing is drawn until the thumb has reported bounds with a non-zero left edge and a
        // millis value exists.
        if (currentRect != null && currentRect.left != 0f && duration != null) {
            val formatted = DateFormatUtilsProvider.utils
                .formVideoTimeStringByDuration(duration, true, ":", false, true, false, true)
                .trim()
            val hintModifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .wrapContentSize()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    // The label is centred on the thumb and raised by its own height plus the 30
                    // dp offset. For a thumb centre x of 200, top 500, offset 60, and a 60×20
                    // label, it is placed at (170, 420).
                    layout(placeable.width, placeable.height) {
                        placeable.place(
                            (currentRect.center.x - placeable.width / 2).toInt(),
                            (currentRect.top - offsetPx - placeable.height).toInt(),
                        )
                    }
                }
            // Tablets use the 16 sp bold style and phones the 12 sp bold style.
            if (isTablet()) {
                TextReserveR1B16Bold(
                    text = formatted,
                    modifier = hintModifier,
                    color = appColors.textAndIcons.primary,
                )
            } else {
                TextReserveR1B12Bold(
                    text = formatted,
                    modifier = hintModifier,
                    color = appColors.textAndIcons.primary,
                )
            }
        }
    }
}

/**
 * Draws the controls layer over the video. Call order sets the stacking: dim layer, centre
 * buttons, cast block, top bar, bottom bar. As a result, the cast block covers the centre buttons
 * but sits under both bars.
 */
@Composable
fun BoxScope.MobilePlayerDescriptionComponent(
    modifier: Modifier,
    handler: MobilePlayerStateHandler,
    controller: StbPLayerExtendedStateController,
    formatSubHeaderString: () -> String,
    params: PlayerButtonsFeatureParams,
    playerMediaItemModel: () -> MediaItemModel,
    showChromecastActivityAction: () -> Unit,
    isPortrait: Boolean,
    isPortraitEnabled: Boolean,
) {
    val dimens = appDimens
    // Remembered without keys, so the padding uses the dimens from the first composition.
    val topModifier = remember {
        Modifier
            .align(Alignment.TopCenter)
            .fillMaxWidth()
            .padding(start = dimens.value32dp, top = dimens.value8dp, end = dimens.value16dp)
    }
    val bottomModifier = remember { Modifier.align(Alignment.BottomCenter).fillMaxWidth() }
    val centerModifier = remember { Modifier.align(Alignment.Center).fillMaxWidth() }
    val visibilityState = LocalMobileVisibleController.current.visibilityState
    // The dim layer shows in every visibility state except Hide, ButtonsRewind and AdsShowing.
    if (visibilityState.value != VisibilityState.Hide &&
        visibilityState.value !is VisibilityState.ButtonsRewind &&
        visibilityState.value !is VisibilityState.AdsShowing
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(appColors.surface.opacityDark60, RectangleShape)
        )
    }
    MobilePlayerOnScreenActionButtons(
        centerModifier.semantics { testTagsAsResourceId = true },
        visibilityState.value,
        handler,
        playerMediaItemModel,
        isPortraitEnabled,
    )
    MobilePlayerChromeCastComponent(visibilityState.value)
    MobilePlayerTopComponent(
        visibilityState = visibilityState.value,
        playerStateHandler = handler,
        formatSubHeaderString = formatSubHeaderString,
        modifier = topModifier.semantics { testTagsAsResourceId = true },
        playerMediaItemModel = playerMediaItemModel,
        showChromecastActivityAction = showChromecastActivityAction,
        isPortraitEnabled = isPortraitEnabled,
    )
    MobilePlayerBottomComponent(
        bottomModifier.semantics { testTagsAsResourceId = true },
        handler,
        controller,
        visibilityState.value,
        params,
        isPortrait,
        isPortraitEnabled,
    )
}

/**
 * Shows the circular spinner while the player is in PREPEARING.
 */
@Composable
fun MobilePlayerProgress(
    playerStateHandler: MobilePlayerStateHandler,
) {
    val isLoading by remember {
        // derivedStateOf makes this recompose only when the loading flag flips, not on every
        // player state update.
        derivedStateOf {
            playerStateHandler.playerState.value.playerState is PlayerModel.PlayerState.PREPEARING
        }
    }
    if (isLoading) {
        MobileCircularProgress(true)
    }
}

/**
 * The main seek bar. It starts the handler's video-state job while composed, feeds the bar state
 * into the slider, reports seeks back to the seek controller, and publishes the thumb position.
 */
@Composable
fun MobilePlayerSeekBarComponent(
    playerStateHandler: MobilePlayerStateHandler,
    modifier: Modifier,
    visibilityState: VisibilityState,
) {
    val visibilityController = LocalMobileVisibleController.current
    val coordinatesHelper = LocalOnScreenCoordinatesHelper.current
    Column(modifier = modifier) {
        DisposableEffect(Unit) {
            val job = playerStateHandler.startHandleVideoState()
            onDispose { job.cancel() }
        }
        // One interaction source is shared by the slider and the thumb's hoverable, so both drag
        // and hover are tracked from a single place.
        val interactionSource = remember { MutableInteractionSource() }
        val barState = remember { mutableStateOf<MobileBarState>(MobileBarState.Empty) }
        val isDragged = interactionSource.collectIsDraggedAsState()
        val isHovered = interactionSource.collectIsHoveredAsState()
        // During a drag each value is sent with false. When the drag finishes, the last bar
        // state's currentValue is sent with true.
        val sliderState = rememberCustomSliderV2State(
            barState.value,
            { playerStateHandler.seekStateController.onSeekProcess(it.toLong(), false) },
            { playerStateHandler.seekStateController.onSeekProcess(barState.value.currentValue.toLong(), true) },
        )
        // Collection restarts when the media object changes. While the user drags, the slider is
        // not overwritten, so its position doesn't jump away from the finger.
        LaunchedEffect(playerStateHandler.currentTordanorMediaObject) {
            playerStateHandler.seekStateController.barState.collect { state ->
                barState.value = state
                if (!isDragged.value) sliderState.updateBarState(state)
            }
        }
        // Runs again on every change in drag or hover, so the visibility controller can react to
        // seeking.
        LaunchedEffect(isDragged.value, isHovered.value) {
            updateVisibilityOnHover(visibilityController, coordinatesHelper, isDragged, isHovered, barState)
        }
        // The thumb shows only when seeking is enabled and the state is not Empty. The same
        // condition enables the slider below.
        val thumbColor = if (barState.value.isSeekEnable && barState.value != MobileBarState.Empty) {
            appColors.accent.secondary.startColor
        } else {
            Color.Transparent
        }
        val colors = CustomSliderV2Colors(
            thumbColor,
            appColors.accent.secondary.startColor,
            appColors.surface.opacityLight10,
            Color.Transparent,
            appColors.surface.opacityLight20,
            appColors.accent.secondary.startColor,
            appColors.accent.secondary.endColor,
        )
        val isTablet = isTablet()
        CustomSliderV2(
            sliderState,
            Modifier
                .fillMaxWidth()
                .height(appDimens.value12dp)
                .semantics { testTagsAsResourceId = true },
            barState.value.isSeekEnable && barState.value != MobileBarState.Empty,
            colors,
            interactionSource,
            thumb = {
                Box(
                    modifier = Modifier
                        .size(appDimens.value12dp)
                        .onGloballyPositioned { coordinatesHelper.updateExtendedStateCoordinates(it.boundsInRoot(), "thumb") }
                        .hoverable(interactionSource)
                        .background(colors.thumbColor, CircleShape)
                )
            },
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (isTablet) appDimens.value24dp else appDimens.value26dp),
            contentAlignment = Alignment.Center,
        ) {
            MobilePlayerSeekBarLeftHint(
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .align(Alignment.TopStart)
                    .padding(start = appDimens.value3dp, top = appDimens.value8dp)
                    .graphicsLayer { alpha = if (visibilityState is VisibilityState.BarRewind) 0f else 1f },
                handler = playerStateHandler,
            )
            MobilePlayerSeekBarRightHint(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = appDimens.value8dp, end = appDimens.value3dp)
                    .graphicsLayer { alpha = if (visibilityState is VisibilityState.BarRewind) 0f else 1f },
                handler = playerStateHandler,
            )
        }
    }
}

/**
 * Shows the elapsed position under the left end of the seek bar.
 */
@Composable
fun MobilePlayerSeekBarLeftHint(modifier: Modifier, handler: MobilePlayerStateHandler) {
    // Starts from the flow's current value, then collects. Collection restarts when the media
    // object changes.
    val barState = remember { mutableStateOf(handler.seekStateController.videoState.value) }
    LaunchedEffect(handler.currentTordanorMediaObject) {
        handler.seekStateController.videoState.collect { barState.value = it }
    }

    // With no timeHasPassed and no startTime, the text is empty. A stable duration shows
    // currentPosition as a duration. Otherwise it shows startTime as a clock time, or an empty
    // string when startTime is null.
    val text = if (barState.value.timeHasPassed != null || barState.value.startTime != null) {
        if (barState.value.isStableDuration) {
            DateFormatUtilsProvider.utils.formVideoTimeStringByDuration(
                barState.value.currentPosition,
                true,
                ":",
                false,
                true,
                true,
            )
        } else {
            barState.value.startTime?.let { DateFormatUtilsProvider.utils.formatMillisToClockTime(it) }
                ?: ""
        }
    } else {
        ""
    }
    // The first test matches only when the text is exactly "00:00:00". If playback is paused at
    // that point, the placeholder "- -:- -" is shown instead. A text of "-00:00:00" is blanked.
    val finalText = if ("-00:00:00" == "-$text" && (!barState.value.isPlaying)) {
        "- -:- -"
    } else if ("-00:00:00" == text) {
        ""
    } else {
        text
    }
    TextReserveR1B12Regular(
        text = finalText,
        modifier = modifier,
        color = appColors.textAndIcons.secondary,
    )
}

/**
 * Shows the remaining time under the right end of the seek bar: a countdown for a stable duration,
 * or a clock time for live content. It is empty when timeHasPassed is null.
 */
@Composable
fun MobilePlayerSeekBarRightHint(modifier: Modifier, handler: MobilePlayerStateHandler) {
    val barState = remember { mutableStateOf(handler.seekStateController.videoState.value) }
    LaunchedEffect(handler.currentTordanorMediaObject) {
        handler.seekStateController.videoState.collect { barState.value = it }
    }

    val text: String = barState.value.timeHasPassed?.let { passed ->
        if (barState.value.isStableDuration) {
            "-" + DateFormatUtilsProvider.utils.formVideoTimeStringByDuration(
                passed,
                true,
                ":",
                false,
                true,
                true,
            )
        } else {
            // A missing offset counts as 0. A missing live edge counts as now.
            val offset: Long = barState.value.offset ?: 0
            val liveEdge = barState.value.endTimeForLive ?: System.currentTimeMillis()
            val realLiveTime = System.currentTimeMillis() - abs(offset)

            // realLiveTime is now minus the size of the offset. With a non-negative offset and
            // that time past the live edge, the hint is blank.
            if (offset >= 0 && realLiveTime > liveEdge) {
                ""
            } else {
                // Once now has passed the live edge, the overrun is added to the offset. For
                // example, an offset of -60000 with now 10000 ms past the edge gives -50000.
                val diff = if (System.currentTimeMillis() >= liveEdge) {
                    val timeBonus: Long = System.currentTimeMillis() - liveEdge
                    val correctedOffset: Long = offset.plus(timeBonus)
                    correctedOffset
                } else {
                    offset
                }

                val endTime = barState.value.endTime
                // An end clock time is shown only when both end times exist and the corrected
                // offset is zero or below.
                if (endTime != null && barState.value.endTimeForLive != null && diff <= 0) {
                    DateFormatUtilsProvider.utils.formatMillisToClockTime(endTime)
                } else {
                    ""
                }
            }
        }
    } ?: ""
    // Zero remaining time shows the placeholder "- -:- -".
    val finalText = if ("-00:00:00" == text) {
        "- -:- -"
    } else {
        text
    }

    TextReserveR1B12Regular(
        text = finalText,
        modifier = modifier,
        color = appColors.textAndIcons.secondary,
    )
}

/**
 * The top bar: title, optional sub-header, and PiP and cast buttons. Each button's visibility is
 * worked out from the player state, the cast state and the app config.
 */
@Composable
fun MobilePlayerTopComponent(
    visibilityState: VisibilityState,
    playerStateHandler: MobilePlayerStateHandler,
    formatSubHeaderString: () -> String,
    modifier: Modifier,
    playerMediaItemModel: () -> MediaItemModel,
    showChromecastActivityAction: () -> Unit,
    isPortraitEnabled: Boolean,
) {
    val mediaController = LocalMediaController.current
    val context = LocalContext.current
    // Title and sub-header start from the model and are refreshed by the effects below.
    val title = remember { mutableStateOf(playerMediaItemModel().name) }
    val isFull = remember { mutableStateOf(visibilityState is VisibilityState.Full) }
    val subHeader = remember { mutableStateOf(playerMediaItemModel().subHeader) }
    val isPortrait = isPortrait()
    // In portrait the sub-header and the PiP button are hidden for TV items, because showPipButton
    // depends on this value.
    val showSubHeader = remember {
        derivedStateOf {
            !isPortrait.value ||
                playerStateHandler.currentTordanorMediaObject.mediaStatisticsType != MediaStatisticsType.TV
        }
    }
    // The bar is hidden when portrait is disabled and no item is loaded yet.
    val hideTopBar = remember {
        derivedStateOf { !isPortraitEnabled && playerStateHandler.playerState.value.playerItem == null }
    }
    val castDeviceState = rememberUpdatedState(CastManager.castViewModel?.deviceState)
    val isMediaLoaded = remember { derivedStateOf { playerStateHandler.playerState.value.playerItem != null } }
    // The cast button needs a loaded item, plus either a known cast device state or active
    // playback.
    val showCastButton = remember {
        derivedStateOf {
            isMediaLoaded.value &&
                (castDeviceState.value != null || playerStateHandler.playerState.value.isPlaying)
        }
    }
    val pipFeatureSupported = AppConfigProvider.config.isPipFeatureSupported
    val chromeCastOn = AppConfigProvider.config.systemProvider.isChromeCastOn
    // Assigned on every composition so the remembered flag follows visibilityState.
    isFull.value = visibilityState is VisibilityState.Full
    val showCastDialog = remember { mutableStateOf(false) }
    val crutchDialogController = LocalCrutchDialogController.current
    val popup = remember { mutableStateOf<PopupDto?>(null) }
    // PiP is offered only while playback is running.
    val isPipAvailable = remember { derivedStateOf { playerStateHandler.playerState.value.isPlaying } }
    val showPipButton = remember {
        derivedStateOf { mediaController != null && showSubHeader.value && isPipAvailable.value }
    }
    val showActions = remember { derivedStateOf { showCastButton.value || isPipAvailable.value } }
    // Each non-null popup value is passed to the shared dialog controller.
    LaunchedEffect(popup.value) {
        popup.value?.let { crutchDialogController.showPopup(it) }
    }
    if (showCastDialog.value) {
        ChromeCastDeviceDialog(
            playerStateHandler.playerState.value.playerItem,
            { showCastDialog.value = false },
            showChromecastActivityAction,
            playerStateHandler,
        )
    }
    // The sub-header has two sources. A model change sets it from the model, and a media-object
    // change sets it from formatSubHeaderString.
    LaunchedEffect(playerMediaItemModel()) {
        title.value = playerMediaItemModel().name
        subHeader.value = playerMediaItemModel().subHeader
    }
    LaunchedEffect(playerStateHandler.currentTordanorMediaObject) {
        subHeader.value = formatSubHeaderString()
    }
    // The bar shows in Full state, or whenever PiP or casting is supported, unless hideTopBar
    // applies.
    AnimatedVisibility(
        visible = (isFull.value || pipFeatureSupported || chromeCastOn) && !hideTopBar.value,
        modifier = modifier,
        enter = fadeIn() + slideInVertically(),
        exit = fadeOut() + slideOutVertically(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                TextTitle1B18Bold(text = title.value)
                if (showSubHeader.value && (isFull.value || !isPortrait.value)) {
                    TextTitle1B16Regular(text = subHeader.value)
                }
            }
            if (showActions.value && pipFeatureSupported && showPipButton.value) {
                Icon(
                    painter = painterResource(R.drawable.ic_redesign_pip),
                    contentDescription = "",
                    modifier = Modifier
                        .size(17.dp, 16.dp)
                        .clickable { mediaController.updatePipModeState(true) },
                    tint = appColors.textAndIcons.primary,
                )
            }
            if (showActions.value && chromeCastOn && showCastButton.value) {
                Icon(
                    painter = painterResource(R.drawable.ic_redesign_cast_connected),
                    contentDescription = "",
                    modifier = Modifier
                        .size(17.dp, 16.dp)
                        .clickable {
                            // An existing connection opens the cast activity. Otherwise the device
                            // picker dialog opens.
                            if (castDeviceState.value == CastDeviceState.CONNECTED) {
                                showChromecastActivityAction()
                            } else {
                                showCastDialog.value = true
                            }
                        },
                    tint = appColors.textAndIcons.primary,
                )
            }
        }
    }
}

@Composable
fun MobilePlayerVideoComponent(
    playerStateHandler: MobilePlayerStateHandler,
    modifier: Modifier,
) {
    // Layered bottom to top: the error, the video, the loading spinner, then the double-tap
    // rewind overlays.
    BoxWithConstraints(modifier = modifier) {
        MobilePlayerErrorComponent(Modifier.align(Alignment.Center), playerStateHandler, false)
        ComposeTordanorVideo(
            modifier = Modifier.size(maxWidth, maxHeight),
            playerStateHandler = playerStateHandler,
        )
        MobilePlayerProgress(playerStateHandler)
        // The rewind buttons are given the box's maximum size so they can size their overlays to
        // the video area.
        MobilePlayerOnScreenRewindButtons(playerStateHandler, maxHeight, maxWidth)
    }
}

/**
 * An inline preview on the normal player. Tapping toggles the caller's overlay, which hides itself
 * after 5 seconds, and lifecycle pause and resume pause and continue playback.
 */
@Composable
fun MobilePreviewVideoBox(
    playerItemStateFlow: KFunction0<Flow<TordanorMediaObject?>>,
    modifier: Modifier,
    mediaItemContent: (@Composable (playerStateHandler: MobilePlayerStateHandler) -> Unit)?,
) {
    val mediaEngineProvider = LocalContext.current.applicationContext as MediaEngineProvider
    val player = remember { mediaEngineProvider.provideMediaEngine().getNormalPlayer() }
    val handler = rememberedMobilePlayerHandler(
        player,
        playerItemStateFlow,
        {},
        mediaEngineProvider.provideMediaEngine(),
    )
    // The handler is disposed when the preview leaves. MobilePlayerComponent instead hands its
    // player to the engine.
    DisposableEffect(Unit) {
        onDispose { handler.dispose() }
    }
    val isContentVisible = remember { mutableStateOf(false) }
    // pointerInput(Unit) builds its tap lambda once. This state lets that lambda read the current
    // visibility instead of the value captured at first composition.
    val currentIsContentVisible = rememberUpdatedState(isContentVisible.value)
    // Each change of the flag restarts the effect. Showing starts a 5000 ms timer, and hiding
    // earlier cancels it.
    LaunchedEffect(isContentVisible.value) {
        if (isContentVisible.value) {
            delay(5000)
            isContentVisible.value = false
        }
    }
    var boxModifier = modifier
    // Taps are detected only when there is content to toggle.
    if (mediaItemContent != null) {
        boxModifier = modifier.pointerInput(Unit) {
            detectTapGestures { isContentVisible.value = !currentIsContentVisible.value }
        }
    }
    Box(modifier = boxModifier) {
        ComposeTordanorVideo(playerStateHandler = handler)
        MobilePlayerErrorComponent(Modifier.align(Alignment.Center), handler, true)
        if (isContentVisible.value) {
            mediaItemContent?.invoke(handler)
        }
    }
    PlayerLifecycle { _, event ->
        when (event) {
            // Pause and resume both pass the current object's user selections to the player.
            Lifecycle.Event.ON_PAUSE -> handler.player.pause(handler.currentTordanorMediaObject.userSelections)
            Lifecycle.Event.ON_RESUME -> handler.player.continuePlaying(handler.currentTordanorMediaObject.userSelections)
            else -> {}
        }
    }
}

/**
 * Plays a trailer in the full player. The title is the name, then "(", the trailer string, then
 * ")", with no space. For "Film" it becomes "Film(" plus that string plus ")".
 */
@Composable
fun MobileTrailerScreen(
    mediaItemStateFlow: KFunction0<Flow<TordanorMediaObject?>>,
    onBackAction: () -> (Unit),
    name: String
) {
    val context = LocalContext.current
    val mediaItem = remember {
        MediaItemModel(
            id = -1,
            name = name + "(" + context.resources.getString(R.string.trailer) + ")",
            subHeader = "",
            itemPositionParams = ItemPositionParams(
                false,
                false,
                false,
                false,
            ),
            isFavorite = false

        )
    }
    // All position flags are false, so no item counts as first or last. Every media action leads
    // back, and every feature button is off. Because lockedScreen is true, phones restore full
    // screen with true when the trailer leaves.
    MobilePlayerComponent(
        modifier = Modifier.fillMaxSize(),
        formatSubHeaderString = { "" },
        mediaItemStateFunc = mediaItemStateFlow,
        onMediaAction = { onBackAction.invoke() },
        extendedStateController = rememberStbPLayerExtendedStateController(),
        extendedComponent = { _, _ -> },
        playerFeatureButtonsParams = PlayerButtonsFeatureParams(false, false, false, false),
        playerMediaItemModel = { mediaItem },
        lockedScreen = true
    )
}

/**
 * Shows a white notification card at the top when notif holds a value and the screen is not
 * locked. The card's text is translated from the notification's resource id.
 */
@Composable
fun PipNotification(lockedScreen: Boolean) {
    val isTablet = isTablet()
    val notif = remember { mutableStateOf<NotificationDTO?>(null) }
    val context = LocalContext.current
    val localizator = remember { AppLocalizator(context.resources) }

    // Tablets use a fixed 384 dp card aligned to the top end. Phones use a full-width card with
    // larger corner rounding.
    val modifier = if (isTablet) {
        Modifier
            .width(appDimens.value384dp)
            .heightIn(min = appDimens.value56dp)
            .padding(top = appDimens.value16dp, end = appDimens.value17dp)
            .clip(RoundedCornerShape(appDimens.value8dp))
            .background(
                Color.White,
                RectangleShape,
            )
            .padding(
                start = appDimens.value24dp,
                top = appDimens.value16dp,
                bottom = appDimens.value16dp
            )
    } else {
        Modifier
            .padding(
                start = appDimens.value18dp,
                top = appDimens.value20dp,
                end = appDimens.value14dp
            )
            .fillMaxWidth()
            .heightIn(min = appDimens.value60dp)
            .clip(RoundedCornerShape(appDimens.value16dp))
            .background(
                Color.White,
                RectangleShape,
            )
            .padding(start = appDimens.value18dp)
    }

    // Clears any value on first composition.
    LaunchedEffect(Unit) {
        notif.value = null
    }

    Box(modifier = Modifier.fillMaxWidth()) {
        AnimatedVisibility(
            visible = notif.value != null && !lockedScreen,
            modifier = if (isTablet) Modifier.align(Alignment.TopEnd) else Modifier,
            enter = fadeIn(tween(250)),
            exit = fadeOut(tween(100)),
        ) {
            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TextTitle1B16Regular(
                    text = notif.value?.let { localizator.engine.translateById(it.textResId) } ?: "",
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
