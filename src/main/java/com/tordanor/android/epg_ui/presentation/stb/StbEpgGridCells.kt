/*
 * Builds the set-top-box EPG grid in Jetpack Compose: channel header cells, programme cells drawn
 * on a Canvas, the half-hour time gutter, the top-left date corner and the moving current-time
 * marker. Programme cells turn each programme's start and end times into pixels through a
 * caller-supplied time-to-X function. They pick the fill colour and text treatment through
 * provideDrawParams and paint with the shared DrawScope helpers drawProgramRectNew,
 * drawProgramRectNewBorder and stbDrawText. Focus and clock state arrive as StateFlow suppliers.
 * The channel cell collects its flow directly, while the current-time line hands its flow to a
 * remembered CurrentTimeHelper along with LocalStbEpgController.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Icon
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.epg_ui.R
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.EpgGlobalState
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.common.helpers.GlideHelper.getUrlForSize
import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.layout.ContentScale
import com.tordanor.android.epg_ui.presentation.mobile.CurrentTimeTranslationHelper
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.abs
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction0

/**
 * Channel header cell. It takes its focus behaviour from the shared interactionSource, and
 * clicking it does nothing because the card gets an empty lambda.
 */
@Composable
fun ChannelCell(
    modifier: Modifier,
    interactionSource: MutableInteractionSource,
    epgItem: EpgItem,
    epgState: KFunction0<StateFlow<EpgGlobalState>>,
) {
    // The no-op click lambda is remembered so recomposition passes the same instance to EpgCard
    // instead of a new one each time.
    EpgCard(
        modifier = modifier,
        onClick = remember { {} },
        content = {
            StbChannelCellContent(
                epgItem = epgItem,
                epgState = epgState
            )
        },
        interactionSource = interactionSource
    )
}

/** A channel row's head: its number and logo, the number lit while the row holds the focus. */
@Composable
internal fun StbChannelCellContent(epgItem: EpgItem, epgState: KFunction0<StateFlow<EpgGlobalState>>) {
    // epgState is invoked on each recomposition to get the flow, and collectAsState then
    // recomposes this cell whenever the global EPG state emits.
    val state = epgState().collectAsState()
    // Both conditions must hold: when focus is hidden, the row that had focus last still shows the
    // secondary colour.
    val isRowFocused = state.value.isFocusVisible && state.value.lastFocusedChannelId == epgItem.id
    Row(
        modifier = Modifier.fillMaxSize().padding(horizontal = getAppDimens().value12dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value12dp),
    ) {
        // A channel without a number shows an empty label, so the logo keeps its place after the
        // fixed spacing.
        StbTextBody1Bold(
            text = epgItem.tvChannel.channel.channelNumber?.toString() ?: "",
            color = if (isRowFocused) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.secondary,
        )
        // weight(1f) gives the logo all the width left after the number, and ContentScale.Fit
        // keeps its aspect ratio inside that box.
        ImageGlideComponentNoOptimizing(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            link = LogoUrlDto(getUrlForSize(epgItem.tvChannel.channel.logoUrl ?: "")),
            contentScale = ContentScale.Fit,
        )
    }
}

