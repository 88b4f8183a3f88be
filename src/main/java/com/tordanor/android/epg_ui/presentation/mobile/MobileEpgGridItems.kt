/*
 * Draws the cells of the mobile EPG grid: channel-name tiles, a current-time marker, one channel
 * row of programme blocks for a time interval, timeline labels and the top date cell.
 * MobileProgramBlockCellNewNew decides what a row shows. It can show a blocked or PIN message, a
 * no-programme or loading placeholder, or the loaded composite programmes, each handed to a
 * programme card. Cards that show times keep a TimeStringDto in state. formTimeDto builds it, and
 * the card rebuilds it when the time flow emits a time whose x falls inside the card. Most text is
 * measured with a TextMeasurer and drawn in drawBehind through mobileDrawText and
 * drawRightTopIcon.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.epg.NoProgramme
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.getMobileAppTypography
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.epg_core.EpgProgrammesState
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.EpgGlobalState
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalMobileEpgController
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileIntervalDataHolder
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.rememberedEpgItemStateControllerIntervalNew
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlin.math.abs
import kotlin.reflect.KFunction0

/**
 * Shows a channel name on a rounded tile inside a flat, transparent Card. The tile uses
 * surface.dark2 while this channel is the state's lastSelectedEpgItem and surface.dark otherwise.
 * Clicks pass this epgItem to onChannelClick, and the test tag carries the channel id.
 */
@Composable
fun MobileChannelCell(
    modifier: Modifier,
    interactionSource: MutableInteractionSource,
    epgItem: EpgItem,
    epgState: KFunction0<StateFlow<EpgGlobalState>>,
    paddingValues: PaddingValues,
    onChannelClick: (EpgItem) -> Unit,
) {
    // Seeded from the flow's current value so the first frame already has the right colour. The
    // match is by id, so another EpgItem instance for the same channel still counts as selected.
    val focusState = remember {
        mutableStateOf(epgState.invoke().value.lastSelectedEpgItem?.id == epgItem.id)
    }
    val isTablet = isTablet()

    // Keyed on Unit, so the collector starts once when the cell enters composition. Each emitted
    // state recomputes the flag, and collectLatest drops an unfinished update when a newer state
    // arrives.
    LaunchedEffect(Unit) {
        epgState.invoke().collectLatest {
            focusState.value = it.lastSelectedEpgItem?.id == epgItem.id
        }
    }

    // The click lambda is remembered without keys, so the same instance is passed to Card on every
    // recomposition.
    Card(
        onClick = remember { { onChannelClick.invoke(epgItem) } },
        modifier = modifier.testTag("epg_channel_" + epgItem.tvChannel.id),
        shape = RectangleShape,
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        interactionSource = interactionSource
    ) {
        // Padding order matters here. paddingValues shrink the area before the background is
        // drawn, which leaves a gap around the tile. The later horizontal padding, 16dp on tablets
        // and 8dp otherwise, only insets the text.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(
                    color = if (focusState.value) getAppColors().surface.dark2 else getAppColors().surface.dark,
                    shape = RoundedCornerShape(getAppDimens().value4dp)
                )
                .padding(horizontal = if (isTablet) getAppDimens().value16dp else getAppDimens().value8dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // A null channel name renders as an empty label.
            TextLabel1B16Bold(
                text = epgItem.tvChannel.channel.name ?: "",
                color = getAppColors().textAndIcons.primary
            )
        }
    }
}

/**
 * Draws the now-marker: a red dot and clock text above a vertical accent line, with a gradient
 * shadow to its left. The whole column is moved by translationX, animated towards diff. diff is
 * the absolute distance between xGetter(time) and crutchLambdaForTimeXValueForMina(). Example:
 * xGetter gives 500 and the other lambda gives 320, so diff is 180 and the column is drawn 180 px
 * right of its laid-out position. Since diff comes from abs, the shift is never negative.
 */
