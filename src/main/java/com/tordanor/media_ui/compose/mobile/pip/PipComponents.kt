/*
 * Draws the player overlay controls: a dimming layer, the title and subheader, the previous,
 * play/pause and next buttons, a bottom bar with the live badge, feature buttons and seek bar, the
 * rewind flashes, a floating seek-time hint, and the extended panel for items, settings or info.
 * Each layer reads LocalMobileVisibleController's visibility state to decide whether to show and
 * reports activity back to it so auto-hide can pause or resume. LocalOnScreenCoordinatesHelper is
 * shared state: buttons register their screen rectangles by tag, the panel and hint are placed
 * against those rectangles, and the seek bar writes seekHintTime for the floating hint to read.
 * All user actions go to PipPlayerHandler, and panel changes go through
 * StbPLayerExtendedStateController.updateExtendedState.
 */
package com.tordanor.media_ui.compose.mobile.pip

import android.view.Window
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.FullScreenController
import com.tordanor.android.base_ui.compose.common.getActivity
import com.tordanor.android.base_ui.compose.common.isPortrait as isPortraitState
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B10Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerExtendedStateData
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.mobile.LocalOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.MobilePlayerChromeCastComponent
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2Colors
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.rememberCustomSliderV2State
import com.tordanor.media_ui.compose.mobile.extended_components.MobilePlayerExtendedComponent
import com.tordanor.media_ui.compose.mobile.extended_components.getTagByState
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import com.tordanor.media_ui.compose.stb.settings.SettingsValues
import java.util.Locale
import unnamed.MobilePlayerButton
import com.tordanor.media_ui.cast.MobilePlayerFavoriteButton

/**
 * Shows the extended panel for the controller's current state, or nothing when that state is
 * Disable. With the dialog flag set, the panel opens in a Dialog. Otherwise it is drawn inline
 * over a tappable scrim, bottom-centred or, on a tablet in full screen, pinned above the button
 * that opened it, with an arrow on tablets. In the Disable case it only sends Full(false) back to
 * the visibility controller when that controller reports isBlockToHide.
 */
