/*
 * Builds the set-top-box player screen in Compose: text headers for a programme (header, title,
 * date, time range, age rating), the full-screen player shell, and two small preview players.
 * StbPlayerDefault takes the media engine from the application context and wraps the engine's
 * one-time player in a remembered state handler. It reloads media when the resolver item's id
 * changes, builds key-event lambdas over shared focus requesters, and hands everything to
 * StbPlayerDefaultContent under focus and hint composition locals. Each preview box drives a
 * player supplied by its caller through its own handler: one crossfades between video and image,
 * the other reports error changes. Every composable that reads the engine requires the application
 * context to implement MediaEngineProvider.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import android.content.Context
import android.media.AudioManager
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.ComposeTordanorVideo
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventManager
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_2Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController
import com.tordanor.android.utils.device.rememberedStbPlayerHandler
import com.tordanor.android.utils.FireBaseRemoteConfigUtil
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.PlayerLifecycle
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.LocalFocusHelper
import com.tordanor.media_ui.compose.stb.PlayerErrorComponent
import com.tordanor.media_ui.compose.stb.StbFocusHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.StbSmallPlayerLiveBoxErrorComponent
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlin.reflect.KFunction0
import kotlinx.coroutines.flow.Flow

@Composable
fun StbPlayerBaseInfoNew(headerString: String) {
    // Caps the header at 70% of the parent width; with maxLines = 1 a longer header is cut to a
    // single line.
    Column(
        modifier = Modifier.fillMaxWidth(0.7f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        StbTextTitle0_2Bold(
            text = headerString,
            color = appColors.textAndIcons.primary,
            maxLines = 1,
        )
    }
}

@Composable
fun StbPlayerBaseLabel(mediaObject: TordanorMediaObject, isTimeSectionVisible: Boolean) {
    // Each metadata entry must be a String or absent; toLongOrNull turns non-numeric text into
    // null instead of throwing.
    val programStart = ((mediaObject.metadata["program_start"]) as String?)?.toLongOrNull()
    val programEnd = ((mediaObject.metadata["program_end"]) as String?)?.toLongOrNull()
    val ageRating = ((mediaObject.metadata["ageRatings"]) as String?)
    // Returning early skips the whole row, age rating included, when either timestamp is missing
    // or not numeric; for example program_start "12345" with no program_end draws nothing.
    if (programStart == null || programEnd == null) return
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The visible-time variant uses smaller secondary-coloured body text with 32dp gaps and
        // adds the age rating; the other variant uses larger primary title text with a 24dp gap
        // and never shows the rating.
        if (isTimeSectionVisible) {
            StbTextBody1Bold(
                text = DateFormatUtilsProvider.utils.formEpgHeaderDateString(programStart),
                color = appColors.textAndIcons.secondary,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.width(appDimens.value32dp))
            StbTextBody1Bold(
                text = DateFormatUtilsProvider.utils.formProgrammeTimeString(programStart, programEnd),
                color = appColors.textAndIcons.secondary,
                maxLines = 1,
            )
            // isNullOrEmpty also smart-casts ageRating to a non-null String, so it can be passed
            // as text directly.
            if (!ageRating.isNullOrEmpty()) {
                Spacer(modifier = Modifier.width(appDimens.value32dp))
                StbTextBody1Bold(
                    text = ageRating,
                    color = appColors.textAndIcons.secondary,
                    maxLines = 1,
                )
            }
        } else {
            StbTextTitle2Bold(
                text = DateFormatUtilsProvider.utils.formEpgHeaderDateString(programStart),
                color = appColors.textAndIcons.primary,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.width(appDimens.value24dp))
            StbTextTitle2Bold(
                text = DateFormatUtilsProvider.utils.formProgrammeTimeString(programStart, programEnd),
                color = appColors.textAndIcons.primary,
                maxLines = 1,
            )
        }
    }
}

/**
 * Owns no layout of its own: it builds the handler, helpers, focus requesters and key lambdas,
 * then passes all of them to StbPlayerDefaultContent for drawing.
 */