/** Draws several programmes placed inside one cell */
@Composable
fun DrawMultiplyPrograms(
    interval: TimeIntervalParams,
    isFocused: Boolean,
    isPast: Boolean,
    currentTime: Long,
    focusedProgramDate: Long,
    programs: ListDto<SmartCatchUpProgrammeItem>,
    getCurrentTimeX: (Long) -> Float,
    isTimeLineVisible: Boolean,
    timeLineTime: Long,
    isSelected: Boolean,
) {
    val value12dp = getAppDimens().value12dp
    val value4dp = getAppDimens().value4dp
    val value3dp = getAppDimens().value3dp
    val value32dp = getAppDimens().value32dp
    val value24dp = getAppDimens().value24dp
    val value20dp = getAppDimens().value20dp
    // The text measurer is remembered across recompositions, and the ellipsis layout below is
    // measured once and reused for every short programme.
    val textMeasurer = rememberTextMeasurer()
    val dark3 = getAppColors().surface.dark3
    val dark2 = getAppColors().surface.dark2
    val borderSecondary = getAppColors().border.secondary
    val dark = getAppColors().surface.dark
    val context = LocalContext.current
    val titleStyle = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
    val bodyStyle = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold)
    val iconPainter = painterResource(R.drawable.ic_stb_epg_grid_item)
    val reminderPainter = painterResource(R.drawable.ic_redesign_play_epg)
    val secondaryText = getAppColors().textAndIcons.secondary
    val primaryText = getAppColors().textAndIcons.primary
    val red3 = getAppColors().additional.red3
    val ellipsis = remember { textMeasurer.measure("...", titleStyle) }

    // Every programme in the list and the optional time line are painted in a single Canvas, so no
    // programme in this cell is a separate composable or focus target.
    Canvas(modifier = Modifier.fillMaxSize()) {
        val padding = value4dp.toPx()
        val textStartPadding = value12dp.toPx()

        // Positions come only from getCurrentTimeX. A programme reaching beyond the cell gets a
        // startX below zero or a width past the edge and is clipped by the Canvas bounds.
        programs.data.forEach { item ->
            val startX = getCurrentTimeX(item.date)
            val width = getCurrentTimeX(item.endDate) - startX
            // The interval is half-open: a programme running 10:00 to 10:30 is current at 10:00
            // and no longer current at exactly 10:30, when the next one takes over.
            val isCurrent = item.date <= currentTime && currentTime < item.endDate
            // The colour and the short or tiny flags are chosen per programme. The isPast and
            // isSelected values are shared by the whole cell.
            val drawParams = provideDrawParams(item, isCurrent, dark2, isPast, dark, dark3, isSelected)

            // The colour arrives as a Long. Converting it back with toULong restores the same bits
            // that Color.value held, so the colour is unchanged.
            drawProgramRectNew(padding, startX, width, Color(drawParams.bgColor.toULong()))
            // The focus border matches by start time alone, so it is drawn only on the programme
            // whose date equals focusedProgramDate.
            if (isFocused && item.date == focusedProgramDate) {
                drawProgramRectNewBorder(value3dp.toPx(), startX, width, borderSecondary)
            }
            // Tiny programmes keep their filled rectangle but get no text, since drawing returns
            // early before measuring.
            if (drawParams.isMicroSize) return@forEach

            // short programmes only get the ellipsis instead of a title
            val textLayout = if (drawParams.isMinSize) {
                ellipsis
            } else {
                // The title may use at most the width minus padding on both sides. For example,
                // with a 300px width and 36px padding the limit is 228px, and longer titles end in
                // an ellipsis. A negative result is clamped to 0.
                textMeasurer.measure(
                    text = item.epgProgramme?.title ?: "",
                    style = if (isCurrent) titleStyle else bodyStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    constraints = Constraints(
                        maxWidth = (width - 2 * textStartPadding).coerceAtLeast(0f).toInt()
                    )
                )
            }
            // Text starts one padding step inside the programme's left edge and is centred
            // vertically using the measured height.
            stbDrawText(
                textLayout,
                startX + textStartPadding,
                (size.height - textLayout.size.height) / 2f,
                if (isCurrent) primaryText else secondaryText
            )
        }

        // The time line is drawn after all programmes, so it paints over their rectangles and
        // text.
        if (isTimeLineVisible) {
            val lineX = getCurrentTimeX(timeLineTime)
            drawLine(
                color = red3,
                start = Offset(lineX, 0f),
                end = Offset(lineX, size.height),
                strokeWidth = value3dp.toPx()
            )
        }
    }
}