@Composable
internal fun PipPlayerExternalComponent(
    extendedStateController: StbPLayerExtendedStateController,
    extendedStateContent: @Composable (PlayerExtendedState, PlayerExtendedStateData) -> Unit,
    playerStateHandler: PipPlayerHandler,
    pipMode: Boolean,
) {
    // Both the panel content and its width fraction below follow this state's concrete type.
    val extendedStateData = extendedStateController.extendedState.value
    val state = extendedStateData.state
    val isTablet = isTablet()
    var showDialog by remember { mutableStateOf(false) }
    val isDisabled = state == PlayerExtendedState.Disable
    val isPortrait = isPortraitState()

    // The effect is keyed only on pipMode, so the dialog choice is made on first composition and
    // whenever pipMode flips, using the orientation at that moment. Rotating while pipMode stays
    // the same does not re-run it. For example, pipMode true on a tablet in landscape gives a
    // dialog, while the same in portrait gives the inline panel.
    LaunchedEffect(pipMode) {
        showDialog = pipMode && isTablet && !isPortrait.value
    }

    // These lambdas are remembered without keys, so they keep calling the playerStateHandler from
    // the first composition.
    val onItemClick = remember { { item: Any -> playerStateHandler.onItemClick(item) } }
    val onSearch = remember { { query: String -> playerStateHandler.onSearch(query) } }
    val onSettingsAction = remember { { action: Any -> playerStateHandler.executeSettingsAction(action) } }

    val dimens = appDimens
    // Both values are in pixels. anchorOffsetPx is the gap left between the anchor's top and the
    // panel's bottom. arrowOffsetPx lifts the arrow's top edge above the anchor's top.
    val anchorOffsetPx = dimens.getPxByDpDensity(appDimens.value20dp)
    val arrowOffsetPx = appDimens.getPxByDpDensity(appDimens.value4dp)

    // Keyed on the controller, so the same function reference is passed to children until the
    // controller instance changes, which keeps their parameters stable.
    val updateExtendedState = remember(extendedStateController) { extendedStateController::updateExtendedState }

    if (!isDisabled) {
        if (showDialog) {
            // Back press or a tap outside the dialog sets Disable, which removes the panel on the
            // next composition.
            Dialog(
                onDismissRequest = { updateExtendedState(PlayerExtendedState.Disable) },
                properties = DialogProperties(usePlatformDefaultWidth = false),
            ) {
                MobilePlayerExtendedComponent(
                    extendedState = state,
                    playerStateHandler = playerStateHandler,
                    onItemClick = onItemClick,
                    onSearch = onSearch,
                    onSettingsAction = onSettingsAction,
                    updateExtendedState = updateExtendedState,
                    extendedStateContent = extendedStateContent,
                    extendedStateData = extendedStateData,
                )
            }
        } else {
            Box {
                // Runs on every composition of the inline branch and passes Full(true). The
                // Disable branch at the end passes Full(false), so the two calls form a pair
                // around the panel's lifetime.
                LocalMobileVisibleController.current.updateLastPressedButtonTime(VisibilityState.Full(true))

                // The tag maps the open state to the screen rectangle of its button. If no
                // rectangle is registered, Rect.Zero is used, and the panel and arrow are then
                // placed against the origin.
                val tag = state.getTagByState()
                val anchorRect: Rect =
                    LocalOnScreenCoordinatesHelper.current.getCoordinateStateByTag(tag)?.value ?: Rect.Zero

                // The anchored placement applies only on a tablet whose activity is a
                // FullScreenController currently in full screen. Every other case centres the
                // panel at the bottom.
                val position = if (isTablet) {
                    val fullScreenController = LocalContext.current.getActivity() as? FullScreenController
                    if (fullScreenController != null && fullScreenController.isFullScreenActive) {
                        // Pins the panel above the anchor button while the activity is in full screen
                        Modifier.layout { measurable, constraints ->
                            val placeable = measurable.measure(constraints)
                            // Keeps the measured size and offsets only the placement. x centres
                            // the panel on the anchor, and y puts its bottom anchorOffsetPx above
                            // the anchor's top. For example, an anchor centred at x 600 with top
                            // 900, a panel of 400 by 300, and an offset of 40 place it at x 400, y
                            // 560.
                            layout(
                                width = placeable.width,
                                height = placeable.height,
                            ) {
                                placeable.placeRelative(
                                    x = (anchorRect.center.x - placeable.width / 2f).toInt(),
                                    y = (anchorRect.top - placeable.height - anchorOffsetPx).toInt(),
                                )
                            }
                        }
                    } else {
                        Modifier.align(Alignment.BottomCenter)
                    }
                } else {
                    Modifier.align(Alignment.BottomCenter)
                }

                val surfaceModifier = if (isTablet) {
                    // Sets the width share per panel type and orientation. For example, Items in
                    // landscape takes about 31% of the width and in portrait about 45%. Settings
                    // ignores orientation, and any other state gets about 67%.
                    val fraction = when (state) {
                        is PlayerExtendedState.Items -> if (isPortrait()) 0.44964f else 0.31407f
                        is PlayerExtendedState.Settings -> 0.4639f
                        is PlayerExtendedState.InfoExtended -> if (isPortrait()) 0.63309f else 0.442211f
                        else -> 0.6654f
                    }
                    Modifier.fillMaxWidth(fraction)
                } else {
                    // On phones the panel spans the full width at the bottom, which matches the
                    // top-only rounded corners chosen below.
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                }

                // The full-size scrim is composed before the panel, so it sits underneath it. A
                // tap on the scrim closes the panel, and a null indication means no ripple is
                // drawn.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { updateExtendedState(PlayerExtendedState.Disable) },
                        )
                        .background(appColors.surface.opacityDark60)
                )

                // Tablet panels float, so all four corners are rounded. Phone panels touch the
                // bottom edge, so only the top corners are.
                val shape = if (isTablet) RoundedCornerShape(appDimens.value16dp) else RoundedCornerShape(
                    topStart = appDimens.value16dp,
                    topEnd = appDimens.value16dp,
                )

                // Placement lives on the outer Box and width on the Surface, so the custom layout
                // positions a child that has already been sized.
                Box(modifier = position) {
                    Surface(
                        modifier = surfaceModifier,
                        shape = shape,
                        color = appColors.surface.dark,
                        tonalElevation = appDimens.value5dp,
                        shadowElevation = appDimens.value5dp,
                    ) {
                        MobilePlayerExtendedComponent(
                            extendedState = state,
                            playerStateHandler = playerStateHandler,
                            onItemClick = onItemClick,
                            onSearch = onSearch,
                            onSettingsAction = onSettingsAction,
                            updateExtendedState = updateExtendedState,
                            extendedStateContent = extendedStateContent,
                            extendedStateData = extendedStateData,
                        )
                    }
                }

                // The arrow is drawn on every tablet, in full screen or not, and after the
                // Surface, so it paints over the panel edge. It is 32dp by 16dp and filled with
                // the panel's colour.
                if (isTablet()) {
                    // Arrow that points from the panel to the button that opened it
                    Box(
                        modifier = Modifier
                            .width(appDimens.value32dp)
                            .height(appDimens.value16dp)
                            .layout { measurable, constraints ->
                                val placeable = measurable.measure(constraints)
                                layout(
                                    width = placeable.width,
                                    height = placeable.height,
                                ) {
                                    // Centres the arrow on the anchor horizontally, with its top
                                    // edge arrowOffsetPx above the anchor's top.
                                    placeable.placeRelative(
                                        x = (anchorRect.center.x - placeable.width / 2f).toInt(),
                                        y = (anchorRect.top - arrowOffsetPx).toInt(),
                                    )
                                }
                            }
                            .background(
                                color = appColors.surface.dark,
                                shape = GenericShape { size, _ ->
                                    moveTo(0f, 0f)
                                    // The path runs along the full top edge, then down to the
                                    // bottom centre and back, which gives a triangle pointing down
                                    // at the button.
                                    lineTo(size.width, 0f)
                                    lineTo(size.width / 2f, size.height)
                                    close()
                                },
                            )
                    )
                }
            }
        }
    } else {
        // Releases the full-visibility hold only when the controller reports one, so closing the
        // panel lets auto-hide resume.
        if (LocalMobileVisibleController.current.visibilityState.value.isBlockToHide) {
            LocalMobileVisibleController.current.updateLastPressedButtonTime(VisibilityState.Full(false))
        }
    }
}

