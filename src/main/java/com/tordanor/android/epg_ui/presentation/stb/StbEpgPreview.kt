/*
 * Composables that draw the EPG screen's preview card for the selected channel on a TV box.
 * StbEpgChannelPreview reads the global EPG state, works out whether the channel is still
 * PIN-locked and takes the application's one-time player. It then builds a card with no border,
 * glow or scale change, whose click sends the channel to the player and whose Left and Right keys
 * move focus out of the card. StbEpgCardContent picks one of four rows for the channel:
 * geo-blocked, locked, paid or the default live preview. The default and paid rows keep the
 * current programme in remembered state, refresh it from the controller's time flow, and show it
 * through a crossfading description beside the channel logo.
 */
package com.tordanor.android.epg_ui.presentation.stb

import android.webkit.URLUtil

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.State
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import androidx.tv.material3.Glow

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.epg.getCurrentSmartCatchupProgramByTime
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.common.getBundleBgId
import com.tordanor.android.base_ui.compose.common.getRandomLockedBigBg
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.common.helpers.GlideHelper.getUrlForSize
import com.tordanor.android.epg_ui.presentation.EpgGlobalState
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import kotlinx.coroutines.flow.Flow
import com.tordanor.media_ui.compose.stb.player_ui.StbSmallPlayerPreviewBox
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

import kotlinx.coroutines.flow.collectLatest

/**
 * Preview card entry point. It needs LocalStbEpgController to be provided, and the application
 * context must implement MediaEngineProvider with a MediaEngineImpl engine whose oneTimePlayer is
 * an ExoPlayerMedia3, because the casts below throw otherwise. previewRequester lets other parts
 * focus this card, and the other two requesters receive focus on Right and Left.
 */
