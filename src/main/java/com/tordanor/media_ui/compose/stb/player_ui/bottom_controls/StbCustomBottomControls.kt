/*
 * Builds the bottom half of the set-top-box player overlay in Jetpack Compose: a multi-content
 * Layout that stacks the active control slots over a playlist area, plus the composables that fill
 * those slots for full controls, errors and ads. StbCustomBottomControls keeps one
 * StatefulBottomControlsParamsProvider and re-runs updateSlotAnimations whenever the visible slot
 * or a visibility flag changes. CustomBottomControlsImpl then renders only the slots that the
 * provider marks for rendering. The error path picks one button setup from StbControlsState.Error
 * and passes it through StbPlayerControlsBottomInternal, which chooses a layout by whether
 * left-side content exists. The ads path reads PlayerModel.adsData from the shared player state,
 * counts down the non-skippable time, then enables and focuses the skip button, while D-pad focus
 * moves between the pieces through FocusRequesters supplied by the caller.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.CustomGradientButton
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1BoldTv
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_2Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.provideErrorWithButtonParams
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerAdditionalButtonsParams
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerSeekBar
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.entity.StbPlayerBottomContentData
import com.tordanor.media_ui.players.exo_media3.AdsData
import com.tordanor.media_ui.players.exo_media3.AdsSkipType
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlinx.coroutines.delay

/**
 * Lays out the bottom controls as two content groups in one Layout: first every slot the provider
 * currently renders, each in a full-size bottom-start Box, then the playlist Box. Sizing and
 * placement of both groups are left to CustomBottomControlsImplMeasurePolicy, which receives the
 * same provider and the three distances.
 */
@Composable
internal fun CustomBottomControlsImpl(
    modifier: Modifier,
    controlsForSlot: @Composable (BottomControlsSlot) -> Unit,
    playlist: @Composable BoxScope.() -> Unit,
    paramsProvider: StatefulBottomControlsParamsProvider,
    controlsPaddingFromBottom: Dp,
    playlistPaddingFromBottom: Dp,
    playlistEnabledPeekHeight: Dp,
) {
    // Fixed slot order, remembered once; the filter below keeps this order, so the measure policy
    // sees the rendered slots in the same relative order on every frame.
    val slots = remember {
        listOf(
            BottomControlsSlot.Full,
            BottomControlsSlot.Rewind,
            BottomControlsSlot.Buttons,
            BottomControlsSlot.Ads,
            BottomControlsSlot.Error,
            BottomControlsSlot.Gone,
        )
    }
    // Only the slots the provider currently renders take part in the layout
    val slotsToRender = slots.filter { slot ->
        paramsProvider.slotShouldRender[slot] == true
    }
    // Used as a remember key below, so the playlist group is rebuilt when this flag differs from
    // the previous composition.
    val playlistShouldRender = paramsProvider.playlistShouldRender
    // Keyed on the filtered slot list, the playlist flag and both lambdas, so Layout gets the same
    // content lambdas until one of these changes. The filter produces a new list on each
    // composition, but List equality is by content, so an unchanged set of slots keeps the cached
    // value.
    val slotsContent = remember(slotsToRender, playlistShouldRender, controlsForSlot, playlist) {
        // Exactly two entries; a multi-content measure policy receives its measurables grouped per
        // entry, in this order.
        listOf<@Composable () -> Unit>(
            {
                // key(slot) ties each slot's composition state to the slot itself rather than to
                // its position, so when one slot leaves the filtered list, the slots after it keep
                // their own state instead of taking a neighbour's.
                slotsToRender.forEach { slot ->
                    key(slot) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.BottomStart,
                        ) {
                            controlsForSlot.invoke(slot)
                        }
                    }
                }
            },
            {
                // This Box is composed even while the playlist is hidden, so the second content
                // group exists on every pass and the measure policy can rely on two groups.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomStart
                ) {
                    if (playlistShouldRender) {
                        // Invoked on this BoxScope so the playlist can use align and the other
                        // BoxScope modifiers.
                        playlist.invoke(this)
                    }
                }
            }
        )
    }

    // The policy is rebuilt only when a distance or the slot list changes. paramsProvider is not a
    // key, which holds because StbCustomBottomControls remembers a single provider for its
    // lifetime.
    val measurePolicy = remember(controlsPaddingFromBottom, playlistPaddingFromBottom, playlistEnabledPeekHeight, slotsToRender) {
        // ArrayList(slotsToRender) copies the list, so the policy holds its own list instead of
        // the one produced by the filter.
        CustomBottomControlsImplMeasurePolicy(
            paramsProvider,
            controlsPaddingFromBottom,
            playlistPaddingFromBottom,
            playlistEnabledPeekHeight,
            ArrayList(slotsToRender)
        )
    }

    // The contents overload of Layout takes a multi-content measure policy; clipToBounds keeps any
    // child placed beyond the layout's bounds from drawing outside it.
    Layout(
        contents = slotsContent,
        modifier = modifier.clipToBounds(),
        measurePolicy = measurePolicy
    )
}