@Composable
fun MobileCurrentTimeLine(
    modifier: Modifier = Modifier,
    xGetter: (Long) -> Number,
    timeFlow: KFunction0<StateFlow<Long>>,
    crutchLambdaForTimeXValueForMina: () -> Number,
    shadowWidth: Int,
) {
    // Built from the flow's current value so the marker is placed and labelled on the first frame,
    // before any emission arrives.
    val timeXInfo = remember {
        val xPosition = xGetter.invoke(timeFlow.invoke().value).toFloat()
        val crutchX = crutchLambdaForTimeXValueForMina.invoke().toFloat()
        mutableStateOf(
            CurrentTimeTranslationHelper(
                xPosition,
                abs(xPosition - crutchX),
                timeFlow.invoke().value
            )
        )
    }
    // Animates between successive diff values with the default spec; the empty label only names
    // the animation for tooling.
    val animatedX = animateFloatAsState(
        targetValue = timeXInfo.value.diff,
        label = "",
    )

    // Started once. Each time emission recomputes both x values and stores a new helper, which
    // moves the animation target and changes the label text together.
    LaunchedEffect(Unit) {
        timeFlow.invoke().collectLatest { time ->
            val newValue = xGetter.invoke(time).toFloat()
            val animatedEndPosition = crutchLambdaForTimeXValueForMina.invoke().toFloat()
            timeXInfo.value = CurrentTimeTranslationHelper(
                newValue,
                abs(newValue - animatedEndPosition),
                time
            )
        }
    }

    // Colours and the line width are captured here in composition, so the draw lambda below only
    // uses plain values.
    val accentColor = getAppColors().accent.tertiary.startColor
    val shadowColor = Color(0x141515)
    // The shadow gradient runs from shadowColor to the accent at 10% alpha, so it fades into the
    // line.
    val accentTransparentColor = accentColor.copy(alpha = 0.1f)
    val lineWidth = getAppDimens().value3dp

    // Alignment.End puts the label row and the line at the column's right edge, so the line's
    // right edge follows the translation exactly.
    Column(modifier = modifier.graphicsLayer { translationX = animatedX.value }, horizontalAlignment = Alignment.End) {
        Row(
            modifier = Modifier
                .padding(bottom = getAppDimens().value4dp)
                .height(getAppDimens().value40dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // An 8dp red dot followed by an 8dp gap before the time text.
            Box(
                modifier = Modifier
                    .size(getAppDimens().value8dp)
                    .background(getAppColors().additional.red, CircleShape)
            )
            Spacer(modifier = Modifier.width(getAppDimens().value8dp))
            // Shows the time stored with the last x update, so the label and the position always
            // come from the same emission.
            TextLabel1B16Bold(
                text = DateFormatUtilsProvider.utils.formTimeString(timeXInfo.value.time),
                color = getAppColors().textAndIcons.primary,
                textAlign = TextAlign.Center
            )
        }

        // weight(1f) lets the line fill the column height left after the 40dp label row and its
        // 4dp bottom padding.
        Box(modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .drawBehind {
                val lineWidthPx = lineWidth.toPx()
                drawRect(
                    brush = Brush.horizontalGradient(listOf(shadowColor, accentTransparentColor)),
                    topLeft = Offset(size.width - lineWidthPx - shadowWidth, 0f),
                    size = Size(shadowWidth.toFloat(), size.height)
                )
                drawRect(
                    color = accentColor,
                    topLeft = Offset(size.width - lineWidthPx, 0f),
                    size = Size(lineWidthPx, size.height)
                )
            })
    }
}

/**
 * Blank rounded tile for a gap between programmes. Its width is the px span xEnd − xStart
 * converted to dp, and the 2dp horizontal padding keeps neighbouring tiles apart. It has no click
 * handler.
 */
@Composable
fun MobileEpgEmptyPlace(xStart: Float, xEnd: Float, isFocused: Boolean) {
    val width = AppDimens.getDpByPxForNavBar(xEnd - xStart, LocalDensity.current)
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(width)
            .padding(horizontal = getAppDimens().value2dp)
            .background(
                color = if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark,
                shape = RoundedCornerShape(getAppDimens().value4dp)
            )
    )
}

/**
 * Group card without a foreground programme: a clickable tile of the given px span that shows only
 * a centred plus icon. The icon is tinted with the secondary text colour and sized arrowWidth by
 * arrowHeight from the dimension helper.
 */
@Composable
fun MobileEpgExtendingProgramNoForeground(xStart: Float, xEnd: Float, click: () -> Unit, isFocused: Boolean) {
    val width = AppDimens.getDpByPxForNavBar(xEnd - xStart, LocalDensity.current)
    val iconColor = getAppColors().textAndIcons.secondary
    val arrowHeight = getAppDimens().getDpByValue(15.5f)
    val arrowWidth = getAppDimens().getDpByValue(9.5f)
    val painter = painterResource(id = R.drawable.ic_plus_24)

    Surface(
        onClick = click,
        modifier = Modifier
            .testTag("epg_program_no_foreground")
            .fillMaxHeight()
            .width(width)
            .padding(horizontal = getAppDimens().value2dp),
        shape = RoundedCornerShape(getAppDimens().value4dp),
        color = if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painter,
                contentDescription = "",
                modifier = Modifier.size(width = arrowWidth, height = arrowHeight),
                tint = iconColor
            )
        }
    }
}

/**
 * Group card whose foreground programme is drawn like a single programme. It shows a red dot, the
 * time text from formTimeDto, the title below it, and a plus icon centred vertically in a 30dp
 * strip at the right edge. Everything is drawn in drawBehind from values captured in composition.
 * timeDto is read there, so a new TimeStringDto redraws the card without recomposing it.
 */
