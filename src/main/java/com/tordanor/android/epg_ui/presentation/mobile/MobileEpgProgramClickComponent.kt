/*
 * Renders the mobile programme-guide dialog that appears after a guide cell is tapped.
 * MobileEpgClickedDialogContent reads the tapped entry from the click helper provided through a
 * composition local. It then passes a content entity to the dialog controller: an access-blocked,
 * guest, purchase or locked-channel screen, a single-programme panel, or a row of grouped
 * programmes. The single-programme panel is one shared layout, placed in a landscape side panel or
 * a portrait centred card. Its buttons report GridActions through onAction, and closing goes back
 * through clickHelper.close. The file-wide opt-in is needed because testTagsAsResourceId is
 * experimental Compose UI API.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package com.tordanor.android.epg_ui.presentation.mobile

import android.webkit.URLUtil
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.common.simpleVerticalScrollbar
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextHeadline1s32
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.common.helpers.GlideHelper.getUrlForSize
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram.GroupPrograms
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram.Program
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalProgramClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.bottomFadingEdge
import com.tordanor.android.epg_ui.presentation.mobile.environments.topFadingEdge
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import kotlin.reflect.KFunction0
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction1

/**
 * Landscape button stack: a full-width, start-aligned go-live button, plus a play button only when
 * the item has a catch-up programme, placed below it with 8dp between them.
 */
@Composable
fun MobileEpgClickedButtonsLandscape(item: SmartCatchUpProgrammeItem, onPlay: () -> Unit, onPlayCatchup: () -> Unit) {
    val localizator = LocalAppLocalizator.current
    BaseMobileButton(modifier = Modifier
            .fillMaxWidth(1f)
            .semantics { testTagsAsResourceId = false }, icon = R.drawable.ic_redesign_live,
            text = localizator.engine.translateById(R.string.go_live), buttonClick = { onPlay() }, horizontalAlignment = Alignment.CenterStart,
            innerPaddingValues = PaddingValues(start = appDimens.value28dp))
    // Without a catch-up programme only the go-live button is shown, so onPlayCatchup cannot be
    // triggered from here.
    if (item.catchupProgramme != null) {
        Spacer(modifier = Modifier.height(appDimens.value8dp))
        BaseMobileButton(modifier = Modifier
                .fillMaxWidth(1f)
                .semantics { testTagsAsResourceId = false }, icon = R.drawable.ic_redesign_live,
                text = localizator.engine.translateById(R.string.play), buttonClick = { onPlayCatchup() }, horizontalAlignment = Alignment.CenterStart,
                innerPaddingValues = PaddingValues(start = appDimens.value28dp))
    }
}

/**
 * Portrait variant of the same two buttons, each at a fixed width of 236 scaled units; the caller
 * puts them in a centred Row, so the spacer here is horizontal.
 */
@Composable
fun MobileEpgClickedButtonsPortrait(item: SmartCatchUpProgrammeItem, onPlay: () -> Unit, onPlayCatchup: () -> Unit) {
    val localizator = LocalAppLocalizator.current
    BaseMobileButton(modifier = Modifier
            .width(appDimens.getDpByValue(236f))
            .semantics { testTagsAsResourceId = false }, icon = R.drawable.ic_redesign_live,
            text = localizator.engine.translateById(R.string.go_live), buttonClick = { onPlay() })
    if (item.catchupProgramme != null) {
        Spacer(modifier = Modifier.width(appDimens.value8dp))
        BaseMobileButton(modifier = Modifier
                .width(appDimens.getDpByValue(236f))
                .semantics { testTagsAsResourceId = false }, icon = R.drawable.ic_redesign_live,
                text = localizator.engine.translateById(R.string.play), buttonClick = { onPlayCatchup() })
    }
}

/**
 * Outer entry point that passes the current orientation down to the dialog content, so a rotation
 * recomposes it with the portrait or landscape layout.
 */
@Composable
fun MobileEpgClickedDialog(onAction: KFunction1<GridActions, Unit>, timeFlow: KFunction0<StateFlow<Long>>, getCurrentTimeX: (Long) -> Float, dimensions: ProgramGuidePxDimensions, type: SourceDataType) {
    val isPortrait = isPortrait()
    // Flag that gates the content; it starts true, and the effect below only ever sets it to true.
    var needRecomposeComponents by remember { mutableStateOf(true) }
    // Keyed on the orientation value, so this runs again after each rotation.
    LaunchedEffect(isPortrait.value) {
        if (!needRecomposeComponents) {
            needRecomposeComponents = true
        }
    }
    if (needRecomposeComponents) {
        MobileEpgClickedDialogContent(onAction, isPortrait.value, timeFlow, getCurrentTimeX, dimensions, type)
    }
}