@Composable
internal fun StbEpgChannelPreview(
    modifier: Modifier,
    playerItemStateFlow: KFunction0<Flow<TordanorMediaObject?>>,
    onTvAction: KFunction1<Action, Unit>,
    onLockedClick: (ChannelItem) -> Unit,
    previewRequester: FocusRequester,
    gridRequester: FocusRequester,
    categoryFocusRequester: FocusRequester,
    onEpgAction: KFunction1<Action, Unit>,
    type: SourceDataType,
) {
    // Collected as State, so any change to the global EPG state, such as a new selected item,
    // recomposes this card and its content.
    val globalState = LocalStbEpgController.current.globalEpgState.collectAsState()
    // True while the selected channel is locked and has not been unlocked with the PIN
    val lockedScreenPref = if (globalState.value.lastSelectedEpgItem != null &&
        globalState.value.lastSelectedEpgItem?.tvChannel != null &&
        globalState.value.lastSelectedEpgItem?.tvChannel?.channel != null &&
        globalState.value.lastSelectedEpgItem?.tvChannel?.channel?.locked == true
    ) {
        // The channel counts as locked unless the last id enabled through the PIN utility equals
        // its id. Example: locked channel 42 with lastEnabledId 42 gives false and shows the
        // preview; lastEnabledId 7 or null gives true.
        val pinCodeLockedUtils = PinCodeLockedUtils.lastEnabledId.collectAsState()
        val selectedPinId = if (globalState.value.lastSelectedEpgItem?.tvChannel?.channel != null)
            globalState.value.lastSelectedEpgItem?.tvChannel?.channel?.id else null
        pinCodeLockedUtils.value != selectedPinId
    } else false

    val application = LocalContext.current.applicationContext
    // The application context is cast straight to MediaEngineProvider; an application class that
    // does not implement it fails here.
    val mediaEngine = (application as MediaEngineProvider).provideMediaEngine()
    // Remembered without keys, so the player reference taken on first composition stays in use for
    // as long as the card stays in composition.
    val oneTimePlayerRemember = remember {
        (mediaEngine as MediaEngineImpl).oneTimePlayer
    }
    // The content composables take an ExoPlayerMedia3, so the shared player is narrowed to that
    // type once here.
    val oneTimePlayer = oneTimePlayerRemember as ExoPlayerMedia3

    // The only visible sign of focus is the container colour change from dark3 to dark2, because
    // border, glow and scale are all set to none below.
    val cardBackgroundColor = appColors.surface.dark3
    val cardDetailsBackgroundColor = appColors.surface.dark2

    val cardBorderGlowColors = CardDefaults.colors(
        containerColor = cardBackgroundColor,
        focusedContainerColor = cardDetailsBackgroundColor,
    )
    // One shared Border.None and Glow.None for every state keep the card's outline identical when
    // idle, focused and pressed.
    val cardSameBorder = Border.None
    val cardSameBorderGlow = Glow.None
    val cardGlow = CardDefaults.glow(
        glow = cardSameBorderGlow,
        focusedGlow = cardSameBorderGlow,
        pressedGlow = cardSameBorderGlow
    )

    // The same 4dp radius is used for all three states, so the shape never changes on focus or
    // press.
    val shapeRadius = appDimens.value4dp
    val cardShape = CardDefaults.shape(
        shape = RoundedCornerShape(shapeRadius),
        focusedShape = RoundedCornerShape(shapeRadius),
        pressedShape = RoundedCornerShape(shapeRadius),
    )

    // Keyed on the State object rather than its value, so the lambda is not rebuilt when the
    // selection changes. It reads .value at click time and therefore always acts on the item
    // selected at that moment.
    val cardOnClick = remember(type, globalState, onEpgAction) {
        {
            with(globalState.value.lastSelectedEpgItem!!) {
                // The previewed channel opens in the player, with the EPG as where it came from.
                val updateAction = TvAction.UpdateModelAction(TvModel.GlobalTvModelState.PLAYER(type), tvChannel, NavigationItems.EPG, false)
                onEpgAction(EpgAction.MoveToPlayerAction(updateAction, tvChannel))
            }
            // The trailing Unit makes the block return Unit, the type Card's onClick expects.
            Unit
        }
    }

    Card(
        onClick = cardOnClick,
        modifier = modifier.focusRequester(previewRequester).onKeyEvent { keyEvent ->
            if (keyEvent.type == KeyEventType.KeyDown) {
                // Right moves focus to the grid and Left to the category requester. Returning true
                // consumes the key, so default focus traversal does not move focus as well.
                if (keyEvent.key == Key.DirectionRight) {
                    // An exception from requestFocus, such as one thrown for a requester not
                    // attached to any node, is swallowed. The key is still consumed, so focus
                    // stays on the card.
                    try {
                        gridRequester.requestFocus()
                    } catch (e: Exception) {
                    }
                    return@onKeyEvent true
                }

                if (keyEvent.key == Key.DirectionLeft) {
                    try {
                        categoryFocusRequester.requestFocus()
                    } catch (e: Exception) {
                    }
                    return@onKeyEvent true
                }
            }

            // Key-up events and all other keys are not consumed and are left to the Card and the
            // focus system.
            return@onKeyEvent false
        },
        colors = cardBorderGlowColors,
        scale = CardScale.None,
        border = CardDefaults.border(
            border = cardSameBorder,
            focusedBorder = cardSameBorder,
            pressedBorder = cardSameBorder
        ),
        glow = cardGlow,
        shape = cardShape,
    ) {
        // The State itself is passed rather than its value, so only the content reads it when it
        // recomposes.
        StbEpgCardContent(
            globalState = globalState,
            lockedScreenPref = lockedScreenPref,
            onTvAction = onTvAction,
            playerItemStateFlow = playerItemStateFlow,
            oneTimePlayer = oneTimePlayer,
        )
    }
}

/**
 * The card's row for the selected channel: geo-blocked, PIN-locked, not bought (free is false) or
 * its live preview, in that order; nothing before a channel is selected.
 */
@Composable
internal fun StbEpgCardContent(
    globalState: State<EpgGlobalState>,
    lockedScreenPref: Boolean,
    onTvAction: KFunction1<Action, Unit>,
    playerItemStateFlow: KFunction0<Flow<TordanorMediaObject?>>,
    oneTimePlayer: ExoPlayerMedia3,
) {
    // Before any channel is selected the card keeps its container colour and draws no row.
    val item = globalState.value.lastSelectedEpgItem ?: return
    Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
        // Order decides the case. A geo-blocked channel shows the geo row even when it is also
        // locked. A locked, not-free channel whose PIN id matches skips the locked row and shows
        // the paid one.
        when {
            item.tvChannel.channel.isBlockedByAcl -> StbEpgPreviewGeoLocked(item)
            lockedScreenPref -> StbEpgPreviewLocked()
            !item.tvChannel.channel.free -> StbEpgPreviewPaid(item)
            else -> StbEpgPreviewDefault(item, onTvAction, playerItemStateFlow, oneTimePlayer)
        }
    }
}