@Composable
fun MobileEpgExtendingProgramWithForeground(
    foregroundProgram: SmartCatchUpProgrammeItem,
    xStart: Float,
    xEnd: Float,
    click: () -> Unit,
    isFocused: Boolean,
    timeFlow: KFunction0<StateFlow<Long>>,
    getCurrentTimeX: (Long) -> Number
) {
    val width = AppDimens.getDpByPxForNavBar(xEnd - xStart, LocalDensity.current)
    val value12dp = getAppDimens().value12dp
    val value4dp = getAppDimens().value4dp
    val value16dp = getAppDimens().value16dp
    val textMeasurer = rememberTextMeasurer()
    val context = LocalContext.current
    val primaryColor = getAppColors().textAndIcons.primary
    val secondaryColor = getAppColors().textAndIcons.secondary
    val primaryStyle = getMobileAppTypography().labels.l1b16Bold.copy(color = primaryColor)
    val secondaryStyle = getMobileAppTypography().labels.l1b16Bold.copy(color = secondaryColor)
    val value30dp = getAppDimens().value30dp
    val value8dp = getAppDimens().value8dp
    val painter = painterResource(id = R.drawable.ic_plus_24)
    val arrowHeight = getAppDimens().getDpByValue(15.5f)
    val arrowWidth = getAppDimens().getDpByValue(9.5f)
    val liveColor = getAppColors().additional.red
    // Built once from the flow's current value so the first frame has text.
    val timeDto = remember {
        mutableStateOf(formTimeDto(timeFlow.invoke().value, foregroundProgram, context, getCurrentTimeX))
    }

    // Only times whose x lies inside this card's span rebuild the text, and both bounds are
    // inclusive. Example: with a span of 400..700, a now-x of 650 updates the text, while 720
    // keeps the last text.
    LaunchedEffect(Unit) {
        timeFlow.invoke().collectLatest { time ->
            if (getCurrentTimeX.invoke(time).toFloat() in xStart..xEnd) {
                timeDto.value = formTimeDto(time, foregroundProgram, context, getCurrentTimeX)
            }
        }
    }

    Surface(
        onClick = click,
        modifier = Modifier
            .testTag("epg_program_group_foreground")
            .fillMaxHeight()
            .width(width)
            .padding(horizontal = getAppDimens().value2dp),
        shape = RoundedCornerShape(getAppDimens().value4dp),
        color = if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark
    ) {
        Box(modifier = Modifier
            .fillMaxSize()
            .drawBehind {
                // Text starts 16dp in and 12dp down. The dot, radius 4dp, is centred 4dp right of
                // startX on the time line's vertical middle. The time text starts after the dot's
                // 8dp diameter plus an 8dp gap, at startX + 16dp in px.
                val startX = value16dp.toPx()
                val topY = value12dp.toPx()
                val timeLayout = textMeasurer.measure(text = timeDto.value.timeString, style = secondaryStyle, maxLines = 1)
                drawCircle(
                    color = liveColor,
                    radius = value4dp.toPx(),
                    center = Offset(startX + value4dp.toPx(), topY + timeLayout.size.height / 2f)
                )
                mobileDrawText(timeLayout, startX + value4dp.toPx() * 2 + value8dp.toPx(), topY)
                // The title is measured on each draw, one line only, with an empty string when
                // epgProgramme is null. It is placed 8dp below the time line.
                val titleLayout = textMeasurer.measure(
                    text = foregroundProgram.epgProgramme?.title ?: "",
                    style = primaryStyle,
                    maxLines = 1
                )
                mobileDrawText(titleLayout, startX, topY + timeLayout.size.height + value8dp.toPx())
                // Vertical centring uses top = (height − arrowHeight) / 2. left = width − 30dp +
                // (30dp − arrowWidth) / 2, so the icon starts inside the last 30dp of the card.
                drawRightTopIcon(
                    imagePainter = painter,
                    iconSize = arrowHeight.toPx(),
                    top = (size.height - arrowHeight.toPx()) / 2f,
                    left = size.width - value30dp.toPx() + (value30dp.toPx() - arrowWidth.toPx()) / 2f,
                    color = secondaryColor
                )
            })
    }
}

/**
 * Picks the group card by whether the group has a foreground programme; the group's own xStart and
 * xEnd set the width in both cases.
 */
@Composable
fun MobileEpgGroupPrograms(
    programGroup: EpgCompositeUiProgram.GroupPrograms,
    click: () -> Unit,
    isFocused: Boolean,
    timeFlow: KFunction0<StateFlow<Long>>,
    getCurrentTimeX: (Long) -> Number
) {
    if (programGroup.foregroundProgram == null) {
        MobileEpgExtendingProgramNoForeground(programGroup.xStart, programGroup.xEnd, click, isFocused)
    } else {
        MobileEpgExtendingProgramWithForeground(programGroup.foregroundProgram, programGroup.xStart, programGroup.xEnd, click, isFocused, timeFlow, getCurrentTimeX)
    }
}

/**
 * Full card for one programme, with the same dot, time and title layout as the group foreground
 * card. Here the progress icon is a 30dp square at the top, placed 8dp after the title's measured
 * width. It is clamped so its right edge never passes the card's right edge.
 */