/**
 * Picks the dialog screen for the currently clicked entry and gives it to the crutch dialog
 * controller. Each branch passes the composable content, a dismiss callback that closes the click
 * helper, and a boolean flag. When no entry is clicked, nothing is posted here.
 */
@Composable
fun MobileEpgClickedDialogContent(onAction: KFunction1<GridActions, Unit>, isPortrait: Boolean, timeFlow: KFunction0<StateFlow<Long>>, getCurrentTimeX: (Long) -> Float, dimensions: ProgramGuidePxDimensions, type: SourceDataType) {
    val clickHelper = LocalProgramClickHelper.current
    // derivedStateOf makes this composable recompose whenever the helper's clickedProgram state
    // changes.
    val clickedProgramState = remember { derivedStateOf { clickHelper.clickedProgram.value } }
    val crutchDialogController = LocalCrutchDialogController.current
    val item = clickedProgramState.value
    if (item != null) {
        val channel = item.epgItem
        // Bumped on item updates to rebuild the dialog content
        val updateKey = remember { mutableIntStateOf(0) }
        val itemUpdater = LocalUiUpdater.current
        // Restarts collection for each new clicked item; every emission bumps updateKey, so the
        // key block below is rebuilt and its remembered values are dropped.
        LaunchedEffect(item) {
            itemUpdater.updatedItemFlow.collect { updateKey.intValue++ }
        }
        key(updateKey.intValue) {
            // The branches are checked in order and only the first match posts content: access
            // blocking beats availability, availability beats the PIN lock, and programme details
            // come last.
            when {
                channel.tvChannel.channel.isBlockedByAcl -> {
                    crutchDialogController.updateCrutchDialogItem(CrutchDialogWorkaroundContentEntity({
                        MobileEpgBlockedByAclContent(clickHelper, crutchDialogController)
                    }, { clickHelper.close() }, false))
                }

                // Channels that are not free and not purchased get a guest-mode screen when the
                // app config is in guest mode, and a purchase screen otherwise.
                !isContentAvailable(channel.tvChannel.channel.free, channel.tvChannel.channel.purchaseInfo) -> {
                    if (AppConfigProvider.config.isGuestMode) {
                        crutchDialogController.updateCrutchDialogItem(CrutchDialogWorkaroundContentEntity({
                            MobileEpgGuestModeContent(item, clickHelper, crutchDialogController, onAction)
                        }, { clickHelper.close() }, false))
                    } else {
                        crutchDialogController.updateCrutchDialogItem(CrutchDialogWorkaroundContentEntity({
                            MobileEpgPurchaseContent(item, clickHelper, crutchDialogController)
                        }, { clickHelper.close() }, false))
                    }
                }

                // A PIN-locked channel shows the lock screen only when PinCodeLockedUtils does not
                // report that channel as enabled. Unlike the other branches, its dismiss callback
                // also clears the dialog item.
                channel.tvChannel.channel.locked && !PinCodeLockedUtils.isLockedChannelEnable(channel.tvChannel.channel.id) -> {
                    crutchDialogController.updateCrutchDialogItem(CrutchDialogWorkaroundContentEntity({
                        MobileEpgLockedChannelContent(item, onAction, clickHelper, crutchDialogController)
                    }, {
                        clickHelper.close()
                        crutchDialogController.updateCrutchDialogItem(null)
                    }, true))
                }

                // Reached only when none of the restrictions above apply and a programme or group
                // was actually clicked.
                item.clickedProgram != null -> {
                    // Tapping a programme inside a group re-opens the helper with this item and
                    // that single programme, so the dialog switches to the single-programme view.
                    // The lambda is remembered until the key block is rebuilt.
                    val click = remember {
                        { program: Program ->
                            clickHelper.open(item, program)
                        }
                    }
                    if (isPortrait) {
                        crutchDialogController.updateCrutchDialogItem(CrutchDialogWorkaroundContentEntity({
                            Box(modifier = Modifier.fillMaxSize()) {
                                // Inside the dialog lambda the clicked programme is read again
                                // from state rather than from item, so the dialog follows later
                                // changes to the selection. Null renders nothing.
                                when (val clickedProgram = clickedProgramState.value?.clickedProgram) {
                                    is Program -> MobileEpgSingleProgramPortrait(clickedProgram, item.epgItem, onAction, clickHelper, type)
                                    is GroupPrograms -> MobileEpgGroupProgramsContent(clickedProgram, click, timeFlow, getCurrentTimeX, dimensions)
                                    else -> Unit
                                }
                            }
                        }, { clickHelper.close() }, true))
                    } else {
                        crutchDialogController.updateCrutchDialogItem(CrutchDialogWorkaroundContentEntity({
                            Box(modifier = Modifier.fillMaxSize()) {
                                when (val clickedProgram = clickedProgramState.value?.clickedProgram) {
                                    is Program -> MobileEpgSingleProgramHorizontal(clickedProgram, item.epgItem, onAction, clickHelper, type)
                                    is GroupPrograms -> MobileEpgGroupProgramsContent(clickedProgram, click, timeFlow, getCurrentTimeX, dimensions)
                                    else -> Unit
                                }
                            }
                        }, { clickHelper.close() }, true))
                    }
                }
            }
        }
    }
}

