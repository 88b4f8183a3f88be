/*
 * Renders a live-event poster card. MobileEventCard turns a LiveEvent into display values (a time
 * label, a poster URL sized to the card, the name and the age rating) and passes them to
 * MobileEventCardContent, which only draws them. The content stacks the poster, a darkening
 * vertical gradient, a payment badge at the top and a text block at the bottom. Whether the time
 * label is empty decides which bottom layout is shown.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.formEventsStartEndLabel
import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizingNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

@Composable
fun MobileEventCard(
    event: LiveEvent,
    size: DpSize,
    orientation: PosterOrientation = PosterOrientation.Horizontal,
) {
    // The clock is read once per composition, so the label below only changes when the card is
    // recomposed, not as time passes.
    val currentTimeMillis = System.currentTimeMillis()

    // Null times become empty strings here. The parsed values are only used once the check below
    // has confirmed both raw strings are non-null.
    val startTime = DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(event.startTime ?: "", true)
    val endTime = DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(event.endTime ?: "", true)

    // Four cases. If either time is missing, the label is empty. After the end, it shows the
    // duration plus the start date (a 10:00–11:30 event gives the formatted 90 minutes, then " ·
    // ", then the date). Strictly after the start and before the end, it is empty. Otherwise it is
    // the start/end label. Because of the +1, a clock exactly at startTime falls through to the
    // last branch.
    val timeLabel = if (event.startTime == null || event.endTime == null) {
        ""
    } else if (currentTimeMillis > endTime) {
        (DateFormatUtilsProvider.utils.formVideoTimeStringByDuration(endTime - startTime, false, " ", true, false, false)
                + " · " + DateFormatUtilsProvider.utils.formatMillisToMonthDayYear(startTime))
    } else if (startTime + 1 <= currentTimeMillis && currentTimeMillis < endTime) {
        ""
    } else {
        formEventsStartEndLabel(event.startTime, event.endTime)
    }

    // Converts the card's dp size to pixels with the app's density. The values are then truncated
    // to whole pixels.
    val heightPx = getAppDimens().getPxByDpDensity(size.height)
    val widthPx = getAppDimens().getPxByDpDensity(size.width)

    val viewWidthIndex = widthPx.toInt()
    val viewHeightIndex = heightPx.toInt()

    // Picks the poster that matches the card's orientation. A missing URL becomes an empty string.
    val posterUrl = if (orientation == PosterOrientation.Horizontal) {
        event.videoPosterUrl ?: ""
    } else {
        event.verticalPosterUrl ?: ""
    }

    // Note the argument order: height comes before width.
    val posterUrlByImageViewSize = GlideHelper.formUrlByViewSize(viewHeightIndex, viewWidthIndex, posterUrl)

    MobileEventCardContent(
        info = event.purchaseInfo,
        free = event.free,
        time = timeLabel,
        posterUrl = posterUrlByImageViewSize,
        ageRatings = event.ageRatings ?: "",
        name = event.name ?: "",
    )
}

@Composable
fun MobileEventCardContent(
    info: PurchaseInfo?,
    free: Boolean,
    time: String,
    posterUrl: String?,
    ageRatings: String,
    name: String,
) {
    // Remembered as an empty composable, so no placeholder content is drawn and the same instance
    // is reused on recomposition.
    val placeholder = remember<@Composable () -> Unit> { {} }

    val alignment = Alignment.TopStart

    val baseColor = getAppColors().surface.dark

    // Stops go from transparent at the top, to 40% at 70% of the height, to 80% at the bottom, so
    // the text block sits on the darkest part.
    val gradient = remember {
        Brush.verticalGradient(
            Pair(0.00f, baseColor.copy(alpha = 0.0f)),
            Pair(0.70f, baseColor.copy(alpha = 0.4f)),
            Pair(1f, baseColor.copy(alpha = 0.8f)),
        )
    }
    // Children draw in declaration order, so each later layer covers the earlier ones: poster,
    // gradient, badge, text.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = alignment) {
        ImageCoilComponentNoOptimizingNew(modifier = Modifier.fillMaxSize(), logoUrlDto = LogoUrlDto(posterUrl), contentScale = ContentScale.Crop, placeholder, false)
        Box(modifier = Modifier
            .fillMaxSize()
            .background(gradient))

        MobilePaymentState(modifier = Modifier
            .align(alignment)
            .padding(top = getAppDimens().value8dp), info = info, forceState = free)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = getAppDimens().value8dp, end = getAppDimens().value8dp, bottom = getAppDimens().value8dp)
                .align(Alignment.BottomCenter),
            contentAlignment = alignment,
        ) {
            Column(verticalArrangement = Arrangement.Top,
                   horizontalAlignment = Alignment.Start,
            ) {
                // A non-empty label gives the name above a time/age row. An empty one (event in
                // progress or times missing) gives a single row led by a red dot.
                if (time.isNotEmpty()) {
                    TextTitle1B14Bold(text = name, color = getAppColors().textAndIcons.primary, maxLines = 1)
                    Spacer(modifier = Modifier.height(getAppDimens().value2dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives the time all leftover width, which keeps the age rating
                        // pinned to the right edge.
                        TextReserveR1B12Regular(text = time, color = getAppColors().textAndIcons.secondary, modifier = Modifier.weight(1f), maxLines = 1)
                        TextReserveR1B12Regular(text = ageRatings, color = getAppColors().textAndIcons.secondary, modifier = Modifier)
                    }
                } else {
                    Row(horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A 6dp red circle marks the row shown when the time label is empty.
                        Box(modifier = Modifier
                            .size(getAppDimens().value6dp)
                            .background(getAppColors().additional.red, shape = CircleShape))
                        // The name takes the remaining width and stays on one line, so a long name
                        // cannot push the age rating out of view.
                        TextTitle1B14Bold(text = name, modifier = Modifier
                            .padding(start = getAppDimens().value4dp, end = getAppDimens().value5dp)
                            .weight(1f), color = getAppColors().textAndIcons.primary, maxLines = 1)
                        TextReserveR1B12Regular(text = ageRatings, color = getAppColors().textAndIcons.secondary, modifier = Modifier)
                    }
                }
            }
        }
    }
}