@Composable
fun MobileEpgOneProgram(
    foregroundProgram: SmartCatchUpProgrammeItem,
    xStart: Float,
    xEnd: Float,
    onClick: () -> Unit,
    isFocused: Boolean,
    timeFlow: KFunction0<StateFlow<Long>>,
    getCurrentTimeX: (Long) -> Number
) {
    val width = AppDimens.getDpByPxForNavBar(xEnd - xStart, LocalDensity.current)
    val value12dp = getAppDimens().value12dp
    val value30dp = getAppDimens().value30dp
    val value8dp = getAppDimens().value8dp
    val value4dp = getAppDimens().value4dp
    val value16dp = getAppDimens().value16dp
    val textMeasurer = rememberTextMeasurer()
    val context = LocalContext.current
    val primaryColor = getAppColors().textAndIcons.primary
    val secondaryColor = getAppColors().textAndIcons.secondary
    val primaryStyle = getMobileAppTypography().labels.l1b16Bold.copy(color = primaryColor)
    val secondaryStyle = getMobileAppTypography().labels.l1b16Bold.copy(color = secondaryColor)
    val liveColor = getAppColors().additional.red
    // Written in drawBehind and read straight after in the same pass. It is a plain local, not
    // state, so writing it triggers nothing.
    var titleWidth = 0f
    val painter = painterResource(id = R.drawable.mobile_ic_progres_3)
    val timeDto = remember {
        mutableStateOf(formTimeDto(timeFlow.invoke().value, foregroundProgram, context, getCurrentTimeX))
    }

    LaunchedEffect(Unit) {
        timeFlow.invoke().collectLatest { time ->
            if (getCurrentTimeX.invoke(time).toFloat() in xStart..xEnd) {
                timeDto.value = formTimeDto(time, foregroundProgram, context, getCurrentTimeX)
            }
        }
    }

    Surface(
        onClick = onClick,
        modifier = Modifier
            .testTag("epg_one_program")
            .fillMaxHeight()
            .width(width)
            .padding(horizontal = getAppDimens().value2dp),
        shape = RoundedCornerShape(getAppDimens().value4dp),
        color = if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark
    ) {
        Box(modifier = Modifier
            .fillMaxSize()
            .drawBehind {
                val startX = value16dp.toPx()
                val topY = value12dp.toPx()
                // Measured with the current timeDto text on each draw pass, so a new TimeStringDto
                // is reflected on the next frame.
                val timeLayout = textMeasurer.measure(text = timeDto.value.timeString, style = secondaryStyle, maxLines = 1)
                drawCircle(
                    color = liveColor,
                    radius = value4dp.toPx(),
                    center = Offset(startX + value4dp.toPx(), topY + timeLayout.size.height / 2f)
                )
                mobileDrawText(timeLayout, startX + value4dp.toPx() * 2 + value8dp.toPx(), topY)
                val titleLayout = textMeasurer.measure(
                    text = foregroundProgram.epgProgramme?.title ?: "",
                    style = primaryStyle,
                    maxLines = 1
                )
                titleWidth = titleLayout.size.width.toFloat()
                mobileDrawText(titleLayout, startX, topY + timeLayout.size.height + value8dp.toPx())
                // Example: startX 48 px, title 200 px, gap 24 px, card 250 px and icon 90 px give
                // min(272, 160) = 160. The icon then overlaps the end of a long title instead of
                // leaving the card.
                drawRightTopIcon(
                    imagePainter = painter,
                    iconSize = value30dp.toPx(),
                    top = topY,
                    left = minOf(startX + titleWidth + value8dp.toPx(), size.width - value30dp.toPx()),
                    color = secondaryColor
                )
            })
    }
}

/**
 * Card for a programme too narrow for the full layout, showing only an ellipsis. Clicks and the
 * focus colour behave as in the full card.
 */
@Composable
fun MobileEpgOneProgramCollapsed(xStart: Float, xEnd: Float, click: () -> Unit, isFocused: Boolean) {
    val width = AppDimens.getDpByPxForNavBar(xEnd - xStart, LocalDensity.current)
    val textMeasurer = rememberTextMeasurer()
    val primaryColor = getAppColors().textAndIcons.primary
    val textStyle = getMobileAppTypography().labels.l1b16Bold.copy(color = primaryColor)
    Surface(
        onClick = click,
        modifier = Modifier
            .testTag("epg_program_collapsed")
            .fillMaxHeight()
            .width(width)
            .padding(horizontal = getAppDimens().value2dp),
        shape = RoundedCornerShape(getAppDimens().value4dp),
        color = if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark
    ) {
        Box(modifier = Modifier
            .fillMaxSize()
            .drawBehind {
                // Centring in both axes subtracts the measured text size from the box size and
                // halves it. Example: a 60 px wide box and 18 px wide text give x = 21.
                val layoutResult = textMeasurer.measure(text = "...", style = textStyle, maxLines = 1)
                mobileDrawText(
                    layoutResult,
                    (size.width - layoutResult.size.width) / 2f,
                    (size.height - layoutResult.size.height) / 2f
                )
            })
    }
}

/**
 * Same content as MobileEpgOneProgram for use outside a grid row. The card fills the width it is
 * given and always uses surface.dark. xStart and xEnd are computed here from the programme's start
 * and end relative to plannerGridStartPosition, and they only gate the time-flow updates.
 */
