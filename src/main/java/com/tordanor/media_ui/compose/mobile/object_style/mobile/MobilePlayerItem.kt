/*
 * Builds the mobile TV-show player and its overlay. MobilePlayerItem creates the player handler, a
 * layout helper and a MobilePlayerVisibilityController, provides that controller through
 * LocalMobileVisibleController and passes everything to MobileTVShowPlayerContent. The overlay
 * parts read the controller's visibilityState to decide what to draw. MobilePlayerItemsDescription
 * shows a scrim, a pause button and the top and bottom bars according to that state, and
 * MobilePlayerItemTopComponent animates the top bar in only while the state is Full. When
 * MobilePlayerItem leaves composition it destroys the handler and reports a resume position
 * through onPlayerRelease.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.`SwitchKt$$ExternalSyntheticLambda0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.unit.DensityKt
import coil3.util.DrawableUtils
import com.tordanor.android.base_ui.compose.common.EventTimerKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.TvShowPlayerParams
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.MobilePlayerBottomComponentKt
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityControllerKt
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.media.TordanorMediaAction
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.ExtendedStateContent
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.PlayerLayoutParamsHelper
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.rememberedMobilePlayerHandler
import com.tordanor.media_ui.compose.mobile.object_style.mobile.MobileTVShowPlayerContent
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams

/**
 * Player overlay: a top info bar, a centered pause button and the bottom controls, drawn over an
 * optional dim layer.
 */
