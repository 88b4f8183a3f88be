/*
 * Renders a set-top-box card for a live event: a poster with a darkened bottom, the event name, a
 * time line or a live indicator, and a payment badge in the top-left corner. StbLiveEventCard
 * parses the event's start and end strings to milliseconds and builds the time text from the
 * current clock. It also builds a poster URL sized to the card, then passes everything to
 * StbLiveEventCardContent. The content function works out live status again from the same
 * milliseconds, so the time text is swapped for the live indicator while the event runs. Both
 * functions read the system clock when they compose, so the state shown only moves when the card
 * is recomposed.
 */
package com.tordanor.android.base_ui.compose.stb.live_events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.stb.LiveEventsLiveIndicator
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.net11tvplayer.android.R
import java.util.concurrent.TimeUnit

@Composable
fun StbLiveEventCard(
    event: LiveEvent,
    size: DpSize,
    orientation: PosterOrientation = PosterOrientation.Horizontal,
) {
    val context = LocalContext.current
    val timeNow = System.currentTimeMillis()

    // A missing start or end string is parsed as an empty string; these values are still passed on
    // and decide live status in the content function.
    val startTimeInMill =
        DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(event.startTime ?: "", true)
    val endTimeInMill =
        DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(event.endTime ?: "", true)

    // Picks one of three texts: an ended event shows its full time range, a running event shows
    // nothing, and anything else (including the exact start millisecond) is treated as upcoming.
    val timeMessage =
        if (event.startTime != null && event.endTime != null) {
            when {
                timeNow > endTimeInMill -> {
                    val startEventTime = event.startTime
                    val endEventTime = event.endTime

                    if (startEventTime != null && endEventTime != null) {
                        val startTimeInMill =
                            DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(
                                startEventTime,
                                true
                            )
                        val endTimeInMill =
                            DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(
                                endEventTime,
                                true
                            )

                        // Shifts the UTC milliseconds by the zone offset and floors to whole days.
                        // For example, 23:00 UTC on day 9 (863,996,400,000 ms) plus a +2h offset
                        // (7,200,000 ms) gives 864,003,600,000 ms, which is day 10.
                        val startTimeDay = TimeUnit.MILLISECONDS.toDays(
                            DateFormatUtilsProvider.utils.getTimeZoneOffset() + startTimeInMill
                        )
                        val endTimeDay = TimeUnit.MILLISECONDS.toDays(
                            DateFormatUtilsProvider.utils.getTimeZoneOffset() + endTimeInMill
                        )

                        val startDayMonth =
                            DateFormatUtilsProvider.utils.formatMillisToDayMonth(startTimeInMill)
                        val startClockTime =
                            DateFormatUtilsProvider.utils.formatMillisToClockTime(startTimeInMill)
                        val endClockTime =
                            DateFormatUtilsProvider.utils.formatMillisToClockTime(endTimeInMill)
                        // An event crossing local midnight shows both dates, as in "day-month
                        // 22:00 - day-month 01:00". A same-day event shows "22:00 - 23:30 ·
                        // month-day-year".
                        if (startTimeDay != endTimeDay) {
                            val dayShort =
                                DateFormatUtilsProvider.utils.formatMillisToDayMonth(endTimeInMill)
                            "$startDayMonth $startClockTime - $dayShort $endClockTime"
                        } else {
                            val offsetHRMin = "$startClockTime - $endClockTime"
                            "$offsetHRMin \u00b7 " +
                                    DateFormatUtilsProvider.utils.formatMillisToMonthDayYear(
                                        startTimeInMill
                                    )
                        }
                    } else ""
                }
                // The event is live only when now is strictly after the start and before the end.
                // This must match the isLive test in StbLiveEventCardContent, or the time text and
                // live indicator disagree.
                startTimeInMill + 1 <= timeNow && timeNow < endTimeInMill -> "" // is live
                else -> {
                    val startEventTime = event.startTime

                    if (startEventTime != null) {
                        val startTimeInMill =
                            DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(
                                startEventTime,
                                true
                            )

                        val dayAndTime =
                            DateFormatUtilsProvider.utils.formatMillisToDayShortMonthYear(startTimeInMill)
                        val rawTime =
                            DateFormatUtilsProvider.utils.formatMillisToClockTime(startTimeInMill)

                        // Despite its name, this is the local day index of the event start. It is
                        // compared with the current local day, computed the same way, to decide
                        // whether to prefix the localized "today" string.
                        val todayDay = TimeUnit.MILLISECONDS.toDays(
                            startTimeInMill + DateFormatUtilsProvider.utils.getTimeZoneOffset()
                        )
                        // The clock is read again here rather than reusing timeNow; the two values
                        // differ only by the time spent composing.
                        val currentDay =
                            TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() + DateFormatUtilsProvider.utils.getTimeZoneOffset())
                        "${if (todayDay == currentDay) "${localizator(R.string.today)}, " else ""}$rawTime \u00b7 $dayAndTime"
                    } else ""
                }
            }
        } else ""

    Box(
        modifier = Modifier.size(size),
        contentAlignment = Alignment.TopStart
    ) {
        // The card's dp size is turned into pixels so the image service can be asked for a poster
        // of matching size.
        val imageHeight = getAppDimens().getPxByDpForImageScale(size.height)
        val imageWidth = getAppDimens().getPxByDpForImageScale(size.width)

        // Keyed on event, orientation and size, so the URL is rebuilt whenever any of them
        // changes.
        val imgPoster = remember(event, orientation, size) {
            // A horizontal card uses the video poster; any other orientation uses the vertical
            // poster. A missing URL is passed on as an empty string.
            val posterUrl =
                if (orientation == PosterOrientation.Horizontal) {
                    event.videoPosterUrl ?: ""
                } else {
                    event.verticalPosterUrl ?: ""
                }
            // Height is passed before width. The pixel sizes are not remember keys, but both come
            // from size, which is one.
            GlideHelper.formUrlByViewSize(imageHeight.toInt(), imageWidth.toInt(), posterUrl)
        }

        StbLiveEventCardContent(
            name = event.name ?: "",
            info = event.purchaseInfo,
            free = event.free,
            timeText = timeMessage ?: "",
            posterUrl = imgPoster ?: "",
            startTime = startTimeInMill,
            endTime = endTimeInMill,
        )
    }
}