@Composable
fun StbPlayerDefault(
    additionalButtons: @Composable RowScope.() -> Unit,
    topContent: (@Composable BoxScope.() -> Unit)? = null,
    bottomContent: @Composable RowScope.(FocusRequester) -> Unit = {},
    controller: StbPLayerExtendedStateController = rememberStbPLayerExtendedStateController(),
    onMediaAction: (MediaAction) -> Unit,
    mainPlayerRequester: FocusRequester,
    onKeyEventIntercept: (KeyEvent) -> Boolean = { false },
    infoContent: (@Composable BoxScope.() -> Unit)?,
    settingsContent: (@Composable BoxScope.() -> Unit)? = null,
    mediaObjectStateFunc: TordanorMediaResolverParams?,
    playerController: PlayerUXParameters = PlayerUXParameters(),
    showNavBar: Boolean = true,
    onBackPressed: (Boolean) -> Unit = {},
) {
    val navBarController = LocalNavBarController.current
    // The application context must implement MediaEngineProvider or this cast throws; the next
    // line's cast smart-casts mediaEngine to MediaEngineImpl so sharedPreferences and
    // oneTimePlayer can be reached.
    val mediaEngine = (LocalContext.current.applicationContext as MediaEngineProvider).provideMediaEngine()
    mediaEngine as MediaEngineImpl

    // These settings are read here but their values are not used.
    FireBaseRemoteConfigUtil.remoteConfig.getBoolean("SCREEN_PROTECTION_ENABLED")
    mediaEngine.sharedPreferences.isDiagnosticOnScreenEnabled()
    val remoteLogsUrl = mediaEngine.sharedPreferences.getDiagnosticRemoteLogsUrl()
    remoteLogsUrl?.length

    val fragmentScope = rememberCoroutineScope()
    val keyEventsManager = LocalKeyEventManager.current
    // ControlsHelper is created once with this composition's coroutine scope and the key-event
    // manager present at first composition; a later change to LocalKeyEventManager does not reach
    // it.
    val controlsHelper: ControlsHelper = remember { ControlsHelper(fragmentScope, keyEventsManager) }
    // The engine's oneTimePlayer is captured once, so the handler keeps this same player across
    // recompositions.
    val oneTimePlayer = remember { mediaEngine.oneTimePlayer }

    // The handler is kept for the screen's life; it calls the latest onMediaAction, which knows the channel now playing.
    val currentOnMediaAction = rememberUpdatedState(onMediaAction)
    val playerStateHandler = rememberedStbPlayerHandler(oneTimePlayer, null, { currentOnMediaAction.value(it) }, mediaEngine, controlsHelper, null, false)

    // Keyed on the item id, so a new resolver object with an unchanged id does not reload; when
    // mediaObjectStateFunc is null the key is null and updatePlayerMedia receives null.
    LaunchedEffect(mediaObjectStateFunc?.item?.id) {
        updatePlayerMedia(mediaEngine, playerStateHandler, mediaObjectStateFunc)
    }
    // These requesters are remembered so the key lambdas below, which capture them once, keep
    // pointing to the same instances that the content attaches to its nodes.
    val controlsRequester = remember { FocusRequester() }
    val focusHelper = remember { StbFocusHelper() }
    val mainButtonsFocusRequester = remember { FocusRequester() }
    val seekRequester = remember { FocusRequester() }
    val epgCheckboxRequester = remember { FocusRequester() }
    val reverseCheckboxRequester = remember { FocusRequester() }
    val playerScreenHintController = remember { StbPlayerScreenHintController() }

    // remember without keys freezes the first values of controller, settingsContent and the other
    // arguments; a later recomposition with a different settingsContent does not change this
    // back-key action.
    val backButtonKeyAction: (KeyEvent) -> Boolean = remember {
            StbPlayerBackButtonKeyAction(
                controller,
                controlsRequester,
                mainPlayerRequester,
                controlsHelper,
                focusHelper,
                settingsContent,
                reverseCheckboxRequester,
                playerStateHandler,
            )
    }

    // Also built once, so onKeyEventIntercept and playerController are those of the first
    // composition, unlike onMediaAction, which is read through rememberUpdatedState.
    val onKeyEvent: (KeyEvent) -> Boolean = remember {
            StbPlayerDefaultOnKeyEvent(
                controller,
                onKeyEventIntercept,
                playerStateHandler,
                focusHelper,
                controlsRequester,
                mainButtonsFocusRequester,
                controlsHelper,
                playerScreenHintController,
                playerController,
                epgCheckboxRequester,
                reverseCheckboxRequester,
                backButtonKeyAction,
                navBarController,
                seekRequester,
                settingsContent,
            )
    }

    // Runs once after the first composition, when requesters can be bound to laid-out nodes;
    // setInitialFocusRequest gets topContent and settingsContent along with the requesters, so the
    // initial target can depend on which optional sections exist.
    LaunchedEffect(Unit) {
        setInitialFocusRequest(
            focusHelper,
            topContent,
            epgCheckboxRequester,
            settingsContent,
            reverseCheckboxRequester,
            controlsRequester,
        )
    }

    // Assigned on every recomposition, but onKeyEvent is remembered, so ControlsHelper keeps
    // receiving the same lambda instance through this field.
    controlsHelper.onKeyEvent = onKeyEvent

    // Descendants read focusHelper and the hint controller from these locals, and they are the
    // same instances captured by the key lambdas above, so focus and hint state stay shared.
    CompositionLocalProvider(
        LocalFocusHelper provides focusHelper,
        LocalPlayerScreenHint provides playerScreenHintController,
    ) {
        StbPlayerDefaultContent(
            playerStateHandler,
            controlsHelper,
            onKeyEvent,
            controlsRequester,
            controller,
            backButtonKeyAction,
            additionalButtons,
            bottomContent,
            topContent,
            seekRequester,
            infoContent,
            epgCheckboxRequester,
            mainPlayerRequester,
            mainButtonsFocusRequester,
            settingsContent,
            reverseCheckboxRequester,
            showNavBar,
            onBackPressed,
        )
    }
}