@Composable
fun MobileEpgOneProgramExternal(
    foregroundProgram: SmartCatchUpProgrammeItem,
    onClick: () -> Unit,
    timeFlow: KFunction0<StateFlow<Long>>,
    getCurrentTimeX: (Long) -> Number,
    plannerGridStartPosition: Long,
    dimensions: ProgramGuidePxDimensions
) {
    val value12dp = getAppDimens().value12dp
    val value4dp = getAppDimens().value4dp
    val value16dp = getAppDimens().value16dp
    val textMeasurer = rememberTextMeasurer()
    val context = LocalContext.current
    val primaryColor = getAppColors().textAndIcons.primary
    val secondaryColor = getAppColors().textAndIcons.secondary
    val primaryStyle = getMobileAppTypography().labels.l1b16Bold.copy(color = primaryColor)
    val secondaryStyle = getMobileAppTypography().labels.l1b16Bold.copy(color = secondaryColor)
    val value30dp = getAppDimens().value30dp
    val value8dp = getAppDimens().value8dp
    var titleWidth = 0f
    val painter = painterResource(id = R.drawable.mobile_ic_progres_3)
    val liveColor = getAppColors().additional.red
    // Millisecond offsets from plannerGridStartPosition go to gridXPositionHelperNew with
    // twoHoursIntervalWidthPx; its results bound the updates below.
    val xStart = gridXPositionHelperNew(foregroundProgram.date - plannerGridStartPosition, dimensions.twoHoursIntervalWidthPx)
    val xEnd = gridXPositionHelperNew(foregroundProgram.endDate - plannerGridStartPosition, dimensions.twoHoursIntervalWidthPx)
    val timeDto = remember {
        mutableStateOf(formTimeDto(timeFlow.invoke().value, foregroundProgram, context, getCurrentTimeX))
    }

    LaunchedEffect(Unit) {
        timeFlow.invoke().collectLatest { time ->
            if (getCurrentTimeX.invoke(time).toFloat() in xStart..xEnd) {
                timeDto.value = formTimeDto(time, foregroundProgram, context, getCurrentTimeX)
            }
        }
    }

    // There is no isFocused parameter, so the colour does not change with focus.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .testTag("epg_one_program")
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(horizontal = getAppDimens().value2dp),
        shape = RoundedCornerShape(getAppDimens().value4dp),
        color = getAppColors().surface.dark
    ) {
        Box(modifier = Modifier
            .fillMaxSize()
            .drawBehind {
                val startX = value16dp.toPx()
                val topY = value12dp.toPx()
                val timeLayout = textMeasurer.measure(text = timeDto.value.timeString, style = secondaryStyle, maxLines = 1)
                drawCircle(
                    color = liveColor,
                    radius = value4dp.toPx(),
                    center = Offset(startX + value4dp.toPx(), topY + timeLayout.size.height / 2f)
                )
                mobileDrawText(timeLayout, startX + value4dp.toPx() * 2 + value8dp.toPx(), topY)
                val titleLayout = textMeasurer.measure(
                    text = foregroundProgram.epgProgramme?.title ?: "",
                    style = primaryStyle,
                    maxLines = 1
                )
                titleWidth = titleLayout.size.width.toFloat()
                mobileDrawText(titleLayout, startX, topY + timeLayout.size.height + value8dp.toPx())
                drawRightTopIcon(
                    imagePainter = painter,
                    iconSize = value30dp.toPx(),
                    top = topY,
                    left = minOf(startX + titleWidth + value8dp.toPx(), size.width - value30dp.toPx()),
                    color = secondaryColor
                )
            })
    }
}

/**
 * Full-width row tile with one line of secondary-coloured text, 16dp in and vertically centred.
 * The row cell uses it for blocked, PIN, no-programme and loading messages.
 */
@Composable
fun MobileEpgSimpleProgram(
    text: String,
    width: Float,
    onClick: (() -> Unit)?,
    isFocused: Boolean
) {
    val value16dp = getAppDimens().value16dp
    val textMeasurer = rememberTextMeasurer()
    val secondaryColor = getAppColors().textAndIcons.secondary
    val typography = getMobileAppTypography().labels.l1b16Bold.copy(color = secondaryColor)

    // Two branches are needed because the clickable Surface overload takes a non-null onClick. A
    // null onClick gives a plain Surface with a different test tag.
    if (onClick != null) {
        Surface(
            onClick = onClick,
            modifier = Modifier
                .testTag("epg_simple_program")
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(horizontal = getAppDimens().value2dp),
            shape = RoundedCornerShape(getAppDimens().value4dp),
            color = if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark
        ) {
            Box(modifier = Modifier
                .fillMaxSize()
                .drawBehind {
                    // Example of the vertical centring: a 56 px box and 20 px text give y = 18.
                    val layoutResult = textMeasurer.measure(text = text, style = typography, maxLines = 1)
                    mobileDrawText(layoutResult, value16dp.toPx(), (size.height - layoutResult.size.height) / 2f)
                })
        }
    } else {
        Surface(
            modifier = Modifier
                .testTag("epg_simple_program_non_clickable")
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(horizontal = getAppDimens().value2dp),
            shape = RoundedCornerShape(getAppDimens().value4dp),
            color = if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark
        ) {
            Box(modifier = Modifier
                .fillMaxSize()
                .drawBehind {
                    val layoutResult = textMeasurer.measure(text = text, style = typography, maxLines = 1)
                    mobileDrawText(layoutResult, value16dp.toPx(), (size.height - layoutResult.size.height) / 2f)
                })
        }
    }
}