/**
 * Entry point for the bottom controls: it owns the params provider, drives the provider's slot
 * animations from the visible slot and the flags, then hands drawing to CustomBottomControlsImpl.
 */
@Composable
fun StbCustomBottomControls(
    modifier: Modifier,
    visibleContent: BottomControlsSlot,
    content: @Composable (BottomControlsSlot) -> Unit,
    playlist: @Composable BoxScope.() -> Unit,
    isPlaylistVisible: Boolean,
    isBottomInfoVisible: Boolean,
    isStatusBarWrapped: Boolean,
    topControlsHeight: Dp,
    contentHeight: Dp,
    contentVerticalPadding: Dp,
) {
    // The scope lives as long as this composable, and the provider is created once with it, so the
    // provider's state survives recompositions and is bound to this scope.
    val scope = rememberCoroutineScope()
    val paramsProvider = remember { StatefulBottomControlsParamsProvider(scope = scope) }

    // Re-runs whenever a visibility input or the provider's layoutVersion changes. A new set of
    // keys cancels the running block before the next one starts, so only the latest target is
    // handed to updateSlotAnimations.
    LaunchedEffect(
        visibleContent,
        isPlaylistVisible,
        isBottomInfoVisible, isStatusBarWrapped, paramsProvider.layoutVersion,
    ) {
        updateSlotAnimations(
            paramsProvider,
            currentSlot = visibleContent,
            isPlaylist = isPlaylistVisible,
            isPlaylistEnabled = isBottomInfoVisible,
            isControlsEnabled = isStatusBarWrapped
        )
    }

    // The same provider instance feeds the animation effect above and the layout, so both work
    // from one set of slot state.
    CustomBottomControlsImpl(
        modifier,
        content,
        playlist,
        paramsProvider,
        topControlsHeight,
        contentHeight,
        contentVerticalPadding
    )
}


/**
 * Counts down the non-skippable part of a skippable ad once per second and shows the remaining
 * whole seconds. It then fades itself out and calls onTimerFinished.
 */