/** Draws one programme filling the whole cell */
@Composable
fun DrawSingleProgram(
    title: String,
    hasIcon: Boolean,
    isCurrent: Boolean,
    isPast: Boolean,
    isSelected: Boolean,
) {
    // This cell is drawn without measuring time: the rectangle always spans the full Canvas width
    // from x = 0.
    val value3dp = getAppDimens().value3dp
    val value4dp = getAppDimens().value4dp
    val value32dp = getAppDimens().value32dp
    val value24dp = getAppDimens().value24dp
    val value20dp = getAppDimens().value20dp
    val textMeasurer = rememberTextMeasurer()
    val dark3 = getAppColors().surface.dark3
    val borderSecondary = getAppColors().border.secondary
    val dark2 = getAppColors().surface.dark2
    val dark = getAppColors().surface.dark
    val titleStyle = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
    val iconPainter = painterResource(R.drawable.ic_redesign_play_epg)
    val secondaryText = getAppColors().textAndIcons.secondary
    val primaryText = getAppColors().textAndIcons.primary
    // Colour precedence matches provideDrawParams. A current programme gets dark2 unless it is
    // selected. A selected or non-current one gets dark if past and dark3 otherwise.
    val containerColor = if (!isCurrent || isSelected) {
        if (isPast) dark else dark3
    } else {
        dark2
    }

    Canvas(modifier = Modifier.fillMaxSize()) {
        // The fill and the optional border reuse the multi-programme helpers with startX 0 and the
        // whole width, so both cell kinds get the same inset and corner radius.
        drawProgramRectNew(value4dp.toPx(), 0f, size.width, containerColor)
        if (isSelected) {
            drawProgramRectNewBorder(value3dp.toPx(), 0f, size.width, borderSecondary)
        }

        // textStartX moves right by the icon size plus 4dp when an icon is drawn, so the title
        // starts after the icon.
        var textStartX = value20dp.toPx()
        if (hasIcon) {
            val iconSize = value24dp.toPx()
            // The icon is centred vertically by moving the drawing origin, then the painter draws
            // at a square size of 24dp.
            translate(left = textStartX, top = (size.height - iconSize) / 2f) {
                with(iconPainter) {
                    draw(Size(iconSize, iconSize))
                }
            }
            textStartX += iconSize + value4dp.toPx()
        }

        // The title's maximum width is the space after textStartX minus a 32dp right margin. It is
        // clamped to 0 so a very narrow cell gives an empty layout instead of negative
        // constraints.
        val layoutResult = textMeasurer.measure(
            text = title,
            style = titleStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            constraints = Constraints(
                maxWidth = (size.width - textStartX - value32dp.toPx()).coerceAtLeast(0f).toInt()
            )
        )
        stbDrawText(
            layoutResult,
            textStartX,
            (size.height - layoutResult.size.height) / 2f,
            if (isCurrent) primaryText else secondaryText
        )
    }
}

@Composable
fun EpgCard(
    modifier: Modifier,
    onClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
    interactionSource: MutableInteractionSource,
) {
    // The same rounded shape is passed for the resting, focused and pressed states, so focus never
    // changes the corners.
    val shape = RoundedCornerShape(getAppDimens().value4dp)
    val focusedContentColor = getAppColors().textAndIcons.primary
    val pressedContainerColor = getAppColors().surface.dark
    val contentColor = getAppColors().textAndIcons.secondary

    // The outer Box adds 4dp around the card, which leaves a gap between neighbouring cells. The
    // caller's modifier is applied to the card inside that gap.
    Box(modifier = Modifier.padding(getAppDimens().value4dp)) {
        // The click lambda is remembered once, so it keeps calling the onClick it captured on the
        // first composition.
        Card(
            onClick = remember { { onClick() } },
            modifier = modifier,
            shape = CardDefaults.shape(shape = shape, focusedShape = shape, pressedShape = shape),
            colors = CardDefaults.colors(
                containerColor = getAppColors().surface.dark3,
                contentColor = contentColor,
                focusedContainerColor = getAppColors().surface.dark2,
                focusedContentColor = focusedContentColor,
                pressedContainerColor = pressedContainerColor
            ),
            border = CardDefaults.border(focusedBorder = Border.None, pressedBorder = Border.None),
            scale = CardDefaults.scale(scale = 1f, focusedScale = 1f),
            interactionSource = interactionSource,
            content = content
        )
    }
}