/**
 * Content of one channel row for one time interval (index). It finds or creates the channel's
 * MobileIntervalDataHolder and reads the interval's programmes from it. If they are still missing
 * once scrolling stops, it asks the controller to load them. In priority order it then shows an
 * ACL-block message, a PIN prompt for a locked channel, a no-programmes tile, a loading tile, or
 * one composable per loaded item.
 */
@Composable
internal fun MobileProgramBlockCellNewNew(
    index: Int,
    eventWidth: Int,
    componentHeight: Int,
    onCompositeProgramClick: (EpgCompositeUiProgram) -> Unit,
    onSpecialStateClick: (EpgItem) -> Unit,
    epgItem: EpgItem,
    timeFlow: KFunction0<StateFlow<Long>>,
    getCurrentTimeX: (Long) -> Number,
    interval: TimeIntervalParams,
    listIndex: Int
) {
    // Localized strings come from the localizator in the composition local.
    val noProgramText = LocalAppLocalizator.current.engine.translateById(R.string.epg_guide_no_programs_const)
    val loadingText = LocalAppLocalizator.current.engine.translateById(R.string.loading)
    val pinCheck = LocalAppLocalizator.current.engine.translateById(R.string.locked_content_pin)
    // The non-null assertion throws if no LocalMobileEpgController is provided above this cell.
    val mobileEpgController = LocalMobileEpgController.current!!
    // Supplies focus and PIN state for this row. The remembered method reference keeps one
    // linkState callback per controller instance across recompositions.
    val intervalController = rememberedEpgItemStateControllerIntervalNew(
        interval,
        listIndex,
        epgItem.tvChannel.channel.locked,
        epgItem.tvChannel.channel.id,
        remember(mobileEpgController) { mobileEpgController::linkState }
    )

    // first and last of the range bound the placeholder programmes built below.
    val rangeTime = interval.timeRange

    // Reuses the channel's data holder or creates and registers a new one
    val dataHolder = remember {
        val channelId = epgItem.id
        // Matched by channel id, so every interval cell of a channel reuses the first registered
        // holder. The add happens inside remember, so a cell registers at most one holder.
        mobileEpgController.intervalStateHolders.firstOrNull { it.channelId == channelId } ?: run {
            val item = mobileEpgController.source?.dataList?.firstOrNull { it.id == channelId }
            val dimensions = mobileEpgController.dimensionsNew
            // A new holder takes its smart catch-up items from the controller's source, or null
            // when the channel is not in it. The last argument is true only when the channel has a
            // non-empty epgId.
            MobileIntervalDataHolder(
                channelId,
                dimensions.intervals,
                mobileEpgController.constMap,
                dimensions,
                mobileEpgController.scope,
                item?.smartCatchUpProgrammeItems,
                mobileEpgController.gridStartPoint,
                !item?.tvChannel?.channel?.epgId.isNullOrEmpty()
            ).also { mobileEpgController.intervalStateHolders.add(it) }
        }
    }

    // Read once inside remember. Null means the interval is not loaded yet, and later values
    // arrive only through the load below.
    val programIntervals = remember { mutableStateOf(dataHolder.intervalsProgramsStateHolder.value.map[index]) }
    val isScrollingActive = mobileEpgController.isScrollingActive
    val constMap = mobileEpgController.constMap

    // Keyed on the scrolling flag and the current list, so it reruns when scrolling stops or the
    // list changes. The load is requested only when scrolling is idle and nothing is loaded, so no
    // load starts mid-scroll.
    LaunchedEffect(isScrollingActive.value, programIntervals.value) {
        if (!isScrollingActive.value && programIntervals.value == null) {
            programIntervals.value = mobileEpgController.loadNormalProgrammeIntervalWithState(dataHolder, index, listIndex)
        }
    }

    // Reading .value here makes this composable recompose on focus or PIN changes.
    val focusState = intervalController.focusedParam.value

    Row(
        Modifier
            .fillMaxSize()
            .zIndex(-2f)
    ) {
        // The checks run in order. An ACL block hides everything else, then a locked channel
        // without a correct PIN hides the programmes.
        if (epgItem.tvChannel.channel.isBlockedByAcl) {
            MobileEpgSimpleProgram(
                LocalAppLocalizator.current.engine.translateById(R.string.sorry) + " " + LocalAppLocalizator.current.engine.translateById(R.string.geoblock_title),
                eventWidth.toFloat(),
                remember { { onSpecialStateClick.invoke(epgItem) } },
                focusState.isRowFocused
            )
        } else if (epgItem.tvChannel.channel.locked && !focusState.isPinCorrect) {
            MobileEpgSimpleProgram(
                pinCheck,
                eventWidth.toFloat(),
                remember { { onSpecialStateClick.invoke(epgItem) } },
                focusState.isRowFocused
            )
        } else if (dataHolder.isNoProgramsByDefault || (programIntervals.value != null && programIntervals.value?.isEmpty() == true)) {
            // Reached when the holder marks the channel as having no programmes or the loaded list
            // is empty. The placeholder spans the whole interval and takes its title from
            // constMap, or an empty string. A click sends it as a zero-width Program, so handlers
            // receive an ordinary programme.
            val noProgramItem = remember {
                val epgProgramme = NoProgramme(
                    rangeTime.first,
                    rangeTime.last,
                    (constMap[EpgProgrammesState.NO_PROGRAMM] as String?) ?: ""
                )
                SmartCatchUpProgrammeItem(rangeTime.first, null, epgProgramme, rangeTime.first, rangeTime.last)
            }
            MobileEpgSimpleProgram(
                noProgramText,
                eventWidth.toFloat(),
                remember {
                    { onCompositeProgramClick.invoke(EpgCompositeUiProgram.Program(0f, 0f, noProgramItem, epgItem.id)) }
                },
                focusState.isRowFocused
            )
        } else if (programIntervals.value == null) {
            // Shown while the list is still null. It uses the same placeholder scheme with the
            // LOADING entry of constMap.
            val loadingItem = remember {
                val epgProgramme = NoProgramme(
                    rangeTime.first,
                    rangeTime.last,
                    (constMap[EpgProgrammesState.LOADING] as String?) ?: ""
                )
                SmartCatchUpProgrammeItem(rangeTime.first, null, epgProgramme, rangeTime.first, rangeTime.last)
            }
            MobileEpgSimpleProgram(
                loadingText,
                eventWidth.toFloat(),
                remember {
                    { onCompositeProgramClick.invoke(EpgCompositeUiProgram.Program(0f, 0f, loadingItem, epgItem.id)) }
                },
                focusState.isRowFocused
            )
        } else {
            // Each item sizes itself from its own px span and the Row places them one after
            // another. NoProgram entries render as empty tiles.
            programIntervals.value?.forEach {
                when (it) {
                    is EpgCompositeUiProgram.NoProgram -> {
                        MobileEpgEmptyPlace(it.xStart, it.xEnd, focusState.isRowFocused)
                    }

                    is EpgCompositeUiProgram.Program -> {
                        val item = it
                        val onClick = remember { { onCompositeProgramClick.invoke(item) } }
                        // The full layout needs the width of at least 11 minutes (componentHeight
                        // is the grid's one-minute width in px). Narrower programmes show only the
                        // ellipsis.
                        if (item.xEnd - item.xStart >= componentHeight * 11) {
                            // Example of the threshold: with componentHeight 4 px the limit is 44
                            // px, so a 40 px programme collapses and a 44 px one gets the full
                            // card.
                            MobileEpgOneProgram(item.program, item.xStart, item.xEnd, onClick, focusState.isRowFocused, timeFlow, getCurrentTimeX)
                        } else {
                            MobileEpgOneProgramCollapsed(item.xStart, item.xEnd, onClick, focusState.isRowFocused)
                        }
                    }

                    is EpgCompositeUiProgram.GroupPrograms -> {
                        val group = it
                        // Group cards pass the group itself on click, and get the time flow so
                        // their foreground text can update.
                        MobileEpgGroupPrograms(
                            group,
                            remember { { onCompositeProgramClick.invoke(group) } },
                            focusState.isRowFocused,
                            timeFlow,
                            getCurrentTimeX
                        )
                    }
                }
            }
        }
    }
}