@Composable
fun StbPlayerAdsCircularTimer(
    playerStateHandler: StbPlayerStateHandler,
    skippableAdsData: AdsSkipType.Skippable,
    onTimerFinished: () -> Unit,
) {
    // Holds milliseconds and starts at nonSkippableTime, so the first frame already shows the full
    // count before the effect runs.
    val adsRemainingTime = remember { mutableLongStateOf(skippableAdsData.nonSkippableTime) }
    val adsRemainingTimeState by remember {
        derivedStateOf {
            adsRemainingTime.longValue
        }
    }
    val isTimerVisible = remember { mutableStateOf(true) }

    val adsDuration = skippableAdsData.adsDuration
    // Reading playerState here subscribes this composable to player state changes, so a new ad
    // object changes the effect key below.
    val currentAdsData = (playerStateHandler.playerState.value as? PlayerModel)?.adsData
    // Keyed on the duration, the skip data and the current ad, so each new ad restarts the
    // countdown.
    LaunchedEffect(adsDuration, skippableAdsData, currentAdsData) {
        // Shown again on each restart, because a previous run ends by hiding it.
        isTimerVisible.value = true
        // Example with nonSkippableTime 5000: the loop shows 5000, 4000 and so on down to 0, each
        // for one second, then exits at -1000. The text therefore reads 5 down to 0, and
        // onTimerFinished fires about six seconds after the start.
        var timerValue = skippableAdsData.nonSkippableTime
        adsRemainingTime.longValue = timerValue
        // The loop also stops as soon as the player state is no longer a PlayerModel; in that case
        // the timer is still hidden and onTimerFinished is still called.
        while (timerValue >= 0 && playerStateHandler.playerState.value is PlayerModel) {
            adsRemainingTime.longValue = timerValue
            delay(1000L)
            timerValue -= 1000L
        }
        // Not reached when a key change cancels the effect, because delay throws
        // CancellationException; in that case onTimerFinished is not called for the old ad.
        isTimerVisible.value = false
        onTimerFinished()
    }

    val timerColor = appColors.textAndIcons.constantLight
    val timerSize = appDimens.value52dp
    val timerPadding = appDimens.value10dp
    AnimatedVisibility(
        visible = isTimerVisible.value,
        modifier = Modifier
            .size(timerSize),
        enter = fadeIn(),
        exit = fadeOut(),
        label = "AnimatedVisibility",
        content = {
            Box(
                modifier = Modifier
                    .size(timerSize)
                    .padding(start = timerPadding),
                contentAlignment = Alignment.CenterStart
            )
            {
                // Integer division truncates: 4500 ms shows 4 and 999 ms shows 0.
                StbTextCaption1BoldTv(
                    color = timerColor,
                    text = "${adsRemainingTimeState / 1000L}"
                )
            }
        })
}

/**
 * Shows a label built by translating a string resource with adsData.index and adsData.adsCount,
 * inside a bordered, rounded box.
 */
@Composable
fun StbPlayerAdsCountLabel(adsData: AdsData) {
    // Starts empty, so the box renders without text on the first frame until the effect fills it.
    val labelState = remember { mutableStateOf("") }
    val appLocalizator = LocalAppLocalizator.current
    // Re-translates only when adsData changes by equality, using the localizator captured from the
    // composition.
    LaunchedEffect(adsData) {
        labelState.value = appLocalizator.engine.translateById(R.string.ads_count_message, "${adsData.index}", "${adsData.adsCount}")
    }
    val shape = RoundedCornerShape(appDimens.value8dp)
    // widthIn sets only a minimum width, so a longer translation widens the box while the height
    // stays fixed.
    Box(
        modifier = Modifier
            .widthIn(min = appDimens.value105dp).height(appDimens.value36dp)
            .border(
                BorderStroke(appDimens.value1dp, appColors.border.opacityLight10),
                shape
            )
            .background(appColors.surface.opacityDark60, shape),
        contentAlignment = Alignment.Center
    ) {
        StbTextCaption1BoldTv(
            color = appColors.textAndIcons.constantLight,
            text = labelState.value
        )
    }
}

/**
 * Bottom row during ads: the count label sits on the left and, for skippable ads only, the timer
 * and skip button are pushed to the right edge.
 */
@Composable
fun StbPlayerAdsInfoRow(
    playerStateHandler: StbPlayerStateHandler,
) {
    // derivedStateOf limits recomposition of the row to changes of adsData itself, not to every
    // player state update.
    val adsData by remember { derivedStateOf { (playerStateHandler.playerState.value as? PlayerModel)?.adsData } }
    // The row keeps its fixed height even when adsData is null and nothing is drawn inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(appDimens.value75dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        adsData?.let { data ->
            val skipType = data.adsSkipType
            StbPlayerAdsCountLabel(data)
            // The weighted spacer takes all free width, pushing the skip block to the end of the
            // row.
            Spacer(modifier = Modifier.weight(1f))
            // Any other skip type shows only the count label.
            when (skipType) {
                is AdsSkipType.Skippable -> {
                    StbPlayerSkipBlock(
                        playerStateHandler = playerStateHandler,
                        skippableAdsData = skipType
                    )
                }
                else -> {
                }
            }
        }
    }
}

/**
 * Maps an error state to one configuration of StbPlayerControlsBottomInternal: whether the error
 * button and the main buttons appear, plus the button text and its click action.
 */