fun MobilePlayerItemsDescription(
    playerStateHandler: MobilePlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    bottomComponentFlag: Boolean,
    internalFeatureParams: TvShowPlayerParams,
    playerInfoContent: (Any?, Any?, Any?) -> Any?,
    pauseButtonFlag: Boolean,
    composer: Composer,
    changed: Int,
) {
    // The align modifiers built with BoxScopeInstance position these parts only when they are laid
    // out as direct children of a Box.
    val instance = BoxScopeInstance
    val composerImpl = composer as ComposerImpl
    // This restart group is closed by endRestartGroup below on both the executing and the skipping
    // path, so neither path may return early.
    composerImpl.startRestartGroup(-1846026220)
    // For each of these parameters, dirty gets one bit if the composer reports it changed and a
    // different bit if not, on top of the bits the caller passed in changed.
    val dirty = changed or (if (composerImpl.changed(playerStateHandler)) 32 else 16) or
        (if (composerImpl.changed(extendedStateController)) 256 else 128) or
        (if (composerImpl.changed(internalFeatureParams)) 16384 else 8192) or
        (if (composerImpl.changedInstance(playerInfoContent)) 131072 else 65536) or
        (if (composerImpl.changed(pauseButtonFlag)) 1048576 else 524288)
    // The body runs only when shouldExecute allows it. Otherwise skipToGroupEnd keeps the output
    // from the previous composition.
    if (composerImpl.shouldExecute(dirty and 1, (0x92493 and dirty) != 599186)) {
        val portrait = EventTimerKt.isPortrait(composerImpl)
        val appDimens = StbTypeKt.getAppDimens(composerImpl)
        var remembered = composerImpl.rememberedValue()
        val companion = Modifier.Companion
        val empty = Composer.Companion.Empty
        // Empty is returned only when this slot has never been written, so the modifier is built
        // on the first composition and reused afterwards, even if appDimens later returns other
        // values.
        if (remembered === empty) {
            val topAligned = SizeKt.fillMaxWidth(instance.align(companion, Alignment.Companion.TopCenter), 1.0f)
            val value32dp = appDimens.value32dp
            val value16dp = appDimens.value16dp
            // The top bar fills the width and is padded with the dimens value32dp, value8dp and
            // value16dp.
            remembered = OffsetKt.`padding_qDBjuR0$default`(topAligned, value32dp, appDimens.value8dp, value16dp, 0.0f, 8)
            composerImpl.updateRememberedValue(remembered)
        }
        val topModifier = remembered as Modifier
        var remembered1 = composerImpl.rememberedValue()
        // The bottom and center modifiers follow the same build-once pattern, aligned to
        // BottomCenter and Center.
        if (remembered1 === empty) {
            remembered1 = SizeKt.fillMaxWidth(instance.align(companion, Alignment.Companion.BottomCenter), 1.0f)
            composerImpl.updateRememberedValue(remembered1)
        }
        val bottomModifier = remembered1 as Modifier
        var remembered2 = composerImpl.rememberedValue()
        if (remembered2 === empty) {
            remembered2 = instance.align(companion, Alignment.Companion.Center)
            composerImpl.updateRememberedValue(remembered2)
        }
        val centerModifier = remembered2 as Modifier
        // The value is cast to VisibilityState at each check below, so the controller's state must
        // always hold a VisibilityState.
        val visibilityState = (composerImpl.consume(MobilePlayerVisibilityControllerKt.LocalMobileVisibleController)
            as MobilePlayerVisibilityController).visibilityState
        // The scrim is drawn in every visibility state except Hide and ButtonsRewind.
        if (visibilityState.value as VisibilityState != VisibilityState.Hide &&
            visibilityState.value as VisibilityState !is VisibilityState.ButtonsRewind
        ) {
            // Each branch uses its own group key, so switching branches replaces the other
            // branch's slots rather than reusing them.
            composerImpl.startReplaceGroup(2090136756)
            // The scrim fills the whole area with the surface color at opacityDark60 and a
            // rectangle shape.
            BoxKt.Box(ImageKt.background_bw27NRU(SizeKt.fillMaxSize(companion, 1.0f),
                StbTypeKt.getAppColors(composerImpl).surface.opacityDark60, ColorKt.RectangleShape), composerImpl, 0)
        } else {
            composerImpl.startReplaceGroup(2087673806)
        }
        // This closes whichever replace group the branch above opened. Every startReplaceGroup
        // needs exactly one matching end.
        composerImpl.end(false)
        // The pause button appears only in Full or Minimize.
        if (visibilityState.value as VisibilityState !is VisibilityState.Full &&
            visibilityState.value as VisibilityState !is VisibilityState.Minimize
        ) {
            composerImpl.startReplaceGroup(2087673806)
        } else {
            composerImpl.startReplaceGroup(2090384632)
            // The changed value passed on is built from shifted dirty bits, so the pause button
            // receives this caller's change information for the handler and pauseButtonFlag.
            DrawableUtils.MobilePlayerOnScreenButtonPause(playerStateHandler, centerModifier, pauseButtonFlag,
                composerImpl, ((dirty shr 12) and 0x380) or (((dirty shr 3) and 0xe) or 0x30), 0)
        }
        composerImpl.end(false)
        val handlerBits = dirty and 0x70
        val shifted = dirty shr 6
        // The top bar gets the handler, feature params and playerInfoContent. Their change bits
        // are taken from dirty and shifted into the positions this callee expects.
        DensityKt.MobilePlayerItemTopComponent(topModifier, playerStateHandler, internalFeatureParams,
            playerInfoContent, composerImpl, handlerBits or 6 or (shifted and 0x380) or (shifted and 0x1c00))
        // The bottom bar receives the current visibility state on every execution. portrait.value
        // is cast to Boolean, so isPortrait must hold a Boolean.
        MobilePlayerBottomComponentKt.MobilePlayerBottomComponent(bottomModifier, playerStateHandler,
            extendedStateController, visibilityState.value as VisibilityState,
            PlayerButtonsFeatureParams(false, true, 9), portrait.value as Boolean, true, true,
            bottomComponentFlag, composerImpl, 0xd80006 or handlerBits or (dirty and 0x380) or 0x6000000, 0)
    } else {
        composerImpl.skipToGroupEnd()
    }
    // endRestartGroup returns a scope when this function can be recomposed on its own. The stored
    // block captures every argument and the original changed value, so it can run this function
    // again with the same inputs.
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `SwitchKt$$ExternalSyntheticLambda0`(playerStateHandler, extendedStateController,
            bottomComponentFlag, internalFeatureParams, playerInfoContent, pauseButtonFlag, changed)
    }
}

/**
 * Hosts one TV-show player. It creates the handler and the visibility controller, provides the
 * controller to the content, keeps the always-visible flag in step with the parameter, and reports
 * the last position when it leaves composition.
 */