/**
 * Composes the overlay layers in a fixed order: scrim, centre buttons, cast control, top text,
 * then bottom bar. Later layers are drawn above earlier ones within the parent BoxScope. Every
 * child receives the current visibility state, so a single state change updates all layers in the
 * same pass.
 */
@Composable
internal fun BoxScope.PipPlayerDescriptionComponent(
    playerStateHandler: PipPlayerHandler,
    extendedStateController: StbPLayerExtendedStateController,
    formatSubHeaderString: () -> String?,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams,
    playerMediaItemModel: () -> MediaItemModel,
    loadAreaVisible: Boolean,
    pipMode: Boolean,
) {
    val dimens = appDimens

    // The three alignment modifiers are remembered without keys, so the dimensions read on first
    // composition stay in use afterwards.
    val topPadding = remember {
        Modifier
            .align(Alignment.TopCenter)
            .fillMaxWidth()
            .padding(
                start = dimens.value32dp,
                top = dimens.value8dp,
                end = dimens.value16dp
            )
    }

    val bottomPadding = remember {
        Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
    }

    val centeredPadding = remember {
        Modifier
            .align(Alignment.Center)
            .fillMaxWidth()
    }

    val visibilityState = LocalMobileVisibleController.current.visibilityState

    // The dimming layer is shown in every state except Hide and ButtonsRewind. The rewind overlays
    // paint their own background, which avoids dimming the screen twice.
    if (visibilityState.value != VisibilityState.Hide && visibilityState.value !is VisibilityState.ButtonsRewind) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(appColors.surface.opacityDark60)
        )
    }

    PipPlayerOnScreenActionButtons(
        modifier = centeredPadding,
        visibilityState = visibilityState.value,
        playerStateHandler = playerStateHandler,
        playerMediaItemModel = playerMediaItemModel,
    )

    MobilePlayerChromeCastComponent(visibilityState.value)

    PipPlayerTopComponent(
        visibilityState = visibilityState.value,
        playerStateHandler = playerStateHandler,
        formatSubHeaderString = formatSubHeaderString,
        modifier = topPadding,
        playerMediaItemModel = playerMediaItemModel,
    )

    // Passes pipMode as the bottom component's portrait argument.
    PipPlayerBottomComponent(
        modifier = bottomPadding,
        playerStateHandler = playerStateHandler,
        extendedStateController = extendedStateController,
        visibilityState = visibilityState.value,
        playerFeatureButtonsParams = playerFeatureButtonsParams,
        loadAreaVisible = loadAreaVisible,
        portrait = pipMode,
    )
}

/**
 * Shows the media name and, in Full only, the subheader, both fading and sliding with the Full
 * state. The subheader is also left out in landscape whenever access properties are present.
 */
@Composable
internal fun PipPlayerTopComponent(
    visibilityState: VisibilityState,
    playerStateHandler: PipPlayerHandler,
    formatSubHeaderString: () -> String?,
    modifier: Modifier,
    playerMediaItemModel: () -> MediaItemModel,
) {
    // The texts start from the model at first composition, and the effects below keep them current
    // afterwards.
    val topItemText = remember { mutableStateOf(playerMediaItemModel().name) }
    val visibleTopItemText = remember { mutableStateOf(visibilityState is VisibilityState.Full) }
    val topSubItemText = remember { mutableStateOf(playerMediaItemModel().subHeader) }
    val isPortrait = isPortraitState()
    val accessProperties = playerStateHandler.currentTordanorMediaObject.itemAccessProperties.collectAsState()
    // Yields null in portrait, so the subheader can only be suppressed by access properties in
    // landscape. It recomputes when either the orientation or the collected properties change.
    val landscapeAccessProperties = remember {
        derivedStateOf {
            if (isPortrait.value) null else accessProperties.value
        }
    }

    // Written on every composition, so the AnimatedVisibility target always follows the latest
    // visibilityState parameter.
    visibleTopItemText.value = visibilityState is VisibilityState.Full

    val isExpanded = remember { mutableStateOf(false) }

    // Both effects write the subheader. A different model sets its raw subHeader, and a different
    // media object sets formatSubHeaderString(), which may be null and then hides the line.
    LaunchedEffect(playerMediaItemModel()) {
        topItemText.value = playerMediaItemModel().name
        topSubItemText.value = playerMediaItemModel().subHeader
    }

    LaunchedEffect(playerStateHandler.currentTordanorMediaObject) {
        topSubItemText.value = formatSubHeaderString()
    }

    AnimatedVisibility(
        visible = visibleTopItemText.value,
        modifier = modifier,
        enter = fadeIn().plus(slideInVertically()),
        exit = fadeOut().plus(slideOutVertically()),
    ) {
        Column {
            TextLabel1S14(
                modifier = Modifier,
                text = topItemText.value ?: "",
                color = appColors.textAndIcons.primary,
            )

            // A null subheader leaves just the title in the column.
            topSubItemText.value?.let {
                if (visibilityState is VisibilityState.Full && landscapeAccessProperties.value == null) {
                    TextReserveR1B10Regular(
                        modifier = Modifier,
                        text = it,
                        color = appColors.textAndIcons.secondary,
                    )
                }
            }
        }
    }
}