@Composable
fun StbPlayerControlsBottomError(
    playerStateHandler: StbPlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    settingsRequester: FocusRequester,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable (StbPlayerAdditionalButtonsParams) -> Unit,
    buttonsContainerRequester: FocusRequester,
    leftBottomContent: (@Composable (StbPlayerBottomContentData) -> Unit)?,
    leftBottomRequester: FocusRequester,
    errorState: StbControlsState.Error,
    bottomInfo: @Composable (StbPlayerBottomContentData) -> Unit
) {
    // Checks run in order and the first true flag wins, so a state with both isPaidContent and
    // isLocked set gets the paid setup. The final branch covers every state with none of the four
    // flags set.
    when {
        errorState.isBlocked -> {
            // Blocked content shows neither the error button nor the main buttons.
            StbPlayerControlsBottomInternal(
                playerStateHandler = playerStateHandler,
                extendedStateController = extendedStateController,
                settingsRequester = settingsRequester,
                backButtonKeyAction = backButtonKeyAction,
                additionalButtons = additionalButtons,
                buttonsContainerRequester = buttonsContainerRequester,
                leftBottomContent = leftBottomContent,
                leftBottomRequester = leftBottomRequester,
                showErrorButton = false,
                buttonTitle = "",
                buttonClick = {},
                showMainButtons = false,
                infoTypeContent = bottomInfo
            )
        }
        errorState.isPaidContent -> {
            // The button text depends on guest mode, read from AppConfigProvider during
            // composition: guests see the sign-in string, and everyone else sees the how-to-watch
            // string.
            StbPlayerControlsBottomInternal(
                playerStateHandler = playerStateHandler,
                extendedStateController = extendedStateController,
                settingsRequester = settingsRequester,
                backButtonKeyAction = backButtonKeyAction,
                additionalButtons = additionalButtons,
                buttonsContainerRequester = buttonsContainerRequester,
                leftBottomContent = leftBottomContent,
                leftBottomRequester = leftBottomRequester,
                showErrorButton = true,
                buttonTitle = LocalAppLocalizator.current.engine.translateById(AppConfigProvider.getConfig().isGuestMode.let { isGuest ->
                    if (isGuest) R.string.sign_in_to_watch else R.string.how_to_watch
                }),
                buttonClick = StbPlayerControlsPaidClick(playerStateHandler),
                showMainButtons = false,
                infoTypeContent = bottomInfo
            )
        }
        errorState.isLocked -> {
            // Only this branch passes isLockedContent, which adds the lock icon to the error
            // button.
            StbPlayerControlsBottomInternal(
                playerStateHandler = playerStateHandler,
                extendedStateController = extendedStateController,
                settingsRequester = settingsRequester,
                backButtonKeyAction = backButtonKeyAction,
                additionalButtons = additionalButtons,
                buttonsContainerRequester = buttonsContainerRequester,
                leftBottomContent = leftBottomContent,
                leftBottomRequester = leftBottomRequester,
                showErrorButton = true,
                buttonTitle = LocalAppLocalizator.current.engine.translateById(R.string.enter_pin),
                // The PIN panel opens; once it closes, focus goes back to the buttons container.
                // With the main buttons hidden here, that is the error button.
                buttonClick = StbPlayerControlsLockedClick(extendedStateController, buttonsContainerRequester),
                showMainButtons = false,
                infoTypeContent = bottomInfo,
                isLockedContent = true
            )
        }
        errorState.isCommon -> {
            // Common errors keep the main playback buttons and show no error button.
            StbPlayerControlsBottomInternal(
                playerStateHandler = playerStateHandler,
                extendedStateController = extendedStateController,
                settingsRequester = settingsRequester,
                backButtonKeyAction = backButtonKeyAction,
                additionalButtons = additionalButtons,
                buttonsContainerRequester = buttonsContainerRequester,
                leftBottomContent = leftBottomContent,
                leftBottomRequester = leftBottomRequester,
                showErrorButton = false,
                buttonTitle = "",
                buttonClick = {},
                showMainButtons = true,
                infoTypeContent = bottomInfo
            )
        }
        else -> {
            // The button title and action come from the error code plus the live and rewind flags,
            // resolved for the current media object.
            val errorParams = provideErrorWithButtonParams(
                playerStateHandler.currentTordanorMediaObject,
                errorState.code,
                LocalAppLocalizator.current,
                errorState.isLive,
                errorState.isRewind
            )
            // A click runs the resolved media action through doMediaAction, with null as its
            // second argument.
            StbPlayerControlsBottomInternal(
                playerStateHandler = playerStateHandler,
                extendedStateController = extendedStateController,
                settingsRequester = settingsRequester,
                backButtonKeyAction = backButtonKeyAction,
                additionalButtons = additionalButtons,
                buttonsContainerRequester = buttonsContainerRequester,
                leftBottomContent = leftBottomContent,
                leftBottomRequester = leftBottomRequester,
                showErrorButton = true,
                buttonTitle = errorParams.btnTitle,
                buttonClick = { playerStateHandler.doMediaAction(errorParams.mediaAction, null) },
                showMainButtons = true,
                infoTypeContent = bottomInfo
            )
        }
    }
}

