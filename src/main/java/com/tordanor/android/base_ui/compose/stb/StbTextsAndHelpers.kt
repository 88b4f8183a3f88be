/*
 * Shared set-top-box UI pieces: text composables that pair a Material typography preset with size
 * and weight tweaks, a full-description panel that stacks them, and modifiers for a list scroll
 * bar, D-pad focus and the default background. Most text wrappers call the Material3 Text when a
 * color is given and the TV Material3 Text when it is null, so omitting a color hands color choice
 * to the TV library. Sizes given in dp become text units through dpToSp, whose result depends on
 * the app config's TV-box flag. Two plain string helpers build catch-up card labels and
 * clock-style durations.
 */
package com.tordanor.android.base_ui.compose.stb

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalDimens
import com.tordanor.android.base_ui.compose.common.localizator
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Bold titleSmall text with a default line limit of 1000. The null-color branch passes no color at
 * all, so the TV Text picks its own color.
 */
@Composable
fun StbTextTitle3Bold(
    text: String,
    color: Color?,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    minLines: Int = 1,
    fontWeight: FontWeight = FontWeight.Bold,
) {
    if (color != null) {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontWeight = fontWeight,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            minLines = minLines,
            style = MaterialTheme.typography.titleSmall,
        )
    } else {
        androidx.tv.material3.Text(
            text = text,
            modifier = modifier,
            fontWeight = fontWeight,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            minLines = minLines,
            style = MaterialTheme.typography.titleSmall,
        )
    }
}

/**
 * bodyMedium at normal weight, with the caller's fontStyle and textDecoration copied into the
 * style. In the else branch color is always null, so the elvis there always yields
 * Color.Unspecified.
 */
@Composable
fun StbTextTitle2Regular(
    text: String,
    color: Color? = null,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    fontStyle: FontStyle? = null,
    textDecoration: TextDecoration? = null,
) {
    if (color != null) {
        Text(
            text = text,
            modifier = modifier,
            textAlign = textAlign,
            style = MaterialTheme.typography.bodyMedium.copy(fontStyle = fontStyle, textDecoration = textDecoration),
            color = color,
            maxLines = maxLines,
            overflow = overflow,
            fontWeight = FontWeight.Normal,
        )
    } else {
        androidx.tv.material3.Text(
            text = text,
            modifier = modifier,
            textAlign = textAlign,
            style = MaterialTheme.typography.bodyMedium.copy(fontStyle = fontStyle, textDecoration = textDecoration),
            color = color ?: Color.Unspecified,
            maxLines = maxLines,
            overflow = overflow,
            fontWeight = FontWeight.Normal,
        )
    }
}

/**
 * Despite the name, the weight set here is FontWeight.Medium. Line height is fixed at 18dp through
 * dpToSp, so on TV boxes it becomes 18.sp.
 */
@Composable
fun StbTextBody1Bold(
    text: String,
    color: Color? = null,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textDecoration: TextDecoration? = null,
) {
    if (color != null) {
        Text(
            text = text,
            modifier = modifier,
            textAlign = textAlign,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.Medium,
                lineHeight = dpToSp(18.dp, LocalDensity.current),
                textDecoration = textDecoration,
            ),
            color = color,
            maxLines = maxLines,
            overflow = overflow,
        )
    } else {
        androidx.tv.material3.Text(
            text = text,
            modifier = modifier,
            textAlign = textAlign,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.Medium,
                lineHeight = dpToSp(18.dp, LocalDensity.current),
                textDecoration = textDecoration,
            ),
            color = color ?: Color.Unspecified,
            maxLines = maxLines,
            overflow = overflow,
        )
    }
}

/**
 * A non-null textStyle replaces the whole bodySmall style, so textDecoration has no effect when
 * textStyle is given. A null fontWeight leaves the style's own weight in place.
 */