/**
 * Preview player over a background image; the caller owns the player, and this composable only
 * drives it through its own handler and hands teardown to
 * StbPlayerPreviewBoxWithBgImageDisposableEffect.
 */
@Composable
fun StbPlayerPreviewBoxWithBgImage(
    player: ExoPlayerMedia3,
    modifier: Modifier,
    mediaObject: TordanorMediaObject?,
    overlay: @Composable () -> Unit,
    showMobilePreviewPlayerBackground: Boolean,
    imageContent: (@Composable BoxScope.() -> Unit)?,
    onImageClick: (MediaAction?) -> Unit = {},
    onContentStartedWithBg: Boolean = false,
) {
    val context = LocalContext.current
    val mediaEngineProvider = LocalContext.current.applicationContext as MediaEngineProvider
    val mediaEngine = mediaEngineProvider.provideMediaEngine()

    // Passes a no-op media-action callback and no ControlsHelper, unlike the full-screen player.
    val playerStateHandler = rememberedStbPlayerHandler(player, null, { }, mediaEngine, null, null, onContentStartedWithBg)

    // startForeground is shared: startPreviewPlayback receives it, and the crossfade below counts
    // the PREPEARING state as playing only once it is true.
    val startForeground = remember { mutableStateOf(false) }
    val mAudioManager = remember { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    // Relaunches whenever the media object or the background flag changes, cancelling the previous
    // launch first.
    LaunchedEffect(mediaObject, showMobilePreviewPlayerBackground) {
        startPreviewPlayback(showMobilePreviewPlayerBackground, playerStateHandler, player, mediaObject, startForeground)
    }

    // Keyed on Unit, so teardown runs only when the box leaves composition, not when the media
    // object changes.
    DisposableEffect(key1 = Unit) {
        StbPlayerPreviewBoxWithBgImageDisposableEffect(playerStateHandler, 0)
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        val modelState = playerStateHandler.playerState
        val model = modelState.value
        // Video is shown only while playing, or preparing after startForeground is set, and only
        // when the current media is at least 3000 ms long; for example a 2500 ms clip keeps the
        // image even while playing.
        Crossfade(
            targetState = (
                model.isPlaying ||
                    (startForeground.value && (model.playerState is PlayerModel.PlayerState.PREPEARING))
                ) && playerStateHandler.player.getCurrentMediaCondition().duration >= 3000L,
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.TopEnd),
        ) { isPlaying ->
            MobilePreviewVideoBoxContent(mediaObject, mediaEngineProvider, player, mAudioManager, playerStateHandler, onImageClick, imageContent, startForeground, isPlaying)
        }
        // The lifecycle callback is remembered once, so it always works on the first
        // playerStateHandler and player.
        PlayerLifecycle(
            remember {
                { owner, event -> StbPlayerLifecycleEvent(owner, event, playerStateHandler, player) }
            },
        )
        // Invoked last in the Box, so the overlay is drawn above both the video and the image.
        overlay.invoke()
    }
}

@Composable
fun StbSmallPlayerPreviewBox(
    player: ExoPlayerMedia3,
    mediaObjectStateFunc: KFunction0<Flow<TordanorMediaObject?>>,
    modifier: Modifier,
    onError: (ErrorState) -> Unit = {},
) {
    val mMediaEngine = (LocalContext.current.applicationContext as MediaEngineProvider).provideMediaEngine()

    // Unlike the other boxes, the handler receives the media flow function, and no load is
    // launched from this composable.
    val playerHandler = rememberedStbPlayerHandler(player, mediaObjectStateFunc, { }, mMediaEngine, null, null, false)

    // derivedStateOf lets the effect key on the error value: onError runs once with the initial
    // value and again each time the value changes.
    val errorState = remember {
        derivedStateOf { playerHandler.errorState.value }
    }
    LaunchedEffect(errorState.value) {
        onError(errorState.value)
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        ComposeTordanorVideo(Modifier.align(Alignment.TopEnd), playerHandler)
        val bgColors = appColors.background.constantDark
        val modifierBgColor = remember {
            Modifier.drawWithCache {
                val gradient = Brush.verticalGradient(
                    colors = listOf(Color.Transparent, Color.Transparent, bgColors),
                )
                onDrawWithContent {
                    drawContent()
                    drawRect(gradient)
                }
            }
        }
        // Drawn after the video, so the error component sits above it.
        StbSmallPlayerLiveBoxErrorComponent(playerHandler, Modifier)
    }
}