/**
 * Layout used when there is no left-side content. It builds a StbPlayerBottomContentData whose
 * additionalContent is the title row with the optional main buttons and error button, then hands
 * that data to infoTypeContent to place.
 */
@Composable
fun StbPlayerControlsBottomInfoTypeInternal(
    playerStateHandler: StbPlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    settingsRequester: FocusRequester,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable (StbPlayerAdditionalButtonsParams) -> Unit,
    buttonsContainerRequester: FocusRequester,
    showErrorButton: Boolean,
    buttonTitle: String,
    buttonClick: () -> Unit,
    showMainButtons: Boolean,
    infoTypeContent: @Composable (StbPlayerBottomContentData) -> Unit,
    isLockedContent: Boolean
) {
    Column(
        modifier = Modifier
            .padding(
                start = appDimens.value80dp,
                end = appDimens.value80dp
            ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Remembered with the flags, title and click as keys, so the stateContent lambda is
        // rebuilt when any of them changes.
        val contentData = remember(showMainButtons, showErrorButton, buttonTitle, buttonClick, isLockedContent) {
            // playerStateHandler is not a remember key, so this data keeps the handler passed on
            // the first composition with the current keys.
            StbPlayerBottomContentData(
                modifier = Modifier,
                focusRequester = FocusRequester.Cancel,
                playerStateHandler = playerStateHandler,
                additionalContent = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // fillMaxWidth(0.7f) gives the title 70% of the row's width and a single
                        // line.
                        StbTextTitle0_2Bold(
                            modifier = Modifier.fillMaxWidth(0.7f),
                            color = appColors.textAndIcons.primary,
                            text = playerStateHandler.currentTordanorMediaObject.contentTitle,
                            align = TextAlign.Start,
                            maxLines = 1
                        )

                        // The weighted spacer pushes the buttons to the end of the row.
                        Spacer(modifier = Modifier.weight(1f))

                        if (showMainButtons) {
                            // The main buttons take buttonsContainerRequester; when they are
                            // shown, the error button gets its own requester below.
                            StbPlayerControlsMainButtonsContainer(
                                Modifier.wrapContentHeight(),
                                playerStateHandler,
                                extendedStateController,
                                { backButtonKeyAction(it) },
                                settingsRequester,
                                additionalButtons,
                                null,
                                buttonsContainerRequester,
                                false,
                                false
                            )
                        }

                        // A 40dp gap separates the error button from whatever comes before it.
                        if (showErrorButton) {
                            Spacer(modifier = Modifier.width(appDimens.value40dp))
                            // With the main buttons hidden, the error button takes
                            // buttonsContainerRequester, so focus requests aimed at the container
                            // reach it. Otherwise it uses a private requester remembered at this
                            // call site.
                            val errorButtonRequester =
                                if (!showMainButtons) buttonsContainerRequester else remember { FocusRequester() }
                            CustomGradientButton(
                                modifier = Modifier,
                                text = buttonTitle,
                                buttonClick = buttonClick,
                                focusRequester = errorButtonRequester,
                                iconRes = if (isLockedContent) R.drawable.ic_redesign_lock else null
                            )
                        }
                    }
                }
            )
        }
        // infoTypeContent decides where and how the data, including its additionalContent, is
        // drawn.
        infoTypeContent.invoke(contentData)
    }
}