@Composable
fun AppTextBody2(
    text: String,
    modifier: Modifier = Modifier,
    color: Color? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    fontWeight: FontWeight? = null,
    textDecoration: TextDecoration? = null,
    textStyle: TextStyle? = null
) {
    if (color != null) {
        Text(
            text = text,
            modifier = modifier,
            textAlign = textAlign,
            style = textStyle ?: MaterialTheme.typography.bodySmall.copy(textDecoration = textDecoration),
            color = color,
            maxLines = maxLines,
            overflow = overflow,
            fontWeight = fontWeight
        )
    } else {
        androidx.tv.material3.Text(
            text = text,
            modifier = modifier,
            textAlign = textAlign,
            style = textStyle ?: MaterialTheme.typography.bodySmall.copy(textDecoration = textDecoration),
            color = color ?: Color.Unspecified,
            maxLines = maxLines,
            overflow = overflow,
            fontWeight = fontWeight
        )
    }
}

/**
 * Takes a required color, so it always uses the Material3 Text. With no textStyle it renders 15dp
 * bold text with a 20dp line height and stops at 3 lines.
 */
@Composable
fun AppTextBody3MediumBold(
    text: String,
    modifier: Modifier = Modifier,
    color: Color,
    textAlign: TextAlign? = null,
    maxLines: Int = 3,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textStyle: TextStyle? = null,
    textDecoration: TextDecoration? = null,
) {
    Text(
        text = text,
        modifier = modifier,
        textAlign = textAlign,
        style = textStyle ?: MaterialTheme.typography.bodySmall.copy(
            fontSize = dpToSp(15.dp, LocalDensity.current),
            fontWeight = FontWeight.Bold,
            lineHeight = dpToSp(20.dp, LocalDensity.current),
            textDecoration = textDecoration,
        ),
        color = color,
        maxLines = maxLines,
        overflow = overflow,
    )
}

/**
 * Same pattern as the previous wrapper: bodySmall at a 14dp font size, with no line limit by
 * default.
 */
@Composable
fun AppTextBody4Small(
    text: String,
    modifier: Modifier = Modifier,
    color: Color,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textStyle: TextStyle? = null,
    textDecoration: TextDecoration? = null,
) {
    Text(
        text = text,
        modifier = modifier,
        textAlign = textAlign,
        style = textStyle ?: MaterialTheme.typography.bodySmall.copy(
            fontSize = dpToSp(14.dp, LocalDensity.current),
            textDecoration = textDecoration,
        ),
        color = color,
        maxLines = maxLines,
        overflow = overflow,
    )
}

/**
 * A null modifier falls back to the empty Modifier. Text is 24dp bold on titleSmall, with no
 * maxLines, so it can wrap without limit.
 */
@Composable
fun StbTextTitle0_1Bold(
    text: String,
    color: Color? = null,
    modifier: Modifier? = null,
    textAlign: TextAlign? = null,
    textDecoration: TextDecoration? = null,
) {
    if (color != null) {
        Text(
            text = text,
            textAlign = textAlign,
            style = MaterialTheme.typography.titleSmall.copy(
                fontSize = dpToSp(24.dp, LocalDensity.current),
                fontWeight = FontWeight.Bold,
                textDecoration = textDecoration
            ),
            modifier = modifier ?: Modifier,
            color = color
        )
    } else {
        androidx.tv.material3.Text(
            text = text,
            textAlign = textAlign,
            style = MaterialTheme.typography.titleSmall.copy(
                fontSize = dpToSp(24.dp, LocalDensity.current),
                fontWeight = FontWeight.Bold,
                textDecoration = textDecoration
            ),
            modifier = modifier ?: Modifier
        )
    }
}

/**
 * Vertical stack of name, label row, description, directors and stars. Each block, along with the
 * spacer above it, appears only when its string is non-empty. The 80dp spacers at top and bottom
 * are always present, so all-empty input still takes 160dp of height.
 */