/**
 * Centred, horizontally scrolling row with one card per programme in the group; an empty group
 * draws nothing.
 */
@Composable
fun BoxScope.MobileEpgGroupProgramsContent(programs: GroupPrograms, onProgramClick: (Program) -> Unit, timeFlow: KFunction0<StateFlow<Long>>, getCurrentTimeX: (Long) -> Float, dimensions: ProgramGuidePxDimensions) {
    val groupPrograms = programs.programs
    if (groupPrograms.isNotEmpty()) {
        val modifier = Modifier
                .align(Alignment.Center)
                .background(appColors.background.constantDark, shape = RoundedCornerShape(appDimens.value4dp))
                .padding(appDimens.value4dp)
        LazyRow(modifier = modifier, horizontalArrangement = Arrangement.Center) {
            // Each programme is wrapped in its own Program that reuses the group's xStart, xEnd
            // and parentId, so every card shares the group's span on the timeline.
            items(groupPrograms.map { Program(programs.xStart, programs.xEnd, it, programs.parentId) }) { program: Program ->
                GroupProgramItem(program, timeFlow, getCurrentTimeX, dimensions, onProgramClick)
            }
        }
    }
}

/**
 * Shared body of the single-programme dialog. From top to bottom it shows a header with the
 * channel logo or lock icon, the title and close button, then an optional programme image, time
 * line, title and scrollable description, and finally the play buttons. The weighted middle column
 * takes whatever height the header and buttons leave.
 */