/**
 * Shows the centre row of previous, play/pause and next buttons, only while visibility is Full.
 * The play/pause button appears only for VOD streams. Previous and next depend on the item's place
 * in its list.
 */
@Composable
internal fun PipPlayerOnScreenActionButtons(
    modifier: Modifier,
    visibilityState: VisibilityState,
    playerStateHandler: PipPlayerHandler,
    playerMediaItemModel: () -> MediaItemModel,
) {
    // The effect runs after composition is applied, so the first frame uses the position captured
    // at first composition. It re-runs whenever the model returned by the lambda differs.
    val itemPosition = remember { mutableStateOf(playerMediaItemModel().itemPositionParams) }
    DisposableEffect(playerMediaItemModel()) {
        itemPosition.value = playerMediaItemModel().itemPositionParams
        onDispose { }
    }

    val visible = visibilityState is VisibilityState.Full
    val isVod = playerStateHandler.currentTordanorMediaObject.streamType == StreamType.Vod
    val isTvShow = playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TvSHOW

    if (visible) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Previous is offered unless this is the first item of a non-circular list. For
            // example, a first item in a circular list still shows it. The Crossfade animates the
            // icon in or out when this flips.
            Crossfade(
                targetState = !itemPosition.value.isFirst || itemPosition.value.isCircleType,
                label = "",
            ) { previousIsAvailable ->
                if (previousIsAvailable) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_player_rewind),
                        contentDescription = null,
                        modifier = Modifier.clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() },
                            onClick = {
                                if (isTvShow) playerStateHandler.preview() else playerStateHandler.preview()
                            }),
                        colorFilter = ColorFilter.tint(appColors.textAndIcons.primary)
                    )
                }
            }

            Spacer(modifier = Modifier.width(appDimens.value24dp))

            // animateContentSize animates the width change when the pause button appears or
            // disappears. The spacers on both sides stay, so non-VOD streams keep a 48dp gap
            // between the arrows.
            Box(modifier = Modifier.animateContentSize()) {
                if (isVod) {
                    PipPlayerOnScreenButtonPause(
                        playerStateHandler = playerStateHandler,
                    )
                }
            }

            Spacer(modifier = Modifier.width(appDimens.value24dp))

            // Mirrors previous: next is hidden only on the last item of a non-circular list, and a
            // tap calls next().
            Crossfade(
                targetState = !itemPosition.value.isLast || itemPosition.value.isCircleType,
                label = "",
            ) { nextIsAvailable ->
                if (nextIsAvailable) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_player_skip),
                        contentDescription = null,
                        modifier = Modifier.clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() },
                            onClick = {
                                playerStateHandler.next()
                            }),
                        colorFilter = ColorFilter.tint(appColors.textAndIcons.primary)
                    )
                }
            }
        }
    }
}

/**
 * Toggles between the pause and play icons and calls pause() or play() based on the same derived
 * value. That value changes only when isPlaying() reads snapshot state.
 */
@Composable
private fun PipPlayerOnScreenButtonPause(
    playerStateHandler: PipPlayerHandler,
) {
    val isPlaying = remember { derivedStateOf { playerStateHandler.isPlaying() } }

    Crossfade(targetState = isPlaying.value, label = "") { playing ->
        Image(
            painter = painterResource(id = if (playing) R.drawable.ic_player_pause else R.drawable.ic_player_play),
            contentDescription = null,
            modifier = Modifier.clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = {
                    if (isPlaying.value) playerStateHandler.pause() else playerStateHandler.play()
                }),
            colorFilter = ColorFilter.tint(appColors.textAndIcons.primary)
        )
    }
}

/**
 * Reacts to a ButtonsRewind visibility state by calling rewind with its side and then setting
 * Hide. The matching side's overlay therefore fades in over 250 ms and out over 100 ms, appearing
 * only until Hide is set.
 */
@Composable
internal fun BoxScope.PipPlayerOnScreenRewindButtons(
    playerStateHandler: PipPlayerHandler,
    iconSize: Dp,
) {
    val visibilityController = LocalMobileVisibleController.current
    // Derived from the visibility state, so only this component recomposes on changes, not its
    // caller.
    val rewindState = remember { derivedStateOf { visibilityController.visibilityState.value } }
    val controller = LocalMobileVisibleController.current
    val background = appColors.surface.opacityDark60

    // Keyed on the state value, so each distinct ButtonsRewind value triggers exactly one rewind
    // call. Setting Hide straight after prevents the action from repeating on later
    // recompositions.
    LaunchedEffect(rewindState.value) {
        val current = rewindState.value
        if (current is VisibilityState.ButtonsRewind) {
            playerStateHandler.rewind(current.isLeft)
            controller.updateLastPressedButtonTime(VisibilityState.Hide)
        }
    }

    // The left overlay shows only for ButtonsRewind with isLeft, and the right one below only for
    // the opposite side. The two never show together.
    AnimatedVisibility(
        visible = rewindState.value is VisibilityState.ButtonsRewind &&
                (rewindState.value as VisibilityState.ButtonsRewind).isLeft,
        modifier = Modifier
            .align(Alignment.CenterStart)
            .fillMaxSize(),
        enter = fadeIn(animationSpec = tween(250)),
        exit = fadeOut(animationSpec = tween(100)),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(background),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_player_rewind),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                colorFilter = ColorFilter.tint(appColors.textAndIcons.primary)
            )
        }
    }

    AnimatedVisibility(
        visible = rewindState.value is VisibilityState.ButtonsRewind &&
                !(rewindState.value as VisibilityState.ButtonsRewind).isLeft,
        modifier = Modifier
            .fillMaxSize()
            .align(Alignment.CenterEnd),
        enter = fadeIn(animationSpec = tween(250)),
        exit = fadeOut(animationSpec = tween(100)),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(background),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_player_skip),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                colorFilter = ColorFilter.tint(appColors.textAndIcons.primary)
            )
        }
    }
}