/**
 * Shared body of every error configuration. Without left content it defers to
 * StbPlayerControlsBottomInfoTypeInternal; with left content it draws its own row of left content,
 * title, main buttons and error button. In both cases it resyncs focus for each new media object.
 */
@Composable
fun StbPlayerControlsBottomInternal(
    playerStateHandler: StbPlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    settingsRequester: FocusRequester,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable (StbPlayerAdditionalButtonsParams) -> Unit,
    buttonsContainerRequester: FocusRequester,
    leftBottomContent: (@Composable (StbPlayerBottomContentData) -> Unit)?,
    leftBottomRequester: FocusRequester,
    showErrorButton: Boolean,
    buttonTitle: String,
    buttonClick: () -> Unit,
    showMainButtons: Boolean,
    infoTypeContent: @Composable (StbPlayerBottomContentData) -> Unit,
    isLockedContent: Boolean = false
) {
    // Null left content selects the info-type layout, which places the title row through
    // infoTypeContent instead.
    if (leftBottomContent == null) {
        StbPlayerControlsBottomInfoTypeInternal(
            playerStateHandler = playerStateHandler,
            extendedStateController = extendedStateController,
            settingsRequester = settingsRequester,
            backButtonKeyAction = backButtonKeyAction,
            additionalButtons = additionalButtons,
            buttonsContainerRequester = buttonsContainerRequester,
            showErrorButton = showErrorButton,
            buttonTitle = buttonTitle,
            buttonClick = buttonClick,
            showMainButtons = showMainButtons,
            infoTypeContent = infoTypeContent,
            isLockedContent = isLockedContent
        )
    } else {
        Column(
            modifier = Modifier
                .padding(
                    horizontal = appDimens.value80dp
                )
        ) {
            // D-pad left from any focused child in this row moves focus to the left content's
            // requester.
            Row(
                modifier = Modifier.focusProperties { left = leftBottomRequester },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A Right key-down inside the left content moves focus to the buttons container
                // and consumes the event; every other key passes through unconsumed.
                val leftBottomContentModifier = Modifier
                    .onKeyEvent { keyEvent ->
                        if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionRight) {
                            buttonsContainerRequester.requestFocus()
                            return@onKeyEvent true
                        }
                        false
                    }
                    .focusable(false)
                // Remembered without keys, so the modifier and requester from the first
                // composition stay in this data even if the arguments change later.
                val leftBottomContentData = remember {
                    StbPlayerBottomContentData(
                        modifier = leftBottomContentModifier,
                        focusRequester = leftBottomRequester,
                        playerStateHandler = playerStateHandler,
                        additionalContent = null
                    )
                }
                leftBottomContent.invoke(leftBottomContentData)
                Spacer(modifier = Modifier.width(appDimens.value40dp))
                StbTextTitle0_2Bold(
                    modifier = Modifier.fillMaxWidth(0.7f),
                    color = appColors.textAndIcons.primary,
                    text = playerStateHandler.currentTordanorMediaObject.contentTitle,
                    align = TextAlign.Start,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.weight(1f))

                if (showMainButtons) {
                    StbPlayerControlsMainButtonsContainer(
                        Modifier.wrapContentHeight(),
                        playerStateHandler,
                        extendedStateController,
                        { backButtonKeyAction(it) },
                        settingsRequester,
                        additionalButtons,
                        null,
                        buttonsContainerRequester,
                        false,
                        false
                    )
                }

                if (showErrorButton) {
                    Spacer(modifier = Modifier.width(appDimens.value40dp))
                    // Without the main buttons the error button takes the buttons container focus
                    val errorButtonRequester =
                        if (!showMainButtons) buttonsContainerRequester else remember { FocusRequester() }
                    CustomGradientButton(
                        modifier = Modifier,
                        text = buttonTitle,
                        buttonClick = buttonClick,
                        focusRequester = errorButtonRequester,
                        iconRes = if (isLockedContent) R.drawable.ic_redesign_lock else null
                    )
                }
            }
        }
    }
    // Keyed on the media object, so focus is resynced each time a new item becomes current, after
    // whichever layout above was composed.
    LaunchedEffect(playerStateHandler.currentTordanorMediaObject) {
        syncErrorFocusRequests(extendedStateController, leftBottomContent, buttonsContainerRequester, leftBottomRequester)
    }
}