@Composable
fun VideoComponent(playerStateHandler: StbPlayerStateHandler) {
    val modifier = remember {
        Modifier.fillMaxSize()
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Declared before the video, so in this Box the video is drawn on top of the error
        // component.
        PlayerErrorComponent(playerStateHandler, Modifier.align(Alignment.Center))
        ComposeTordanorVideo(playerStateHandler = playerStateHandler)
    }
}

/**
 * Full-screen info overlay that takes focus on entry and consumes every key event, so keys do not
 * reach the player beneath while it is shown.
 */
@Composable
fun StbPlayerBaseInfoNew(currentMediaObject: TordanorMediaObject) {
    val focusRequester = remember { FocusRequester() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .focusRequester(focusRequester)
            .focusable(true)
            .background(
                color = appColors.surface.opacityDark90,
                shape = RectangleShape,
            )
            .padding(appDimens.value80dp)
            .onKeyEvent { true },
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.4f)
                .align(Alignment.Center),
            horizontalAlignment = Alignment.Start,
        ) {
            // A missing title falls back to an empty string rather than skipping the text.
            StbTextTitle0_1Bold(
                text = currentMediaObject.metadata["title"] ?: "",
                color = appColors.textAndIcons.primary,
            )

            Spacer(modifier = Modifier.height(appDimens.value16dp))
            // Passing true selects the secondary-coloured row with the age rating; if the
            // timestamps are missing the row vanishes but both 16dp spacers remain.
            StbPlayerBaseLabel(currentMediaObject, isTimeSectionVisible = true)
            Spacer(modifier = Modifier.height(appDimens.value16dp))
            val longDescription = currentMediaObject.contentDescription
            if (!longDescription.isNullOrEmpty()) {
                StbTextTitle2Bold(
                    text = longDescription,
                    color = appColors.textAndIcons.primary,
                    maxLines = 10,
                )
            }
        }
    }

    // Focus is requested after the first composition, once the requester is attached to the Box.
    LaunchedEffect(key1 = Unit) {
        focusRequester.requestFocus()
    }
}

@Composable
fun StbPlayerBaseInfoNew(headerString: String, titleString: String?, timesString: String, controlsArea: (@Composable () -> Unit)?) {
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Title and times share the row with weight(fill = false), so each can shrink to share
            // width but neither stretches; the 24dp gap appears only when both are present.
            if (titleString != null && titleString.length > 0) {
                StbTextTitle3Bold(
                    text = titleString,
                    color = appColors.textAndIcons.primary,
                    modifier = Modifier.weight(1f, fill = false),
                )
            }
            if (timesString.isNotEmpty()) {
                if (titleString != null && titleString.isNotEmpty()) Spacer(modifier = Modifier.width(appDimens.value24dp))
                StbTextTitle3Bold(
                    text = timesString,
                    color = appColors.textAndIcons.primary,
                    modifier = Modifier.weight(1f, fill = false),
                )
            }
        }
        // The 12dp gap is added only when the first row has content, so an empty row leaves no
        // blank space above the header.
        if ((titleString != null && titleString.isNotEmpty()) || timesString.isNotEmpty()) Spacer(modifier = Modifier.height(appDimens.value12dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The header takes all width left after the 40dp gap and controlsArea, so the controls
            // stay at the right end and a long header is cut to one line.
            StbTextTitle0_2Bold(
                text = headerString,
                color = appColors.textAndIcons.primary,
                maxLines = 1,
                modifier = Modifier.weight(1f),
            )
            Spacer(modifier = Modifier.width(appDimens.value40dp))
            controlsArea?.invoke()
        }
    }
}

@Composable
fun StbPlayerBaseInfoNew(headerString: String, timesString: String?, controlsArea: (@Composable () -> Unit)?) {
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        // Inside a Column, weight with fill = false caps the times text at the leftover height
        // without forcing it to fill that space.
        if (timesString != null && timesString.length > 0) {
            StbTextTitle2Bold(
                text = timesString,
                color = appColors.textAndIcons.primary,
                modifier = Modifier.weight(1f, fill = false),
            )
        }
        // This 32dp gap is drawn even when no times text is shown.
        Spacer(modifier = Modifier.height(appDimens.value32dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // As in the other variant, the header takes the remaining width, here beside an 80dp
            // gap and the optional controls.
            StbTextTitle0_1Bold(
                text = headerString,
                color = appColors.textAndIcons.primary,
                maxLines = 1,
                modifier = Modifier.weight(1f),
            )
            Spacer(modifier = Modifier.width(appDimens.value80dp))
            controlsArea?.invoke()
        }
    }
}