@Composable
fun StbCurrentTimeLine(
    modifier: Modifier,
    xGetter: (Long) -> Float,
    timeFlow: () -> StateFlow<Long>,
    gutterWidth: Float,
    gutterHeight: Int
) {
    val stbEpgController = LocalStbEpgController.current
    val coroutineScope = rememberCoroutineScope()

    // The helper is created only on the first composition. It starts from the X of the flow's
    // current time, and its second argument is the absolute distance from that X to the gutter
    // width.
    val helper = remember {
        val currentX = xGetter(timeFlow().value)
        val currentDateInMillis = timeFlow().value
        CurrentTimeHelper(
            CurrentTimeTranslationHelper(currentX, abs(currentX - gutterWidth), currentDateInMillis),
            timeFlow,
            xGetter,
            coroutineScope,
            stbEpgController::linkState
        )
    }

    // The horizontal offset animates toward the helper's diff value each time it changes, so the
    // marker glides instead of jumping.
    val pos = animateFloatAsState(
        targetValue = helper.positionParams.value.diff,
        label = ""
    )

    val accentColor = getAppColors().accent.tertiary.startColor

    // Both gradient stops share the accent colour and differ only in alpha, from fully transparent
    // to 20%.
    val accentColorStart = accentColor.copy(alpha = 0.0f)
    val accentColorMid = accentColor.copy(alpha = 0.2f)
    val accentSquareSize = getAppDimens().value3dp

    // The whole column is shifted in the graphics layer, so moving the marker does not trigger a
    // new measure or layout. End alignment puts the time label against the line's right edge.
    Column(modifier = modifier
        .graphicsLayer { translationX = pos.value },
        horizontalAlignment = Alignment.End) {
        Row(modifier = Modifier
            .padding(bottom = getAppDimens().value4dp)
            .height(getAppDimens().value60dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start) {
            Box(modifier = Modifier
                .size(getAppDimens().value8dp)
                .background(
                    color = getAppColors().additional.red3,
                    shape = CircleShape
                ))
            Spacer(modifier = Modifier.width(getAppDimens().value6dp))
            // The label shows the time held by the helper's position, not the raw flow value.
            StbTextCaption1Bold(
                text = DateFormatUtilsProvider.utils.formTimeString(helper.positionParams.value.time),
                color = getAppColors().textAndIcons.primary,
                align = TextAlign.Center
            )
        }
        Box(modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .drawBehind {
                // The solid line is as wide as the 3dp accent size, and the fading gradient covers
                // everything to its left.
                val lineWidth = accentSquareSize.toPx()
                // fading tail on the left of the current time line
                drawRect(
                    brush = Brush.horizontalGradient(
                        listOf(accentColorStart, accentColorMid),
                        endX = size.width - lineWidth
                    ),
                    size = Size(size.width - lineWidth, size.height)
                )
                // The line is drawn gutterHeight pixels taller than the box. drawBehind does not
                // clip, so the line reaches below the column's own bounds.
                drawRect(
                    color = accentColor,
                    topLeft = Offset(size.width - lineWidth, 0f),
                    size = Size(lineWidth, size.height + gutterHeight)
                )
            })
    }
}

/**
 * Draw program block into the cell.
 */
@Composable
internal fun StbProgramBlockCell(
    index: Int,
    epgItem: EpgItem,
    timeFlow: () -> StateFlow<Long>,
    getCurrentTimeX: (Long) -> Float,
    interval: TimeIntervalParams,
    channelIndexInTimeLine: Int,
) {
    // zIndex -2 places programme blocks under siblings with a higher zIndex, such as the time
    // gutter at -1. The transparent surface adds no fill of its own.
    Surface(modifier = Modifier
        .fillMaxSize()
        .zIndex(-2.0f),
        color = Color.Transparent) {
        // This only renames the parameters for StbProgramBlockContent: timeFlow becomes
        // linkStateGetter and channelIndexInTimeLine becomes intervalIndex.
        StbProgramBlockContent(
            rowIndex = index,
            epgItem = epgItem,
            linkStateGetter = timeFlow,
            getCurrentTimeX = getCurrentTimeX,
            intervalParams = interval,
            intervalIndex = channelIndexInTimeLine,
        )
    }
}

@Composable
internal fun StbTimeLineInterval(
    timeIntervalParams: TimeIntervalParams,
    timeFlow: () -> StateFlow<Long>,
    innerPadding: Dp,
) {
    val gutterTextStyle = MaterialTheme.typography.labelLarge.copy(
        color = colorB3B3B3,
        fontWeight = FontWeight.Bold
    )

    val textMeasurer = rememberTextMeasurer()
    val context = LocalContext.current

    // Only the first interval (index 0) gets the inner start padding, so later intervals join up
    // without a gap. Every interval gets the bottom padding.
    Surface(
        modifier = Modifier
            .background(color = Color.Black, shape = RectangleShape)
            .then(Modifier)
            .fillMaxWidth()
            .padding(
                start = if (timeIntervalParams.index == 0) innerPadding else 0.dp,
                bottom = innerPadding
            )
            .zIndex(-1.0f),
        color = Color.Transparent
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
                .drawBehind {
                    val yPos = size.height / 2f
                    // Each half hour gets an equal slot. With width 800px, slots are 200px and
                    // labels start at 0, 200, 400 and 600.
                    val x: Float = size.width / timeIntervalParams.halfHoursPoints.size.toFloat()

                    // Labels show the interval's half-hour points, one per slot.
                    for (step in timeIntervalParams.halfHoursPoints.indices) {
                        // Each label is limited to its slot width and kept on one line. A time
                        // wider than the slot is cut with an ellipsis instead of running into the
                        // next label.
                        val layoutResult = textMeasurer.measure(
                            text = DateFormatUtilsProvider.utils
                                .formTimeString(timeIntervalParams.halfHoursPoints[step]),
                            style = gutterTextStyle,
                            constraints = Constraints(maxWidth = x.coerceAtLeast(0f).toInt()),
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1
                        )

                        // Labels are left-aligned at the start of their slot and centred
                        // vertically on the gutter's middle line. With no half-hour points the
                        // loop draws nothing.
                        drawText(
                            textLayoutResult = layoutResult,
                            topLeft = Offset(x * step, yPos - layoutResult.size.height / 2f),
                        )
                    }
                }
        )
    }
}