/**
 * Wraps the playlist content in a bottom-start Box that takes the caller's modifier and passes the
 * player state handler to it.
 */
@Composable
fun StbPlayerControlsBottomPlaylist(
    modifier: Modifier,
    playlistContent: @Composable (StbPlayerStateHandler) -> Unit,
    playerStateHandler: StbPlayerStateHandler
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomStart
    ) {
        playlistContent.invoke(
            playerStateHandler
        )
    }
}

/**
 * Full controls: optional left content, then a column that holds the bottom info with the state
 * buttons. Unless keepStateControlVisibility is set, the column also holds a seek bar sized by
 * media type.
 */
@Composable
fun StbPlayerControlsFull(
    playerStateHandler: StbPlayerStateHandler,
    progressRequester: FocusRequester,
    extendedStateController: StbPLayerExtendedStateController,
    settingsRequester: FocusRequester,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable (StbPlayerAdditionalButtonsParams) -> Unit,
    buttonsContainerRequester: FocusRequester,
    bottomInfo: @Composable (StbPlayerBottomContentData) -> Unit,
    controlsRequester: FocusRequester,
    leftBottomContent: (@Composable (StbPlayerBottomContentData) -> Unit)?,
    leftBottomRequester: FocusRequester,
    printProgramTimeInSeekBar: Boolean,
    keepStateControlVisibility: Boolean,
) {
    // Passed to the seek bar so it renders in full-controls mode.
    val controlsState = StbControlsState.Full

    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .padding(
                horizontal = appDimens.value80dp
            )
    ) {
        if (leftBottomContent != null) {
            // This modifier never consumes a key, so the left content here gets no extra D-pad
            // handling, unlike the error layout, where Right jumps to the buttons.
            val leftBottomContentDataModifier = Modifier.onKeyEvent { false }
            val leftBottomContentData = remember {
                StbPlayerBottomContentData(
                    modifier = leftBottomContentDataModifier,
                    focusRequester = leftBottomRequester,
                    playerStateHandler = playerStateHandler,
                    additionalContent = null
                )
            }
            leftBottomContent.invoke(leftBottomContentData)
            Spacer(modifier = Modifier.width(appDimens.value40dp))
        }
        // controlsRequester is attached to this column, which is itself not focusable.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .focusable(false)
                .focusRequester(controlsRequester)
        ) {
            // The seek bar takes focus while no ads play. It recomputes only when that flag flips.
            val adsActive by remember {
                derivedStateOf { (playerStateHandler.playerState.value as? PlayerModel)?.adsData != null }
            }
            // Remembered so the seek bar keeps one requester across recompositions.
            val seekBarRequester = remember { FocusRequester() }
            // A new StbPlayerBottomContentData is built on each recomposition, with the default
            // requester and the state buttons as its additional content.
            bottomInfo.invoke(
                StbPlayerBottomContentData(
                    modifier = Modifier,
                    focusRequester = FocusRequester.Default,
                    playerStateHandler = playerStateHandler,
                    additionalContent = {
                        StbPlayerControlsStateButtons(
                            playerStateHandler,
                            progressRequester,
                            extendedStateController,
                            settingsRequester,
                            backButtonKeyAction,
                            additionalButtons,
                            buttonsContainerRequester,
                            printProgramTimeInSeekBar
                        )
                    }
                )
            )

            if (!keepStateControlVisibility) {
                val mediaStatisticsType = playerStateHandler.currentTordanorMediaObject.mediaStatisticsType
                // TV media gets a 32dp gap and a 12dp seek bar; every other statistics type gets a
                // 40dp gap and an 88dp seek bar.
                val progressPadding = when (mediaStatisticsType) {
                    MediaStatisticsType.TV -> {
                        appDimens.value32dp
                    }
                    else -> {
                        appDimens.value40dp
                    }
                }
                Spacer(modifier = Modifier.height(progressPadding))
                val progressModifier = when (playerStateHandler.currentTordanorMediaObject.mediaStatisticsType) {
                    MediaStatisticsType.TV -> {
                        Modifier.height(appDimens.value12dp)
                    }
                    else -> {
                        Modifier.height(appDimens.value88dp)
                    }
                }
                StbPlayerSeekBar(
                    progressModifier,
                    playerStateHandler,
                    progressRequester,
                    controlsState,
                    seekBarRequester,
                    !adsActive
                )
            }
        }
    }
}