@Composable
fun MobileEpgSingleProgramContent(program: Program, item: EpgItem, isPortrait: Boolean, onProgramClick: KFunction1<GridActions, Unit>, clickHelper: GridClickHelper, type: SourceDataType) {
    val programme = program.program
    val interactionSource = remember { MutableInteractionSource() }
    // The channel counts as locked unless lastEnabledId equals this channel's id; a null id keeps
    // it locked. Collecting the StateFlow recomposes the header icon when that id changes.
    val isLocked = item.tvChannel.channel.locked && PinCodeLockedUtils.lastEnabledId.collectAsState().value.let { it == null || it != item.tvChannel.id }
    // A missing epgProgramme turns both bounds into 0, which also makes isCurrentTime false below.
    val startMillis = programme.epgProgramme?.startMillis ?: 0L
    val stopMillis = programme.epgProgramme?.stopMillis ?: 0L
    val isToday = DateFormatUtilsProvider.utils.isToday(startMillis)
    val isTomorrow = DateFormatUtilsProvider.utils.isTomorrow(startMillis)
    val currentTime = System.currentTimeMillis()
    // For a long value the +1 makes the start check strict. With start 1000 and stop 2000, now =
    // 1000 is not current (1001 > 1000), but now = 1500 is.
    val isCurrentTime = startMillis + 1 <= currentTime && currentTime < stopMillis
    val date = DateFormatUtilsProvider.utils.formEpgHeaderDateString(startMillis)
    val timeFormat = DateFormatUtilsProvider.utils.formProgrammeTimeString(startMillis, stopMillis)
    // A programme that is on air shows only its time range. Otherwise the range gets a prefix: the
    // localized today or tomorrow label, or the formatted header date, joined with " • ".
    val timeString = if (isCurrentTime) timeFormat
    else when {
        isToday -> "${localizator(R.string.today)} • $timeFormat"
        isTomorrow -> "${localizator(R.string.tomorrow)} • $timeFormat"
        else -> "$date • $timeFormat"
    }
    val isHavePlay = programme.catchupProgramme != null
    // When a catch-up programme exists, the localized catch-up label is appended after another " •
    // ", for example "<today> • <range> • <catchup>".
    val programTime = if (isHavePlay) timeString + " • ${LocalAppLocalizator.current.engine.translateById(R.string.catchup_one)}" else timeString
    // Horizontal inset for the text and the button area: 40dp in portrait and 24dp in landscape.
    val startPadding = if (isPortrait) appDimens.value40dp else appDimens.value24dp
    // Consumes clicks so they don't reach the content underneath
    Column(modifier = Modifier
            .semantics { testTagsAsResourceId = false }
            .fillMaxWidth(1f)
            .fillMaxHeight(1f)
            .clickable(interactionSource = interactionSource, indication = null) {}) {
        // A null logo URL is passed to getUrlForSize as an empty string. The result is remembered
        // without keys, so it is computed once for each composition of this content.
        val logoUrl = remember { LogoUrlDto(getUrlForSize(item.tvChannel.channel.logoUrl ?: "")) }
        val programIcon = programme.epgProgramme?.icon
        // Both callbacks are remembered once and send GridActions through onProgramClick:
        // PlayCatchup carries the programme, channel item and source type, and PlayChannel carries
        // only the channel item.
        val onPlayCatchup = remember { { onProgramClick(GridActions.PlayCatchup(program, item, type)) } }
        val onGoLive = remember { { onProgramClick(GridActions.PlayChannel(item)) } }
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        Row(modifier = Modifier.fillMaxWidth(1f), verticalAlignment = Alignment.CenterVertically) {
            Spacer(modifier = Modifier.width(appDimens.value16dp))
            // Access blocking takes precedence over the PIN lock for the header icon; only when
            // neither applies is the channel logo loaded.
            val iconId = if (item.tvChannel.channel.isBlockedByAcl) R.drawable.ic_redesign_lock
            else if (isLocked) R.drawable.ic_redesign_locked_program
            else null
            if (iconId != null) {
                Image(painter = painterResource(iconId), contentDescription = "", modifier = Modifier
                        .padding(appDimens.value8dp)
                        .size(appDimens.value40dp), contentScale = ContentScale.Inside,
                        colorFilter = BlendModeColorFilter(appColors.textAndIcons.tertiary, BlendMode.SrcIn))
            } else {
                ImageGlideComponentNoOptimizing(Modifier
                        .padding(appDimens.value8dp)
                        .size(appDimens.value40dp), logoUrl, ContentScale.Fit)
            }
            Spacer(modifier = Modifier.width(appDimens.value16dp))
            // The header reads "<channelNumber>. <name>" and takes all width left between the icon
            // and the close button.
            TextTitleS20(modifier = Modifier.weight(1f), text = "${item.tvChannel.channel.channelNumber}. ${item.tvChannel.channel.name}",
                    color = appColors.textAndIcons.primary, textAlign = TextAlign.Left)
            Spacer(modifier = Modifier.width(appDimens.value16dp))
            val crutchDialogController = LocalCrutchDialogController.current
            // Closing clears the dialog controller's item first and then closes the click helper.
            val onClose = remember {
                {
                    crutchDialogController.updateCrutchDialogItem(null)
                    clickHelper.close()
                }
            }
            Image(painter = painterResource(R.drawable.ic_redesign_close), contentDescription = "", modifier = Modifier
                    .padding(appDimens.value8dp)
                    .size(appDimens.value40dp)
                    .semantics { testTagsAsResourceId = false }
                    .clickable(onClick = onClose), contentScale = ContentScale.Inside,
                    colorFilter = BlendModeColorFilter(appColors.textAndIcons.tertiary, BlendMode.SrcIn))
        }
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        Column(modifier = Modifier.weight(1f)) {
            // The programme image is shown only for a non-empty icon that URLUtil accepts as a
            // valid URL; otherwise the time line follows the header spacing directly.
            if (!programIcon.isNullOrEmpty() && URLUtil.isValidUrl(programIcon)) {
                Spacer(modifier = Modifier.height(appDimens.value16dp))
                ImageGlideComponentNoOptimizing(Modifier
                        .fillMaxWidth(1f)
                        .aspectRatio(if (isPortrait) 1.772f else 1.711f), LogoUrlDto(programIcon), ContentScale.FillBounds)
            }
            Spacer(modifier = Modifier.height(appDimens.value20dp))
            TextReserveR1B12Regular(text = programTime, modifier = Modifier
                    .padding(start = startPadding), color = appColors.textAndIcons.secondary)
            Spacer(modifier = Modifier.height(appDimens.value20dp))
            TextHeadline1s32(modifier = Modifier.padding(horizontal = startPadding),
                    text = programme.epgProgramme?.title ?: "", color = appColors.textAndIcons.primary, maxLines = 2)
            Spacer(modifier = Modifier.height(appDimens.value8dp))
            Box(modifier = Modifier
                    .fillMaxWidth(1f)
                    .weight(1f)) {
                // The same scroll state drives the description scrolling, the overlay scrollbar
                // and both fading edges, so all three stay in sync.
                val scrollState = rememberScrollState()
                TextBodyB1Size16(modifier = Modifier
                        .padding(horizontal = startPadding)
                        .fillMaxHeight(1f)
                        .verticalScroll(scrollState), text = programme.epgProgramme?.description ?: "", fontWeight = FontWeight.Normal)
                // Scrollbar overlay pinned to the top end of the description box, covering 80% of
                // its height.
                Box(modifier = Modifier
                        .align(Alignment.TopEnd)
                        .fillMaxHeight(0.8f)
                        .width(appDimens.value4dp)
                        .simpleVerticalScrollbar(scrollState, appDimens.value4dp, appDimens.value100dp, scrollbarColor = appColors.surface.opacityLight10,
                                backgroundColor = Color.Transparent, cornerRadius = appDimens.value4dp, topPadding = appDimens.value16dp))
                // Full-size overlay drawn after the text so the fading edges sit on top of it in
                // the surface colour.
                Box(modifier = Modifier
                        .fillMaxSize(1f)
                        .topFadingEdge(appColors.surface.dark2, appDimens.value40dp, scrollState)
                        .bottomFadingEdge(appColors.surface.dark2, appDimens.value40dp, scrollState))
            }
        }
        Spacer(modifier = Modifier.height(appDimens.value24dp))

        // Portrait lays the buttons out side by side in a centred Row; landscape stacks them in a
        // centred Column.
        if (isPortrait) {
            Row(modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(horizontal = startPadding), horizontalArrangement = Arrangement.Center) {
                MobileEpgClickedButtonsPortrait(programme, onGoLive, onPlayCatchup)
            }
        } else {
            Column(modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(horizontal = startPadding), horizontalAlignment = Alignment.CenterHorizontally) {
                MobileEpgClickedButtonsLandscape(programme, onGoLive, onPlayCatchup)
            }
        }
        // Bottom gap of 80dp below the buttons inside the dialog surface.
        Spacer(modifier = Modifier.height(appDimens.value80dp))
    }
}