/**
 * Header cell for one interval. The interval's start time, formatted by the date utils, is drawn
 * left-aligned and vertically centred on black.
 */
@Composable
fun MobileTimeLineInterval(
    timeIntervalParams: TimeIntervalParams,
    timeFlow: KFunction0<StateFlow<Long>>,
    additionalWidth: Dp
) {
    val textStyle = getMobileAppTypography().labels.l1b16Bold.copy(color = getAppColors().textAndIcons.secondary)
    val textMeasurer = rememberTextMeasurer()
    val context = LocalContext.current
    // Only the first interval (index 0) gets additionalWidth as start padding. zIndex −1 places
    // the cell under siblings that use the default z.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = if (timeIntervalParams.index == 0) additionalWidth else 0.dp,
                bottom = 0.dp
            )
            .zIndex(-1f),
        color = Color.Black,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawBehind {
                    val layoutResult = textMeasurer.measure(
                        text = DateFormatUtilsProvider.utils.formTimeString(timeIntervalParams.timeRange.first),
                        style = textStyle,
                        maxLines = 1
                    )
                    mobileDrawText(layoutResult, 0f, (size.height - layoutResult.size.height) / 2f)
                }
        )
    }
}

/**
 * Top-left cell showing a chevron and the date from getDate, formatted as an EPG header date.
 */
