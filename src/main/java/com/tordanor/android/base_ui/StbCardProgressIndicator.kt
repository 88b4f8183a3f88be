/*
 * Draws card progress bars for playback: a time label above a thin track whose filled part shows
 * how far playback has gone. StbCardProgressIndicator works from the start, end, current and
 * duration values of a CurrentMediaData. StbCardProgressIndicatorNew turns a watched-position
 * string, or a fallback millisecond value, into a number and checks it against durationMs. It then
 * hands both to StbPureProgressIndicator for drawing. Colors and the 4dp height come from
 * getAppColors and getAppDimens, so the bars share one track and accent look.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_ui.compose.stb.channels.CurrentMediaData
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextBody1Bold
import com.net11tvplayer.android.R
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke

@Composable
fun StbCardProgressIndicator(
    modifier: Modifier,
    currentMediaData: CurrentMediaData,
) {
    val context = LocalContext.current
    // The label is the start and end times joined by " - ", each formatted by DateFormatUtils with
    // the current context.
    val progressFinishedTime = with(DateFormatUtils) {
        "${formTimeStringStableLocale(context, currentMediaData.startTime)} - ${formTimeStringStableLocale(context, currentMediaData.endTime)}"
    }
    val progressFull = currentMediaData.duration.toFloat()
    val currentTime = currentMediaData.current
    // Position is measured from startTime, so current, startTime and duration must share units.
    // For example, startTime 1000, current 1600 and duration 2000 give 600 / 2000 * 100 = 30, a
    // fill 30% of the canvas width.
    val progressCurrent = currentTime.toFloat() - currentMediaData.startTime
    val progress = progressCurrent / progressFull * 100
    val accentBrush = getAppColors().accent.secondary.grad90f
    val baseBrush = getAppColors().surface.opacityLight20

    // The full-width modifier comes first, and the caller's modifier is chained after it.
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        StbTextBody1Bold(
            text = progressFinishedTime,
            color = getAppColors().textAndIcons.primary,
            modifier = Modifier.align(Alignment.End),
        )
        Spacer(modifier = Modifier.height(getAppDimens().value4dp))
        Canvas(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(getAppDimens().value4dp),
            onDraw = remember(baseBrush, progress, accentBrush) {
                {
                    //base
                    drawRect(
                        color = baseBrush,
                    )
                    //progress
                    drawRect(
                        brush = accentBrush,
                        size = size.copy(width = ((size.width / 100) * progress)),
                    )
                }
            },
        )
    }
}

@Composable
fun StbCardProgressIndicatorNew(
    lastWatchedInfo: String,
    durationMs: Long?,
    modifier: Modifier,
    lastWatchedInfoDurationMS: Long = -1L,
    isDVRProgress: Boolean = false,
    isForLayerTwo: Boolean = false,
    isStub: Boolean = false,
) {
    val context = LocalContext.current
    // An empty string falls back to the caller's millisecond value. Its default of -1 then fails
    // the check below.
    val lastWatchedInfoMS: Long = if (lastWatchedInfo == "") {
        lastWatchedInfoDurationMS
    } else {
        DateFormatUtils.getMillisFromVideoTimeString(lastWatchedInfo)
    }

    // The bar and label are drawn only for a known, non-zero durationMs that is smaller than
    // lastWatchedInfoMS. Otherwise only the stub bar or nothing is shown.
    if (durationMs != null && lastWatchedInfoMS != -1L
        && durationMs != -1L && durationMs != 0L && durationMs < lastWatchedInfoMS
    ) {
        val progressFull = DateFormatUtils.formVideoTimeStringByDuration(
            durationMs, false, ":", false, true, true
        )

        val continueWatchingFinishTime = DateFormatUtils.formContinueWatchingLengthTime(
            lastWatchedInfo,
            context.resources.getString(R.string.stb_vod_length_hour_tag),
            context.resources.getString(R.string.stb_vod_length_minutes_tag),
        )

        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .then(modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // In DVR mode the label is built from the lastWatchedInfo string with localized hour
            // and minute tags. Otherwise it is durationMs formatted as a video time.
            StbTextBody1Bold(
                text = if (isDVRProgress) {
                    continueWatchingFinishTime
                } else {
                    progressFull
                },
                color = getAppColors().textAndIcons.primary,
                modifier = Modifier.align(if (isDVRProgress && isForLayerTwo) Alignment.Start else Alignment.End)
            )
            Spacer(modifier = Modifier.height(getAppDimens().value4dp))
            // durationMs is passed as current and lastWatchedInfoMS as total, so the check above
            // keeps the fill below full width. For example, 30000 and 120000 give 25%.
            StbPureProgressIndicator(durationMs, lastWatchedInfoMS)
        }
    } else if (isStub) {
        // The stub is a full-width accent bar with 2dp rounded corners and no label. Here the
        // caller's modifier comes first.
        Box(
            modifier = modifier
                .fillMaxWidth(1f)
                .height(getAppDimens().value4dp)
                .background(
                    brush = getAppColors().accent.secondary.grad90f,
                    shape = RoundedCornerShape(getAppDimens().value2dp)
                )
        )
    }
}

@Composable
fun StbPureProgressIndicator(current: Long, total: Long) {
    // This is the percentage of total reached, as a float. For example, current 45 and total 60
    // give 75.
    val progress = current / (total.toFloat()) * 100
    val colorTrack = getAppColors().surface.opacityLight20
    val colorDuration = getAppColors().accent.secondary.grad90f

    Canvas(
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(getAppDimens().value4dp),
    ) {
        // Full-width track first, then the filled part up to the progress percentage
        drawPath(
            path = Path().apply {
                // Both strokes run along the vertical center and are as thick as the canvas. Round
                // caps extend each end by half that thickness.
                moveTo(0f, center.y)
                lineTo(size.width, center.y)
            },
            color = colorTrack,
            style = Stroke(width = size.height, pathEffect = PathEffect.cornerPathEffect(30f), cap = StrokeCap.Round),
        )

        drawPath(
            path = Path().apply {
                moveTo(0f, center.y)
                // The fill ends at progress percent of the width and is drawn over the track.
                lineTo((size.width * (progress / 100)), center.y)
            },
            brush = colorDuration,
            style = Stroke(width = size.height, pathEffect = PathEffect.cornerPathEffect(30f), cap = StrokeCap.Round),
        )
    }
}