/**
 * Shows the bottom bar in every state except Hide and ButtonsRewind. It slides from a full-height
 * offset, so it enters from below and exits downward. The seek bar is composed only while
 * loadAreaVisible is true.
 */
@Composable
internal fun PipPlayerBottomComponent(
    modifier: Modifier,
    playerStateHandler: PipPlayerHandler,
    extendedStateController: StbPLayerExtendedStateController,
    visibilityState: VisibilityState,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams,
    loadAreaVisible: Boolean,
    portrait: Boolean,
) {
    val visible = visibilityState != VisibilityState.Hide && visibilityState !is VisibilityState.ButtonsRewind
    AnimatedVisibility(
        visible = visible,
        modifier = Modifier.fillMaxWidth().then(modifier),
        enter = fadeIn().plus(slideInVertically { it }),
        exit = fadeOut().plus(slideOutVertically { it }),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            PipPlayerBottomComponentTopContent(
                playerStateHandler = playerStateHandler,
                visibilityState = visibilityState,
                extendedStateController = extendedStateController,
                playerFeatureButtonsParams = playerFeatureButtonsParams,
            )
            // When loadAreaVisible turns false, the seek bar leaves composition and its dispose
            // handler resets the bar state.
            if (loadAreaVisible) {
                PipPlayerSeekBarComponent(
                    playerStateHandler = playerStateHandler,
                    modifier = Modifier.fillMaxWidth(),
                    visibilityState = visibilityState,
                )
            }
        }
    }
}

/**
 * Shows the 56dp row with the live badge on the left and the feature buttons on the right, only in
 * Full or Minimize. Other visible states show the seek bar alone.
 */
@Composable
internal fun PipPlayerBottomComponentTopContent(
    playerStateHandler: PipPlayerHandler,
    visibilityState: VisibilityState,
    extendedStateController: StbPLayerExtendedStateController,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams,
) {
    if (visibilityState is VisibilityState.Full || visibilityState is VisibilityState.Minimize) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(appDimens.value56dp)
        ) {
            PipPlayerLiveComponent(
                playerStateHandler = playerStateHandler,
                modifier = Modifier
                    .semantics { contentDescription = "pip_player_live_component" }
                    .align(Alignment.CenterStart)
                    .padding(start = appDimens.value25dp, end = appDimens.value32dp),
            )
            PipPlayerBottomButtonsComponent(
                playerStateHandler = playerStateHandler,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = appDimens.value9dp),
                playerExtendedController = extendedStateController,
                params = playerFeatureButtonsParams,
            )
        }
    }
}

/**
 * Drives the seek slider and the two time hints. Drag moves write the hint time into the shared
 * helper and the seek controller, and releasing seeks to that time and clears it. Player position
 * updates move the thumb only while it is not being dragged. Dragging or hovering pauses
 * auto-hide.
 */