@Composable
@Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
public fun MobilePlayerItem(
    mediaObject: TordanorMediaObject,
    width: Dp,
    height: Dp,
    extendedStateContent: @Composable ExtendedStateContent,
    playerInfoContent: @Composable (item: TordanorMediaObject?) -> Unit,
    extendedStateController: StbPLayerExtendedStateController,
    onMediaAction: (TordanorMediaAction) -> Unit,
    controlIconsSize: Int,
    internalMediaEngine: ExoPlayerMedia3?,
    hidingTime: Long,
    playerUXParameters: PlayerUXParameters,
    internalFeatureParams: TvShowPlayerParams,
    onPlayerRelease: (lastPosition: Long) -> Unit,
    isAlwaysVisible: Boolean,
) {
    val appDimens = getAppDimens()
    // The 64dp dimen is converted to pixels for the layout helper.
    val pxByDp = appDimens.getPxByDpDensity(getAppDimens().value64dp)
    // remember has no key, so the helper keeps the first pxByDp even if the density changes later.
    val playerLayoutParamsHelper =
        remember {
            PlayerLayoutParamsHelper(
                getPx = pxByDp,
            )
        }
    // The application object must implement MediaEngineProvider, or this cast throws
    // ClassCastException.
    val mediaEngineProvider = LocalContext.current.applicationContext as MediaEngineProvider

    // internalMediaEngine must be non-null. The !! throws NullPointerException otherwise.
    val playerHandler = rememberedMobilePlayerHandler(
        mediaContentObject = internalMediaEngine!!,
        initialConfigurationInput = null,
        onMediaStateListener = onMediaAction,
        mediaAnalyticLogger = mediaEngineProvider.provideMediaEngine(),
    )

    // The scope is cancelled when this composable leaves composition, which ends any work the
    // controller launches in it.
    val scope = rememberCoroutineScope()
    val visibilityController = remember {
        // The controller takes playerUXParameters.hidingTime. The hidingTime parameter is passed
        // only to the content below.
        MobilePlayerVisibilityController(scope, playerUXParameters.hidingTime)
    }

    // The Unit key makes the effect start once. onDispose runs only when the player leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            // The position is kept only if playback was not completed and is above 0. Otherwise
            // onPlayerRelease receives 0.
            var lastPosition: Long? = null
            playerHandler.let { handler ->
                lastPosition = if (handler.mediaObject.currentPlayerSettings?.isCompleted != true) {
                    if (handler.mediaInstance.currentContentPosition > 0) {
                        handler.mediaInstance.currentContentPosition
                    } else {
                        null
                    }
                } else {
                    null
                }
                // The position is read before onDestroy() is called, so it reflects the player
                // before teardown.
                handler.onDestroy()
            }

            // Stalker TV shows always report 0, whatever the player position was.
            if (mediaObject.isStalkerTvShow()) {
                lastPosition = null
            }
            // Example: an uncompleted item at position 12000 reports 12000. A completed item, or
            // one at position 0, reports 0.
            onPlayerRelease(lastPosition ?: 0)
        }
    }

    val isAlwaysVisibleState = remember { mutableStateOf(isAlwaysVisible) }

    // The remembered state and the controller flag are both updated whenever isAlwaysVisible
    // changes, so the content can read the value as State.
    LaunchedEffect(isAlwaysVisible) {
        // The effect also runs on the first composition, so the controller receives the initial
        // flag there. Its constructor does not take the flag.
        isAlwaysVisibleState.value = isAlwaysVisible
        visibilityController.isAlwaysVisible = isAlwaysVisible
    }

    // Descendants reading LocalMobileVisibleController get this controller instead of any outer
    // one.
    CompositionLocalProvider(value = LocalMobileVisibleController provides visibilityController) {
        // The content receives both the hidingTime parameter and playerUXParameters, which carries
        // its own hidingTime.
        MobileTVShowPlayerContent(
            playerLayoutParamsHelper = playerLayoutParamsHelper,
            playerHandler = playerHandler,
            visibilityController = visibilityController,
            hidingTime = hidingTime,
            playerUXParameters = playerUXParameters,
            playerVisibleController = extendedStateController,
            internalFeatureParams = internalFeatureParams,
            playerInfoContent = playerInfoContent,
            extendedStateContent = extendedStateContent,
            mediaModel = mediaObject,
            width = width,
            height = height,
            isAlwaysVisible = isAlwaysVisibleState,
        )
    }
}

/**
 * Shows the top info bar only while the provided controller is in Full. The bar fades and slides
 * in and out as the state changes.
 */
@Composable
fun MobilePlayerItemTopComponent(
    modifier: Modifier,
    playerStateHandler: MobilePlayerStateHandler,
    internalFeatureParams: InternalFeatureParams,
    playerInfoContent: @Composable (Modifier) -> Unit,
) {
    val visibilityState = LocalMobileVisibleController.current.visibilityState
    // Starts as the current Full state. The effect below keeps it in step with Full, so leaving
    // Full hides the bar here.
    val isVisible = remember { mutableStateOf(visibilityState.value is VisibilityState.Full) }
    // The effect restarts on each new state value. Because it runs after composition, the bar
    // reacts in the following frame.
    LaunchedEffect(key1 = visibilityState.value) {
        isVisible.value = visibilityState.value is VisibilityState.Full
    }
    // Enter and exit use the default fade and vertical slide specs. The modifier applies to the
    // animated container, not to the content.
    AnimatedVisibility(
        visible = isVisible.value,
        enter = fadeIn().plus(slideInVertically()),
        exit = fadeOut().plus(slideOutVertically()),
        modifier = modifier,
        content = {
            MobilePlayerItemTopContent(playerStateHandler, internalFeatureParams, playerInfoContent)
        }
    )
}