/** The current programme's title, time and description, or a dash when there is none. */
@Composable
internal fun StbEpgDescriptionContent(data: CurrentProgramData) {
    // With no programme the title falls back to a dash, the time line is left out and the
    // description is empty.
    val programme = data.programmeItem?.epgProgramme
    Column(verticalArrangement = Arrangement.spacedBy(appDimens.value8dp)) {
        StbTextTitle3Bold(
            text = programme?.title ?: "-",
            color = appColors.textAndIcons.primary,
            modifier = Modifier,
            textAlign = TextAlign.Left
        )
        if (programme != null) {
            StbTextTitle3Bold(
                text = DateFormatUtilsProvider.utils.formProgrammeTimeString(programme.startMillis, programme.stopMillis),
                color = appColors.textAndIcons.secondary,
                modifier = Modifier,
                textAlign = TextAlign.Left
            )
        }
        StbTextTitle3Bold(
            text = programme?.description ?: "",
            color = appColors.textAndIcons.secondary,
            modifier = Modifier,
            textAlign = TextAlign.Left
        )
    }
}

@Composable
internal fun StbEpgChannelPreviewDescription(modifier: Modifier, data: CurrentProgramData) {
    // contentKey compares only programmeItem, so a new CurrentProgramData holding the same
    // programme but a later time redraws in place without a fade. A different programme
    // crossfades.
    updateTransition(data, label = "").Crossfade(
        modifier = modifier,
        contentKey = { it.programmeItem },
    ) {
        StbEpgDescriptionContent(it)
    }
}

@Composable
internal fun StbEpgChannelPreviewLogo(item: EpgItem) {
    // The logo is loaded without optimisation and fitted into an 88dp square without cropping.
    ImageGlideComponentNoOptimizing(
        modifier = Modifier
            .size(appDimens.value88dp),
        link = LogoUrlDto(getUrlForSize(item.tvChannel.channel.logoUrl ?: "")),
        contentScale = ContentScale.Fit,
    )
}

@Composable
internal fun RowScope.StbEpgPreviewDefault(
    item: EpgItem,
    onTvAction: KFunction1<Action, Unit>,
    playerItemStateFlow: KFunction0<Flow<TordanorMediaObject?>>,
    oneTimePlayer: ExoPlayerMedia3,
) {
    // Read once here so the remember block and the effects below share the same controller.
    val localStbEpgController = LocalStbEpgController.current
    // Remembered per item: a newly selected channel starts from its current programme, and the time
    // collector below moves it on.
    val programData = remember(item) {
        mutableStateOf(
            CurrentProgramData(
                item.getCurrentSmartCatchupProgramByTime(localStbEpgController.currentTimeStateFlow.value.toLong()),
                localStbEpgController.currentTimeStateFlow.value.toLong()
            ),
        )
    }

    // Asks for the channel's stream each time the previewed item changes.
    LaunchedEffect(key1 = item) {
        // A one-shot call per item. It is sent again whenever this row re-enters composition, for
        // example after the row has switched to another case and back for the same item.
        onTvAction(TvAction.SelectChannelAction(item.tvChannel))
    }

    // Recomputes the current programme once the clock passes its end, and at each tick while there
    // is none (a gap in the guide). Example: endDate 1000 ms and tick 1001 cause a recompute. A
    // programme with no timeShiftUnit end date is never replaced.
    LaunchedEffect(key1 = item) {
        // collectLatest drops unfinished work for an older tick. The recompute uses the flow's
        // current value, not the emitted tick.
        localStbEpgController.currentTimeStateFlow.collectLatest {
            if (programData.value.programmeItem == null ||
                (programData.value.programmeItem?.endDate != null &&
                programData.value.programmeItem?.endDate!! < it)
            ) {
                // Assigning a new state object recomposes the description. Because every recompute
                // carries a new time, the state changes even when the programme found is the same.
                programData.value = CurrentProgramData(
                    item.getCurrentSmartCatchupProgramByTime(localStbEpgController.currentTimeStateFlow.value.toLong()),
                    localStbEpgController.currentTimeStateFlow.value.toLong()
                )
            }
        }
    }

    // The preview box is given the one-time player and the media flow from the view model and
    // takes a 16:9 area at the row's height.
    StbSmallPlayerPreviewBox(
        oneTimePlayer,
        playerItemStateFlow,
        Modifier.aspectRatio((16f / 9f)),
    )

    Spacer(modifier = Modifier.width(appDimens.value40dp))

    // weight(1f) gives the description all width left over after the player, spacers and
    // fixed-size logo.
    StbEpgChannelPreviewDescription(modifier = Modifier.weight(1f), data = programData.value)

    StbEpgChannelPreviewLogo(item)

    Spacer(modifier = Modifier.width(appDimens.value56dp))
}