@Composable
internal fun PipPlayerSeekBarComponent(
    playerStateHandler: PipPlayerHandler,
    modifier: Modifier,
    visibilityState: VisibilityState,
) {
    val controller = LocalMobileVisibleController.current
    val coordinatesHelper = LocalOnScreenCoordinatesHelper.current

    Column(
        modifier = modifier.semantics { contentDescription = "seek_bar_component" }
    ) {
        // When the bar leaves composition, the seek controller is set to SeekNotEnable, so a bar
        // that is no longer shown is not left enabled.
        DisposableEffect(Unit) {
            onDispose {
                playerStateHandler.seekStateController.updateBarState(MobileBarState.SeekNotEnable)
            }
        }

        val interactionSource = remember { MutableInteractionSource() }
        val viewState = remember { mutableStateOf<MobileBarState>(MobileBarState.Empty) }
        val isDragged = interactionSource.collectIsDraggedAsState()
        val isHovered = interactionSource.collectIsHoveredAsState()

        // Remembered without keys, so both callbacks keep the helper and handler from first
        // composition.
        val onSeekValueChange = remember {
            { value: Float ->
                coordinatesHelper.seekHintTime.value = value.toLong()
                playerStateHandler.seekStateController.updateSeekValueTime(value.toLong())
            }
        }
        val onDragEnd = remember {
            {
                // A null hint time means no move happened since the last release, so no seek is
                // issued. Clearing the value afterwards also removes the floating hint.
                coordinatesHelper.seekHintTime.value?.let { playerStateHandler.seekTo(it) }
                coordinatesHelper.seekHintTime.value = null
            }
        }
        val seekbarState = rememberCustomSliderV2State(viewState.value, onSeekValueChange, onDragEnd)

        // Re-runs on every change of drag or hover. On first composition both are false, so this
        // starts the hide timer.
        LaunchedEffect(isDragged.value, isHovered.value) {
            when {
                isDragged.value -> controller.stopHiding()
                isHovered.value -> controller.stopHiding()
                else -> controller.startHiding()
            }
        }

        // Restarts collection when the media object changes. Each emission sets the bar to
        // SeekEnable for content that cannot be live, or to Live otherwise. The thumb follows
        // currentPosition except during a drag, so the player does not pull it back under the
        // finger.
        LaunchedEffect(playerStateHandler.currentTordanorMediaObject) {
            playerStateHandler.seekStateController.videoState.collect {
                viewState.value = if (playerStateHandler.currentTordanorMediaObject.isCanBeLive.not()) MobileBarState.SeekEnable else MobileBarState.Live
                if (!isDragged.value) {
                    seekbarState.seekThumbValue = it.currentPosition
                }
            }
        }

        // The bar starts as Empty, so the thumb is transparent and the slider is disabled until
        // the first videoState emission arrives.
        val thumbColor = if (viewState.value.isSeekEnable && viewState.value != MobileBarState.Empty) {
            appColors.surface.constantLight
        } else {
            Color.Transparent
        }
        val colors = CustomSliderV2Colors(
            defaultThumbColor = thumbColor,
            defaultThumbBorderColor = appColors.accent.secondary.startColor,
            defaultLineErrorBgColor = appColors.surface.opacityLight10,
            defaultLineDisableBgColor = Color.Transparent,
            disableThumbColor = appColors.surface.constantLight,
            disableThumbBorderColor = appColors.surface.opacityLight20,
            defaultLineBgColor = appColors.accent.secondary.startColor,
            defaultCurrentLineColor = appColors.accent.secondary.endColor
        )

        CustomSliderV2(
            state = seekbarState,
            modifier = Modifier
                .fillMaxWidth()
                .height(appDimens.value12dp),
            isEnabled = viewState.value.isSeekEnable && viewState.value != MobileBarState.Empty,
            colors = colors,
            interactionSource = interactionSource,
            thumbComponent = {
                Box(
                    modifier = Modifier
                        .size(appDimens.value12dp)
                        .hoverable(interactionSource)
                        .background(colors.defaultThumbColor, CircleShape)
                )
            }
        )

        // The hints are hidden with alpha and a 5dp downward shift instead of being removed, so
        // the row keeps its height when visibility leaves Full.
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            PipPlayerSeekBarLeftHint(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(
                        start = appDimens.value3dp,
                        top = appDimens.value8dp,
                    )
                    .graphicsLayer {
                        alpha = if (visibilityState is VisibilityState.Full) 1f else 0f
                        translationY = if (visibilityState is VisibilityState.Full) 0.dp.toPx() else 5.dp.toPx()
                    },
                playerStateHandler = playerStateHandler,
            )
            PipPlayerSeekBarRightHint(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = appDimens.value8dp,
                        end = appDimens.value3dp,
                    )
                    .graphicsLayer {
                        alpha = if (visibilityState is VisibilityState.Full) 1f else 0f
                        translationY = if (visibilityState is VisibilityState.Full) 0.dp.toPx() else 5.dp.toPx()
                    },
                playerStateHandler = playerStateHandler,
            )
        }
    }
}

/**
 * Shows the left time label. For stable-duration content this is currentPosition. For live content
 * with an end time or offset, it is timeHasPassed plus the offset. In all other cases it is empty.
 */
@Composable
private fun PipPlayerSeekBarLeftHint(
    modifier: Modifier,
    playerStateHandler: PipPlayerHandler,
) {
    // Starts from the flow's current value, so the first frame already has a time. The effect
    // below then keeps it in sync.
    val state = remember { mutableStateOf(playerStateHandler.seekStateController.videoState.value) }

    LaunchedEffect(playerStateHandler.currentTordanorMediaObject) {
        playerStateHandler.seekStateController.videoState.collect {
            state.value = it
        }
    }

    // A null timeHasPassed blanks the label even when a position exists. For example, on live
    // content with timeHasPassed 600000 and offset -120000, the formatted duration is 480000 ms.
    val leftTime =
        if (state.value.timeHasPassed != null) {
            if (state.value.isStableDuration) {
                DateFormatUtilsProvider.utils.formVideoTimeStringByDuration(
                    state.value.currentPosition,
                    includeSeconds = true,
                    splitter = ":",
                    useZeroHours = false,
                    includeHours = true,
                    manualIncludeMinutes = true,
                )
            } else if (state.value.endTimeForLive != null || state.value.offset != null) {
                val someTime = state.value.timeHasPassed ?: 0L
                val offset = state.value.offset ?: 0L
                DateFormatUtilsProvider.utils.formVideoTimeStringByDuration(
                    someTime + offset,
                    includeSeconds = true,
                    splitter = ":",
                    useZeroHours = false,
                    includeHours = true,
                    manualIncludeMinutes = true,
                )
            } else ""
        } else ""

    // A formatted value equal to the negative zero string is shown as empty.
    TextReserveR1B10Regular(
        modifier = modifier,
        text = if ("-00:00:00" == leftTime) "" else leftTime,
        color = appColors.textAndIcons.secondary,
    )
}