/**
 * Skip button for ads: it stays dimmed and inert until isSkippable is true, then turns highlighted
 * and takes focus.
 */
@Composable
fun StbPlayerSkipAdsButton(
    onClick: () -> Unit,
    isSkippable: Boolean
) {
    val skipFocusRequester = remember { FocusRequester() }
    // Requests focus each time isSkippable turns true, so the remote's confirm key lands on the
    // button once skipping is allowed.
    LaunchedEffect(isSkippable) {
        if (isSkippable) {
            skipFocusRequester.requestFocus()
        }
    }
    // Background, text and border colours all switch on the same flag; while the ad is not
    // skippable, the border uses the background colour, so no outline stands out.
    val backgroundColor = if (isSkippable) {
        appColors.surface.opacityDark60
    } else {
        appColors.surface.opacityDark50
    }
    val textColor = if (isSkippable) {
        appColors.textAndIcons.constantLight
    } else {
        appColors.textAndIcons.tertiary
    }
    val borderColor = if (isSkippable) {
        appColors.textAndIcons.constantLight
    } else {
        appColors.surface.opacityDark50
    }
    val shape = RoundedCornerShape(appDimens.value80dp)

    // The click handler checks isSkippable, so a press before the timer ends does nothing.
    Row(
        modifier = Modifier
            .widthIn(min = appDimens.value214dp)
            .height(appDimens.value72dp)
            .semantics {
                contentDescription = "skip_ads_button"
            }
            .stbDpadFocusable(
                onClick = { if (isSkippable) onClick() },
                focusRequester = skipFocusRequester
            )
            .border(
                width = appDimens.value2dp,
                color = borderColor,
                shape = shape
            )
            .background(
                color = backgroundColor,
                shape = shape
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        StbTextTitle3Bold(
            text = LocalAppLocalizator.current.engine.translateById(R.string.skip_ad_button),
            color = textColor,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.width(appDimens.value12dp))
        // The chevron is tinted with the text colour, so it dims together with the label.
        Image(
            painter = painterResource(id = R.drawable.stb_ic_chevron_forward),
            modifier = Modifier.size(appDimens.value32dp),
            contentDescription = "",
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(color = textColor)
        )
    }
}

/**
 * Connects the circular timer to the skip button: the timer's finish callback sets isSkippable,
 * which enables the button and moves focus to it.
 */
@Composable
fun StbPlayerSkipBlock(
    playerStateHandler: StbPlayerStateHandler,
    skippableAdsData: AdsSkipType.Skippable
) {
    Row(
        modifier = Modifier.wrapContentWidth().fillMaxHeight(1f),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)
    ) {
        // Remembered at this call site, so without the reset below a true value would carry over
        // to the next ad.
        val isSkippable = remember { mutableStateOf(false) }
        val adsData = (playerStateHandler.playerState.value as PlayerModel).adsData
        // Resets skippability whenever the skip data or the current ad changes, matching the
        // timer's own restart keys.
        LaunchedEffect(skippableAdsData, adsData) {
            isSkippable.value = false
        }
        StbPlayerAdsCircularTimer(playerStateHandler, skippableAdsData) {
            isSkippable.value = true
        }
        // Skipping hands the same skippable data back to the handler.
        StbPlayerSkipAdsButton(
            onClick = { playerStateHandler.skipAds(skippableAdsData) },
            isSkippable = isSkippable.value
        )
    }
}