@Composable
internal fun MobileTopCornerCell(modifier: Modifier = Modifier, getDate: () -> Long, bottomPadding: Dp) {
    // derivedStateOf re-runs getDate only when snapshot state it reads changes, so the text
    // follows any such state behind getDate.
    val localDate by remember {
        derivedStateOf {
            getDate.invoke()
        }
    }
    // Modifier order: black fills the cell including the bottom padding, the disabled clickable
    // sits inside it, and the caller's modifier is applied after these.
    Row(
        modifier = Modifier
            .background(Color.Black, RectangleShape)
            .padding(bottom = bottomPadding)
            .clickable(enabled = false, onClick = remember { {} })
            .background(Color.Transparent, RoundedCornerShape(getAppDimens().value4dp))
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value10dp, Alignment.CenterHorizontally)
    ) {
        Icon(
            painter = painterResource(id = R.drawable.mobile_ic_chevron_right),
            modifier = Modifier.size(getAppDimens().value16dp),
            contentDescription = "",
            tint = getAppColors().textAndIcons.primary
        )

        TextLabel1B18Bold(
            color = getAppColors().textAndIcons.primary,
            text = DateFormatUtilsProvider.utils.formEpgHeaderDateString(localDate),
        )
    }
}

// Keeps only the times that are more than 12 minutes away from the given time
fun checkIsTimeLineVisible(list: ArrayList<Long>, time: Long): ArrayList<Long> {
    // An empty input gives an empty list, and the input list is left unchanged.
    val result = ArrayList<Long>()
    for (item in list) {
        // Both comparisons are strict, so an item exactly 720000 ms away is dropped. Example: at
        // time 10:00, 10:15 and 9:45 are kept, while 10:05 and 10:12 are dropped.
        val isFarEnough = if (time > item) time > item + 720000L else time < item - 720000L
        if (isFarEnough) {
            result.add(item)
        }
    }
    return result
}

/**
 * Draws the painter in an iconSize square with its top-left corner at (left, top). SrcIn keeps
 * colour only where the painter is opaque, so the icon comes out in color whatever its own colours
 * are.
 */
fun DrawScope.drawRightTopIcon(
    imagePainter: Painter,
    iconSize: Float,
    top: Float,
    left: Float,
    color: Color
) {
    translate(left = left, top = top) {
        with(imagePainter) {
            draw(size = Size(iconSize, iconSize), colorFilter = BlendModeColorFilter(color, BlendMode.SrcIn))
        }
    }
}

/**
 * Builds the time line of a programme card. When the programme is live, the text is the remaining
 * time (stopMillis − time). Otherwise it is a prefix followed by the start time. The prefix is the
 * localized today or tomorrow, judged from date, or else a header date from startMillis. Missing
 * programme data falls back to 0 ms.
 */
fun formTimeDto(
    time: Long,
    smartCatchUpProgrammeItem: SmartCatchUpProgrammeItem,
    context: Context,
    getCurrentTimeX: (Long) -> Number
): TimeStringDto {
    val isToday = DateFormatUtilsProvider.utils.isToday(smartCatchUpProgrammeItem.date)
    val isTomorrow = DateFormatUtilsProvider.utils.isTomorrow(smartCatchUpProgrammeItem.date)
    val stopMillis = smartCatchUpProgrammeItem.epgProgramme?.stopMillis ?: 0L
    val left = stopMillis - time
    // Live means time lies strictly inside the programme. Example: with date 1000 and stopMillis
    // 5000, times 1001 to 4998 are live, while 1000 and 4999 are not.
    val isLive = time < stopMillis - 1 && smartCatchUpProgrammeItem.date + 1 <= time
    val startText = DateFormatUtilsProvider.utils.formProgrammeTimeSimplyStartOrEnd(
        smartCatchUpProgrammeItem.epgProgramme?.startMillis ?: 0L
    )
    // The two leading spaces are part of the live text.
    val text = if (isLive) {
        "  " + DateFormatUtilsProvider.utils.formLeftTimeWithHoursMinuteFormat(
            left,
            R.plurals.timer_minute,
            R.plurals.timer_hour,
            R.string.time_left
        )
    } else if (isToday) {
        // The day check uses date, while the time shown comes from epgProgramme.startMillis.
        localizator(R.string.today) + " • " + DateFormatUtilsProvider.utils.formProgrammeTimeSimplyStartOrEnd(
            smartCatchUpProgrammeItem.epgProgramme?.startMillis ?: 0L
        )
    } else if (isTomorrow) {
        localizator(R.string.tomorrow) + " • " + DateFormatUtilsProvider.utils.formProgrammeTimeSimplyStartOrEnd(
            smartCatchUpProgrammeItem.epgProgramme?.startMillis ?: 0L
        )
    } else {
        DateFormatUtilsProvider.utils.formEpgHeaderDateString(
            smartCatchUpProgrammeItem.epgProgramme?.startMillis ?: 0L
        ) + " • " + DateFormatUtilsProvider.utils.formProgrammeTimeSimplyStartOrEnd(
            smartCatchUpProgrammeItem.epgProgramme?.startMillis ?: 0L
        )
    }
    // startText is the start time alone, computed whichever branch was taken.
    return TimeStringDto(isToday, isTomorrow, isLive, time, text, startText)
}

/**
 * Places a measured layout with its top-left corner at (x, y).
 */
fun DrawScope.mobileDrawText(layoutResult: TextLayoutResult, x: Float, y: Float) {
    drawText(layoutResult, topLeft = Offset(x, y))
}