/**
 * Shows the right time label. For stable-duration content this is timeHasPassed with a leading
 * minus. For live content it is a negative offset from the live edge, shown only when the stream
 * has an end time and the viewer is behind.
 */
@Composable
private fun PipPlayerSeekBarRightHint(
    modifier: Modifier,
    playerStateHandler: PipPlayerHandler,
) {
    val state = remember { mutableStateOf(playerStateHandler.seekStateController.videoState.value) }

    LaunchedEffect(playerStateHandler.currentTordanorMediaObject) {
        playerStateHandler.seekStateController.videoState.collect {
            state.value = it
        }
    }

    val rightTime =
        if (state.value.timeHasPassed != null) {
            if (state.value.isStableDuration) {
                "-" + DateFormatUtilsProvider.utils.formVideoTimeStringByDuration(
                    state.value.timeHasPassed ?: 0L,
                    includeSeconds = true,
                    splitter = ":",
                    useZeroHours = false,
                    includeHours = true,
                    manualIncludeMinutes = true,
                )
            } else {
                // Without an end time, the current time is used as the end, but the null check
                // below still returns an empty label in that case.
                val offset = state.value.offset ?: 0L
                val endTimeForLive = state.value.endTimeForLive ?: System.currentTimeMillis()
                val someTime = (System.currentTimeMillis() - Math.abs(offset))
                // With a non-negative offset and the shifted time past the end, there is nothing
                // to show.
                if (offset >= 0 && someTime > endTimeForLive) {
                    ""
                } else {
                    // Once the current time passes the live end, the overrun is added to the
                    // offset. For example, with now 1200000, end 1100000 and offset -300000, the
                    // value is -200000, which is shown with a leading minus. With offset -50000
                    // the value is 50000, which is positive, so the label is empty.
                    val timeForTachCalculate = if (System.currentTimeMillis() >= endTimeForLive) {
                        offset + (System.currentTimeMillis() - endTimeForLive)
                    } else {
                        offset
                    }
                    if (state.value.endTimeForLive == null) {
                        ""
                    } else if (timeForTachCalculate > 0 || offset >= 0) {
                        ""
                    } else {
                        "-" + DateFormatUtilsProvider.utils.formVideoTimeStringByDuration(
                            timeForTachCalculate,
                            includeSeconds = true,
                            splitter = ":",
                            useZeroHours = false,
                            includeHours = true,
                            manualIncludeMinutes = true,
                        )
                    }
                }
            }
        } else ""

    // Here the negative zero string is replaced by a dashed placeholder rather than blanked,
    // unlike the left hint.
    TextReserveR1B10Regular(
        modifier = modifier,
        text = if ("-00:00:00" == rightTime) "- -:- -" else rightTime,
        color = appColors.textAndIcons.secondary,
    )
}

/**
 * Lays out the favourite, info, items and settings buttons in a row. Each appears only when its
 * feature flag allows it, and settings also needs at least one non-empty track list. Info and
 * items pass their target panel state with updateExtendedState. Settings passes a click lambda
 * that opens Settings(null).
 */
@Composable
private fun PipPlayerBottomButtonsComponent(
    playerStateHandler: PipPlayerHandler,
    modifier: Modifier,
    playerExtendedController: StbPLayerExtendedStateController,
    params: PlayerButtonsFeatureParams,
) {
    // Read once per media object and remembered with it as the key. Later favourite changes are left to the button
    // itself.
    val isFavorite = remember(playerStateHandler.currentTordanorMediaObject) { playerStateHandler.currentTordanorMediaObject.isFavorite.value }
    val updateExtendedState = remember(playerExtendedController) { playerExtendedController::updateExtendedState }

    Row(modifier = modifier) {
        // Starts with empty values, so the settings button stays hidden until getSettingsValues
        // returns.
        val settingsValues = remember { mutableStateOf(SettingsValues(null, null, null, false)) }

        // Keyed on the player state's value, so settings are reloaded each time the player state
        // changes.
        LaunchedEffect(playerStateHandler.playerState.value) {
            settingsValues.value = playerStateHandler.getSettingsValues()
        }

        val onSettingsClick = remember {
            { playerExtendedController.updateExtendedState(PlayerExtendedState.Settings(null)) }
        }

        // True when any one of the subList, audio or videoList data is non-empty. Null lists count
        // as empty.
        val hasSettings = settingsValues.value.subList?.data?.isNotEmpty() == true ||
                settingsValues.value.audio?.data?.isNotEmpty() == true ||
                settingsValues.value.videoList?.data?.isNotEmpty() == true

        // The handler always returns false, so key events are passed on to other handlers. It is
        // remembered once and shared by all three buttons.
        val keyEventsMod = remember { Modifier.onKeyEvent { false } }

        // The favourite button is hidden in guest mode, even when params enable it.
        if (!AppConfigProvider.config.isGuestMode && params.isFavoriteEnabled) {
            MobilePlayerFavoriteButton(
                isFavorite,
                { playerStateHandler.onFavoriteClicked(it) },
                playerStateHandler.currentTordanorMediaObject.mediaAnalyticId,
                Modifier.testTag("pip_player_favorite_button"),
            )
        }
        if (params.isInfoEnabled) {
            MobilePlayerButton(
                keyEventsMod.semantics { contentDescription = "pip_player_info_button" },
                2131231402,
                {},
                PlayerExtendedState.InfoExtended(null),
                updateExtendedState,
                "Info",
                false,
                false,
            )
        }
        if (params.isItemsEnabling) {
            MobilePlayerButton(
                keyEventsMod.semantics { contentDescription = "pip_player_items_button" },
                2131231419,
                {},
                PlayerExtendedState.Items(null),
                updateExtendedState,
                "Items",
                false,
                false,
            )
        }
        if (hasSettings) {
            // Passes onSettingsClick with a null target state. The info and items buttons pass
            // their target state with an empty lambda.
            MobilePlayerButton(
                keyEventsMod.semantics { contentDescription = "pip_player_settings_button" },
                2131231420,
                onSettingsClick,
                null,
                updateExtendedState,
                "Settings",
                false,
                false,
            )
        }
    }
}