@Composable
fun StbVodFullDescriptionContent(
    modifier: Modifier,
    name: String,
    labelRow: String,
    description: String,
    directors: String,
    stars: String,
) {
    Column(modifier = modifier) {
        Spacer(modifier = Modifier.height(getAppDimens().value80dp))
        if (name.isNotEmpty()) {
            StbTextTitle0_1Bold(text = name, color = getAppColors().textAndIcons.primary)
        }
        if (labelRow.isNotEmpty()) {
            Spacer(modifier = Modifier.height(getAppDimens().value16dp))
            // The label row is trimmed before display; the other strings are shown as passed.
            StbTextBody1Bold(text = labelRow.trim(), color = getAppColors().textAndIcons.secondary)
        }
        if (description.isNotEmpty()) {
            Spacer(modifier = Modifier.height(getAppDimens().value16dp))
            StbTextTitle2Regular(text = description, color = getAppColors().textAndIcons.primary)
        }
        if (directors.isNotEmpty()) {
            Spacer(modifier = Modifier.height(getAppDimens().value52dp))
            // The heading is the localized directors string with a colon appended.
            StbTextTitle3Bold(
                text = LocalAppLocalizator.current.engine.translateById(R.string.directors) + ":",
                color = getAppColors().textAndIcons.secondary,
            )
            Spacer(modifier = Modifier.height(getAppDimens().value8dp))
            StbTextTitle2Regular(text = directors, color = getAppColors().textAndIcons.primary)
        }
        if (stars.isNotEmpty()) {
            Spacer(modifier = Modifier.height(getAppDimens().value52dp))
            StbTextTitle3Bold(
                text = LocalAppLocalizator.current.engine.translateById(R.string.stars) + ":",
                color = getAppColors().textAndIcons.secondary,
            )
            Spacer(modifier = Modifier.height(getAppDimens().value8dp))
            StbTextTitle2Regular(text = stars, color = getAppColors().textAndIcons.primary)
        }
        Spacer(modifier = Modifier.height(getAppDimens().value80dp))
    }
}

/**
 * Draws a track and thumb on the right edge of the content, sized from what the LazyListState
 * currently reports as visible.
 */
@Composable
fun Modifier.customScrollBar(state: LazyListState): Modifier {
    val scrollBarWidth = getAppDimens().value12dp
    val trackColor = getAppColors().surface.dark
    val thumbColor = getAppColors().surface.dark2
    val cornerRadius = getAppDimens().getPxByDpDensity(getAppDimens().value6dp)
    val minThumbHeight = getAppDimens().value120dp
    // The remember keys rebuild the draw lambda when the state or any size or color changes.
    // Layout info is read inside the draw lambda, so scrolling redraws the bar without
    // recomposing.
    val drawScrollBar: ContentDrawScope.() -> Unit =
        remember(state, trackColor, minThumbHeight, scrollBarWidth, cornerRadius, thumbColor) {
            {
                // Content is drawn first so the bar paints on top of it.
                drawContent()
                val layoutInfo = state.layoutInfo
                val totalCount = layoutInfo.totalItemsCount
                val visibleCount = layoutInfo.visibleItemsInfo.size
                // The bar is only drawn when not all items fit on screen
                if (visibleCount > 0 && totalCount > visibleCount) {
                    val barWidth = scrollBarWidth.toPx()
                    val barX = size.width - barWidth
                    // Thumb height is proportional to the visible share of items, with a floor of
                    // minThumbHeight. Example: 1000px height with 5 of 20 items visible gives
                    // 250px; at density 2 the 120dp floor is 240px, so 250px is used.
                    val thumbHeight = max(size.height * visibleCount / totalCount, minThumbHeight.toPx())
                    // Clamped at 0 for the case where the minimum thumb is taller than the view.
                    val maxThumbY = max(size.height - thumbHeight, 0f)
                    // Position is the fraction of the scroll range already passed, by first
                    // visible index. The guard above keeps the divisor positive. Example: with 20
                    // total, 5 visible and index 15, the fraction is 15/15, so the thumb sits at
                    // the bottom. coerceIn keeps the thumb inside the track if the fraction goes
                    // above 1.
                    val thumbY = (maxThumbY * state.firstVisibleItemIndex / (totalCount - visibleCount))
                        .coerceIn(0f, maxThumbY)
                    // The track covers the full height; the thumb is then drawn over it with the
                    // same corner radius.
                    drawRoundRect(
                        color = trackColor,
                        topLeft = Offset(barX, 0f),
                        size = Size(barWidth, size.height),
                        cornerRadius = CornerRadius(cornerRadius),
                    )
                    drawRoundRect(
                        color = thumbColor,
                        topLeft = Offset(barX, thumbY),
                        size = Size(barWidth, thumbHeight),
                        cornerRadius = CornerRadius(cornerRadius),
                    )
                }
            }
        }
    return drawWithContent(drawScrollBar)
}