@Composable
internal fun StbEpgPreviewLocked() {
    // Same 16:9 box as the live preview, so switching between a locked and an open channel keeps
    // the layout in place.
    Box(
        modifier = Modifier
            .aspectRatio((16f / 9f))
            .background(
                color = appColors.surface.dark,
                shape = RectangleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // remember keeps the background chosen on first composition, so it does not change on
        // recomposition while the locked row stays shown.
        ImageGlideComponentNoOptimizing(
            modifier = Modifier
                .fillMaxSize(1f),
            link = remember { LogoUrlDto(getRandomLockedBigBg()) },
            contentScale = ContentScale.Fit
        )

        // The lock icon is drawn over the background at 80dp, centred by the box's alignment.
        ImageGlideComponentNoOptimizing(
            modifier = Modifier
                .size(appDimens.value80dp),
            link = remember { LogoUrlDto(R.drawable.ic_redesign_lock_new) },
            contentScale = ContentScale.Inside
        )
    }
    // This composable is not a RowScope extension, so the text cannot use weight and takes only
    // its own width.
    Spacer(modifier = Modifier.width(appDimens.value40dp))
    StbTextTitle3Bold(
        text = stringResource(id = R.string.enter_pin),
        color = appColors.textAndIcons.secondary,
        modifier = Modifier,
        textAlign = TextAlign.Left
    )
    Spacer(modifier = Modifier.width(appDimens.value56dp))
}


@Composable
internal fun RowScope.StbEpgPreviewGeoLocked(item: EpgItem) {
    // Geo-blocked row: a tinted no-rights icon in the 16:9 box instead of a player, followed by
    // the explanation and the logo.
    Box(
        modifier = Modifier
            .aspectRatio((16f / 9f))
            .background(
                color = appColors.surface.dark,
                shape = RectangleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            modifier = Modifier
                .size(appDimens.value44dp),
            painter = painterResource(id = R.drawable.ic_redesign_has_no_rights),
            contentDescription = "",
            colorFilter = ColorFilter.tint(color = appColors.textAndIcons.secondary)
        )
    }
    Spacer(modifier = Modifier.width(appDimens.value40dp))
    // weight(1f) plus horizontal padding lets the message fill the space between box and logo and
    // wrap there.
    StbTextTitle3Bold(
        text = stringResource(id = R.string.geo_content_blocked_error_details),
        color = appColors.textAndIcons.secondary,
        modifier = Modifier
            .weight(1f)
            .padding(horizontal = appDimens.value40dp),
        textAlign = TextAlign.Left
    )
    Spacer(modifier = Modifier.width(appDimens.value40dp))
    StbEpgChannelPreviewLogo(item)
    Spacer(modifier = Modifier.width(appDimens.value56dp))
}

@Composable
internal fun RowScope.StbEpgPreviewPaid(item: EpgItem) {
    // The channel number picks the bundle background shown when the programme has no usable icon;
    // a missing number uses 0.
    val bundleID = item.tvChannel.channel.channelNumber ?: 0
    val localStbEpgController = LocalStbEpgController.current
    // Same programme tracking as the default row, but no SelectChannelAction is sent, so no stream
    // is asked for a channel that is not free.
    val programData = remember(item) {
        mutableStateOf(
            CurrentProgramData(
                item.getCurrentSmartCatchupProgramByTime(localStbEpgController.currentTimeStateFlow.value.toLong()),
                localStbEpgController.currentTimeStateFlow.value.toLong()
            ),
        )
    }

    // Read on each recomposition, so the picture follows the programme once the time collector
    // replaces it.
    val smartCatchupProgramIconUrl = programData.value.programmeItem?.epgProgramme?.icon
    // Accent gradient used as the brush for the stripe on the badge below.
    val usIconColor: AngleLinearGradient = appColors.accent.primary.defaultValue

    // Same end-of-programme refresh as in StbEpgPreviewDefault, also while there is no programme.
    // A null end date keeps the first programme.
    LaunchedEffect(key1 = item) {
        localStbEpgController.currentTimeStateFlow.collectLatest {
            if (programData.value.programmeItem == null ||
                (programData.value.programmeItem?.endDate != null &&
                programData.value.programmeItem?.endDate!! < it)
            )
                programData.value = CurrentProgramData(
                    item.getCurrentSmartCatchupProgramByTime(localStbEpgController.currentTimeStateFlow.value.toLong()),
                    localStbEpgController.currentTimeStateFlow.value.toLong()
                )
        }
    }

    Box(
        modifier = Modifier
            .aspectRatio((16f / 9f))
            .background(
                color = appColors.surface.dark,
                shape = RectangleShape
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Only a non-empty icon that android's URLUtil accepts as a URL is loaded through Coil.
        // Any other value falls back to the bundle background drawable.
        if (!smartCatchupProgramIconUrl.isNullOrEmpty() &&
            URLUtil.isValidUrl(smartCatchupProgramIconUrl)
        ) {
            ImageCoilComponent(
                modifier = Modifier
                    .aspectRatio((16f / 9f))
                    .background(
                        color = appColors.surface.dark,
                        shape = RectangleShape
                    )
                    .fillMaxSize(1f),
                link = LogoUrlDto(smartCatchupProgramIconUrl),
            )
        } else {
            Image(
                modifier = Modifier
                    .fillMaxSize(1f),
                painter = painterResource(id = getBundleBgId(bundleID)),
                contentDescription = "",
            )
        }

        // Badge at the top-left corner, 12dp down and 52 by 36dp. Only its right corners are
        // rounded, so it sits flush against the box's left edge.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(top = appDimens.value12dp)
                .width(appDimens.value52dp)
                .height(appDimens.value36dp)
                .background(
                    appColors.surface.opacityDark60,
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = appDimens.value2dp,
                        bottomEnd = appDimens.value2dp,
                        bottomStart = 0.dp
                    )
                ),
        ) {
            // A 4dp stripe of the accent gradient along the badge's full height at its left edge.
            Box(
                modifier = Modifier
                    .width(appDimens.value4dp)
                    .fillMaxHeight(1f)
                    .align(Alignment.CenterStart)
                    .background(
                        brush = usIconColor,
                    )
            )
            // The smart icon is centred in the badge and tinted with the primary text colour.
            Image(
                modifier = Modifier
                    .height(appDimens.value16dp)
                    .width(appDimens.value20dp)
                    .align(Alignment.Center),
                painter = painterResource(id = R.drawable.ic_smart),
                contentDescription = "",
                colorFilter = ColorFilter.tint(color = appColors.textAndIcons.primary)
            )

        }
    }
    Spacer(modifier = Modifier.width(appDimens.value40dp))
    // Same crossfading title, time and description as the default row, sharing the row's remaining
    // width.
    StbEpgChannelPreviewDescription(modifier = Modifier.weight(1f), data = programData.value)
    Spacer(modifier = Modifier.width(appDimens.value40dp))
    // The logo keeps its fixed size at the row's end, with the 56dp spacer after it as in the
    // other rows.
    StbEpgChannelPreviewLogo(item)
    Spacer(modifier = Modifier.width(appDimens.value56dp))
}