/**
 * The BoxScope receiver is needed for the align modifiers used on the text column and the payment
 * badge.
 */
@Composable
fun BoxScope.StbLiveEventCardContent(
    name: String,
    info: PurchaseInfo?,
    free: Boolean,
    timeText: String,
    posterUrl: String,
    startTime: Long,
    endTime: Long,
) {
    val bgCornerRadius: Dp = getAppDimens().value12dp
    val timeNow = System.currentTimeMillis()
    // Recomputed from the parsed times with the same rule as the upcoming and ended branches of
    // StbLiveEventCard.
    val isLive = startTime + 1 <= timeNow && timeNow < endTime
    val darkColor = getAppColors().surface.dark

    ImageGlideComponentNoOptimizing(
        Modifier
            .drawWithCache {
                // The bottom corners are rounded and the top corners are square. The path is
                // rebuilt only when the draw cache is invalidated, for example when the size
                // changes.
                val path = Path().apply {
                    val path = RoundRect(
                        rect = Rect(Offset.Zero, size),
                        topLeft = CornerRadius.Zero,
                        topRight = CornerRadius.Zero,
                        bottomRight = CornerRadius(
                            x = bgCornerRadius.toPx(),
                            y = bgCornerRadius.toPx()
                        ),
                        bottomLeft = CornerRadius(bgCornerRadius.toPx())
                    )

                    addRoundRect(path)
                }

                onDrawWithContent {
                    // The image is clipped to the path and then overlaid with a gradient. SrcAtop
                    // paints the gradient only where image pixels already exist. With three evenly
                    // spaced stops, the top half stays clear and the bottom half fades into the
                    // dark surface colour behind the text.
                    clipPath(path) {
                        this@onDrawWithContent.drawContent()
                        drawRect(
                            brush = Brush.verticalGradient(
                                listOf(
                                    Color.Transparent,
                                    Color.Transparent,
                                    darkColor
                                )
                            ),
                            blendMode = BlendMode.SrcAtop
                        )
                    }
                }
            }
            .fillMaxSize(),
        LogoUrlDto(posterUrl),
        ContentScale.Crop,
    ) {}
    // Arrangement.Bottom pushes the name and time to the bottom edge, over the darkened part of
    // the poster.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .align(alignment = Alignment.CenterStart)
            .padding(
                start = getAppDimens().value24dp,
                top = 0.dp,
                end = getAppDimens().value12dp,
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        // The event's name, above its time or the live indicator.
        StbTextTitle2Bold(text = name, color = getAppColors().textAndIcons.primary, maxLines = 2)
        // While live, the time text, which is empty then, is replaced by the indicator. Otherwise
        // the time is shown with 24dp below it to keep it off the card's bottom edge.
        if (!isLive) {
            StbTextBody1Bold(
                text = timeText,
                color = getAppColors().textAndIcons.secondary,
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = getAppDimens().value4dp,
                    end = 0.dp,
                    bottom = getAppDimens().value24dp
                )
            )
        } else {
            LiveEventsLiveIndicator()
        }
    }
    // Placed last in the Box so the payment badge is drawn above the poster and gradient, 12dp
    // from the top edge.
    StbPaymentState(
        modifier = Modifier
            .align(alignment = Alignment.TopStart)
            .padding(
                start = 0.dp,
                top = getAppDimens().value12dp,
                end = 0.dp,
                bottom = 0.dp
            ),
        purchaseInfo = info,
        isFree = free
    )
}