/**
 * On TV boxes the dp value is used as sp as is; elsewhere it is converted with the given density.
 */
fun dpToSp(dp: Dp, density: Density): TextUnit {
    if (AppConfigProvider.config.isTvBox) {
        return dp.value.sp
    }
    // Dp.toSp divides by the font scale, so off TV boxes the text keeps its dp size whatever the
    // user font scale. Example: 18.dp at font scale 1.3 gives about 13.85.sp. On TV boxes 18.sp is
    // returned and still scales with the font setting.
    return with(density) { dp.toSp() }
}

/**
 * Makes a node focusable with the D-pad: it shows a 2dp border whose color follows focus, and
 * treats Center or Enter as a click. The default unfocused color has zero alpha, so the border is
 * always drawn at the same width but is invisible until focus arrives.
 */
fun Modifier.dpadFocusable(
    onClick: () -> Unit,
    scrollPadding: Rect = Rect.Zero,
    focusChanged: (FocusState) -> Unit,
    focusRequester: FocusRequester? = null,
    borderColor: Color = Color(0x00F39C12),
    focusedBorderColor: Color = Color(0xFFF39C12),
    isClickable: Boolean = true,
): Modifier = composed {
    // A caller-supplied requester lets outside code move focus here; otherwise one is kept for the
    // life of this composed element. scrollPadding is accepted but not read here.
    val requester = focusRequester ?: remember { FocusRequester() }
    // Local focus flag that drives the border color.
    var isFocused by remember { mutableStateOf(false) }
    // focusRequester, onFocusChanged and onKeyEvent come before focusable, so they observe and
    // serve the focus target it adds.
    this
        .focusRequester(requester)
        .onFocusChanged {
            isFocused = it.isFocused
            // The caller's callback receives every focus state change, not just gains of focus.
            focusChanged(it)
        }
        .border(width = 2.dp, color = if (isFocused) focusedBorderColor else borderColor)
        .onKeyEvent { event ->
            // Center and Enter keys act as a click
            if (isClickable && event.type == KeyEventType.KeyUp &&
                (event.key == Key.DirectionCenter || event.key == Key.Enter)
            ) {
                // Acting only on KeyUp fires the click once per press, on release, and returning
                // true consumes that event.
                onClick()
                true
            } else {
                // Returning false lets arrow keys and other events pass through for focus
                // navigation. It also applies to every key when isClickable is false.
                false
            }
        }
        .focusable()
}

/**
 * Builds one of three labels. A time-left label takes precedence over withoutDate. Otherwise the
 * label is either "start - end" or "start - end • day month". The result is always trimmed.
 */