/**
 * Landscape placement: a full-height panel 384dp wide, pinned to the top end of the dialog box.
 */
@Composable
fun BoxScope.MobileEpgSingleProgramHorizontal(program: Program, item: EpgItem, onProgramClick: KFunction1<GridActions, Unit>, clickHelper: GridClickHelper, type: SourceDataType) {
    Surface(modifier = Modifier
            .fillMaxHeight(1f)
            .width(appDimens.value384dp)
            .align(Alignment.TopEnd), color = appColors.surface.dark2, tonalElevation = appDimens.value1dp) {
        MobileEpgSingleProgramContent(program, item, false, onProgramClick, clickHelper, type)
    }
}

/**
 * Portrait placement: a centred card 560dp wide and 69.8% of the box height.
 */
@Composable
fun BoxScope.MobileEpgSingleProgramPortrait(program: Program, item: EpgItem, onProgramClick: KFunction1<GridActions, Unit>, clickHelper: GridClickHelper, type: SourceDataType) {
    Surface(modifier = Modifier
            .fillMaxHeight(0.698f)
            .width(appDimens.value560dp)
            .align(Alignment.Center), color = appColors.surface.dark2, tonalElevation = appDimens.value1dp) {
        MobileEpgSingleProgramContent(program, item, true, onProgramClick, clickHelper, type)
    }
}