@Composable
internal fun StbTopCornerCell(modifier: Modifier, getDate: () -> Long) {
    // derivedStateOf tracks any snapshot state read inside getDate. The header text therefore
    // recomposes when that state changes, even though the lambda itself stays the same.
    val dateInMills = remember {
        derivedStateOf { getDate() }
    }
    Row(
        modifier = Modifier
            .background(Color.Black, shape = RectangleShape)
            .then(modifier),
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The menu icon is decorative here: its content description is empty and it has no click
        // handling.
        Icon(
            modifier = Modifier.size(getAppDimens().value32dp),
            painter = painterResource(R.drawable.ic_menu),
            contentDescription = "",
            tint = getAppColors().textAndIcons.secondary
        )
        StbTextBody1Bold(
            text = DateFormatUtilsProvider.utils.formEpgHeaderDateString(dateInMills.value),
            color = getAppColors().textAndIcons.secondary
        )
    }
}

/** Returns the times that are more than 7 minutes in the past or more than 12 minutes ahead of [now] */
internal fun checkIsTimeLineVisible(arr: ArrayList<Long>, now: Long): ArrayList<Long> {
    // A new list is returned and the input list is left unchanged. Input order is kept, and
    // duplicate times stay as they are.
    val result = ArrayList<Long>()
    arr.forEach {
        // With now = 10:00, a time of 9:50 passes because it is more than 7 minutes past. 9:55
        // fails. 10:15 passes because it is more than 12 minutes ahead, and 10:10 fails. A time
        // equal to now takes the else branch and fails.
        if (if (now > it) now > it + 420000L
            else now < it - 720000L
        )  result.add(it)
    }
    return result
}

/** draw program rect*/
fun DrawScope.drawProgramRectNew(
    padding: Float,
    startX: Float,
    width: Float,
    color: Color,
) {
    // The rectangle is inset by padding on every side, and the corners use the same value as
    // radius. With startX 100, width 200 and padding 12, it spans x = 112 to 288.
    drawRoundRect(
        color = color,
        topLeft = Offset(startX + padding, padding),
        size = Size(width - 2 * padding, size.height - 2 * padding),
        cornerRadius = CornerRadius(padding, padding)
    )
}

/** draw border of the program rect*/
fun DrawScope.drawProgramRectNewBorder(
    padding: Float,
    startX: Float,
    width: Float,
    color: Color,
) {
    // The border uses the same inset rectangle, with a stroke as wide as the padding. The stroke
    // is centred on the outline, so half of its width falls outside the inset edge.
    drawRoundRect(
        color = color,
        topLeft = Offset(startX + padding, padding),
        size = Size(width - 2 * padding, size.height - 2 * padding),
        cornerRadius = CornerRadius(padding, padding),
        style = Stroke(width = padding)
    )
}

/**
 * Returns the packed fill colour and two size flags used by DrawMultiplyPrograms to decide how
 * much text a programme gets.
 */
fun provideDrawParams(
    item: SmartCatchUpProgrammeItem,
    isCurrent: Boolean,
    currentColor: Color,
    isPast: Boolean,
    pastColor: Color,
    defaultColor: Color,
    isSelected: Boolean,
): DrawParams {
    // up to 5 minutes is short, up to 1 minute is tiny
    val isShort = item.endDate - item.date <= 300000L
    // A programme lasting exactly 60 seconds is both tiny and short. One lasting 3 minutes is only
    // short, so it shows the ellipsis instead of a title.
    val isTiny = item.endDate - item.date <= 60000L
    // A current programme that is also selected falls through to the past or default colour, the
    // same order DrawSingleProgram uses.
    val colorMain = if (isCurrent && !isSelected) {
        currentColor
    } else if (isPast) {
        pastColor
    } else {
        defaultColor
    }
    // Color.value is a ULong, and toLong keeps its bits unchanged so the colour can be stored as a
    // Long and restored later.
    return DrawParams(colorMain.value.toLong(), isShort, isTiny)
}

/**
 * The colour passed here is applied when drawing, overriding the colour in the text layout's
 * style.
 */
fun DrawScope.stbDrawText(result: TextLayoutResult, x: Float, y: Float, color: Color) {
    drawText(
        textLayoutResult = result,
        color = color,
        topLeft = Offset(x, y)
    )
}