fun formSmartCatchupCardLabelString(
    startTimeString: String,
    endTimeString: String,
    startTime: Long,
    today: String,
    tomorrow: String,
    isTimeLeftLabel: Boolean,
    withoutDate: Boolean,
    context: Context,
    expirationTime: Long? = null,
): String {
    val label = if (isTimeLeftLabel) {
        // A null expiration counts as 0, so the remainder is negative and falls into the first
        // branch.
        val millisLeft = (expirationTime ?: 0L) - System.currentTimeMillis()
        val utils = DateFormatUtilsProvider.utils
        // Thresholds: 360 days, 30 days, 1 day, 1 hour
        val timeLeft = when {
            // A past or missing expiration gives a negative remainder, so empty text is passed into
            // the time_left string.
            millisLeft < 0L -> null
            // when takes the first match, so shared endpoints go to the earlier branch. Example:
            // exactly 31104000000 ms gives years and months, and exactly 2592000000 ms gives
            // months and days.
            millisLeft >= 31104000000L -> utils.getYearsMouthsFromMillis(
                millisLeft,
                localizator(R.string.year_marker),
                localizator(R.string.month_marker),
            )
            // Example: 45 days is 3888000000 ms, which falls here and is formatted as months and
            // days.
            millisLeft in 2592000000L..31104000000L -> utils.getMouthsDaysFromMillis(
                millisLeft,
                localizator(R.string.day_marker),
                localizator(R.string.month_marker),
            )
            millisLeft in 86400000L..2592000000L -> utils.getDayHoursFromMillis(
                millisLeft,
                localizator(R.string.day_marker),
                localizator(R.string.hour_marker),
            )
            millisLeft in 3600000L..86400000L -> utils.getHoursMinuteFromMillis(
                millisLeft,
                localizator(R.string.hour_marker),
                localizator(R.string.minute_marker),
            )
            // Under an hour only minutes are shown. Example: 1800000 ms goes to the minutes
            // formatter.
            millisLeft < 3600000L -> utils.getMinutesFromMillis(
                millisLeft,
                localizator(R.string.minute_marker),
            )
            else -> utils.getHoursMinuteFromMillis(
                millisLeft,
                localizator(R.string.hour_marker),
                localizator(R.string.minute_marker),
            )
        }
        // The formatted remainder, or an empty string, is inserted into the localized time_left
        // string.
        localizator(R.string.time_left, timeLeft.orEmpty())
    } else if (withoutDate) {
        startTimeString.trim() + " - " + endTimeString.trim()
    } else {
        // Start and end are trimmed before joining. A bullet with two spaces on each side
        // separates the times from the day and month taken from startTime.
        startTimeString.trim() + " - " + endTimeString.trim() + "  \u2022  " +
            DateFormatUtilsProvider.utils.formatMillisToDayMonth(startTime)
    }
    return label.trim()
}

/**
 * Formats a duration with only the largest units it needs. Examples: 3725000 ms gives "1:02:05",
 * 65000 ms gives "01:05", 5000 ms gives "00:05". Hours wrap modulo 24, so 86400000 ms gives
 * "00:00". Negative input makes every part zero or negative, so it also gives "00:00".
 */
fun formatToDigitalClock(millis: Long): String {
    val unit = TimeUnit.MILLISECONDS
    val hours = unit.toHours(millis).toInt() % 24
    val minutes = unit.toMinutes(millis).toInt() % 60
    val seconds = unit.toSeconds(millis).toInt() % 60
    // Hours are not zero-padded, while minutes and seconds always have two digits.
    if (hours > 0) {
        return String.format("%d:%02d:%02d", hours, minutes, seconds)
    }
    if (minutes > 0) {
        return String.format("%02d:%02d", minutes, seconds)
    }
    if (seconds > 0) {
        return String.format("00:%02d", seconds)
    }
    return "00:00"
}

/**
 * Reads the colors from the nearest LocalColors provider, so it works only inside composition.
 */
@Composable
fun getAppColors(): StbAppColors = LocalColors.current

@Composable
fun getAppDimens(): AppDimens = LocalDimens.current

/**
 * Fills the background with the default value of the dark background color from the current app
 * colors.
 */
@Composable
fun Modifier.provideDefaultBg(): Modifier = background(getAppColors().background.dark.defaultValue)