/**
 * While visibility is BarRewind, shows the seek time above the seek bar's registered rectangle. It
 * is shifted left by half of a 30dp width. For example, with hintWidthPx 60 and a left of 200, x
 * is 170, and the text's bottom sits on the bar's top. Nothing is drawn without a rectangle, with
 * a zero left edge, or with no hint time.
 */
@Composable
internal fun PipPlayerComponentSeekHint() {
    if (LocalMobileVisibleController.current.visibilityState.value is VisibilityState.BarRewind) {
        val coordinatesHelper = LocalOnScreenCoordinatesHelper.current
        // This state is created inside the BarRewind branch, so it is discarded when the branch is
        // left and created again on re-entry.
        val hintAreaRect = remember {
            derivedStateOf { coordinatesHelper.getCoordinateStateByTag("seek_bar")?.value }
        }
        val seekTime = remember {
            derivedStateOf { coordinatesHelper.seekHintTime.value }
        }
        val position = seekTime.value
        val seekBarRect = hintAreaRect.value
        val hintWidthPx = appDimens.getPxByDpDensity(appDimens.value30dp)

        // A left edge of exactly 0 is treated the same as a missing rectangle.
        if (seekBarRect != null && seekBarRect.left != 0f && position != null) {
            // The result is trimmed before display.
            val timeString = DateFormatUtilsProvider.utils
                .formVideoTimeStringByDuration(position, true, ":", false, true, false, true)
                .trim()

            TextLabel1S14(
                modifier = Modifier
                    .wrapContentSize()
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        layout(
                            width = placeable.width,
                            height = placeable.height,
                        ) {
                            placeable.placeRelative(
                                x = (seekBarRect.left - hintWidthPx / 2).toInt(),
                                y = seekBarRect.top.toInt() - placeable.height,
                            )
                        }
                    },
                text = timeString,
                color = appColors.textAndIcons.primary,
            )
        }
    }
}

/**
 * Shows a live badge only for media that can be live. When isBigLiveOffset is true, the dot turns
 * red, the text switches to the primary colour, and the row stops reacting to taps. Otherwise a
 * tap calls seekToLive.
 */
@Composable
private fun PipPlayerLiveComponent(
    playerStateHandler: PipPlayerHandler,
    modifier: Modifier,
) {
    // Remembered without keys, so the text is built once per composition of this badge. The
    // localized string is lowercased and then its first character is title-cased. For example,
    // "LIVE" becomes "Live".
    val liveString = remember {
        localizator(R.string.stb_tv_indicator_live_text).lowercase(Locale.ROOT).replaceFirstChar { it.titlecaseChar() }
    }
    if (playerStateHandler.currentTordanorMediaObject.isCanBeLive) {
        val isBigOffset =
            remember {
                // Recomputes only when state read inside isBigLiveOffset changes.
                derivedStateOf {
                    playerStateHandler.isBigLiveOffset()
                }
            }

        Row(
            modifier =
            modifier
                .clickable(
                    remember { MutableInteractionSource() },
                    ripple(radius = appDimens.value20dp, bounded = true),
                    enabled = !isBigOffset.value,
                    role = Role.Button,
                    onClick = {
                        if (!isBigOffset.value) playerStateHandler.seekToLive()
                    },
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier =
                Modifier
                    .width(appDimens.value8dp)
                    .height(appDimens.value8dp)
                    .background(
                        if (isBigOffset.value) {
                            appColors.additional.red3
                        } else {
                            appColors.textAndIcons.secondary
                        },
                        CircleShape,
                    ),
            )
            Spacer(modifier = Modifier.width(appDimens.value4dp))
            TextReserveR1B12Bold(
                text = liveString,
                color = if (isBigOffset.value) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
            )
        }
    }
}
