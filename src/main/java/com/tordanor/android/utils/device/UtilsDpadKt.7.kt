/*
 * Provides two Compose UI pieces and a no-op key-event handler constant. DrawSingleProgram paints
 * a program cell directly on a Canvas: it picks a fill from the focus, past and live flags,
 * outlines live cells, optionally draws a tinted play icon, and fits the title on one ellipsized
 * line. MobileTvShowEpisodeCardWithTextPlayer wraps an episode thumbnail card in a clickable,
 * optionally tinted box and stacks the episode number and name below it. The two composables share
 * no state; both read colors and sizes from appColors and appDimens.
 */
package com.tordanor.android.utils.device

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.cardSizeForEpisodeTypePlayerSmall
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.MobileTvShowEpisodeCard

/**
 * Ignores every key event it receives, so it can be passed wherever a handler of this type is
 * required but no reaction is wanted.
 */
val DO_NOTHING_HANDLER: (InputEventCallback.InputDeviceKeyEvent) -> Unit = {}

@Composable
fun DrawSingleProgram(
    title: String,
    hasCatchup: Boolean,
    isFocused: Boolean,
    isPast: Boolean,
    isLive: Boolean,
) {
    val value3dp = appDimens.value3dp
    val value4dp = appDimens.value4dp
    val value32dp = appDimens.value32dp
    val value24dp = appDimens.value24dp
    val value20dp = appDimens.value20dp
    val textMeasurer = rememberTextMeasurer()
    var backgroundColor = appColors.surface.dark3
    val borderColor = appColors.border.secondary
    val focusedColor = appColors.surface.dark2
    val pastColor = appColors.surface.dark
    val textStyle = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
    val playIcon = painterResource(R.drawable.ic_redesign_play_epg)
    val secondaryTextColor = appColors.textAndIcons.secondary
    val primaryTextColor = appColors.textAndIcons.primary
    // Focus outranks past, but a live cell never takes the focused fill. For example, focused and
    // live gives dark3 plus the border, and focused and past gives dark2.
    if (isFocused && !isLive) {
        backgroundColor = focusedColor
    } else if (isPast) {
        backgroundColor = pastColor
    }
    Canvas(modifier = Modifier.fillMaxSize()) {
        val cornerRadius = CornerRadius(value4dp.toPx())
        drawRoundRect(color = backgroundColor, cornerRadius = cornerRadius)
        if (isLive) {
            // The stroke is drawn after the fill, so the outline sits on top of the background and
            // marks the live program.
            drawRoundRect(color = borderColor, cornerRadius = cornerRadius, style = Stroke(width = value3dp.toPx()))
        }
        // Text and icon tint follow focus alone, so a focused live cell still gets primary-colored
        // content even though its background stays unchanged.
        val contentColor = if (isFocused) primaryTextColor else secondaryTextColor
        val horizontalPadding = value20dp.toPx()
        var textStart = horizontalPadding
        // The icon is centered vertically at the left padding, and the title start moves past it
        // by value32dp. With value20dp = 60px, value24dp = 72px and value32dp = 96px, the icon
        // spans 60–132px and the text starts at 156px.
        if (hasCatchup) {
            val iconSize = value24dp.toPx()
            translate(left = horizontalPadding, top = (size.height - iconSize) / 2) {
                with(playIcon) {
                    draw(Size(iconSize, iconSize), colorFilter = ColorFilter.tint(contentColor))
                }
            }
            textStart += value32dp.toPx()
        }
        // Measuring inside the draw block lets the width come from the actual canvas size;
        // maxLines = 1 with Ellipsis cuts long titles to one line.
        val textLayout = textMeasurer.measure(
            text = title,
            style = textStyle.copy(color = contentColor),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            constraints = Constraints(
                maxWidth = (size.width - textStart - horizontalPadding).toInt().coerceAtLeast(0)
            ),
        )
        // Centers the text vertically using the measured layout height rather than the font size.
        drawText(textLayout, topLeft = Offset(textStart, (size.height - textLayout.size.height) / 2))
    }
}

/**
 * The opt-in is required by combinedClickable, which handles both the tap and the long-press
 * callbacks.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MobileTvShowEpisodeCardWithTextPlayer(
    episode: TvShowEpisode,
    isSelected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // Only a selected card gets the light translucent tint; otherwise the rounded background is
    // transparent but still present.
    val backgroundColor = if (isSelected) appColors.surface.opacityLight10 else Color.Transparent
    Box(
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(appDimens.value12dp))
            .combinedClickable(role = Role.Button, onLongClick = onLongClick, onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        val cardSize = cardSizeForEpisodeTypePlayerSmall
        // matchParentSize makes the column fill the box without changing the box's own measured
        // size. Content is centered vertically, the card is centered horizontally, and the text is
        // left-aligned.
        Column(
            modifier = Modifier
                .matchParentSize()
                .padding(appDimens.value6dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // Arguments are positional, so their order must match MobileTvShowEpisodeCard's
            // parameters. A null watched value is passed as false.
            MobileTvShowEpisodeCard(
                episode.backgroundImageUrl,
                episode.purchaseInfo,
                episode.free,
                Modifier
                    .width(cardSize.width)
                    .height(cardSize.height)
                    .align(Alignment.CenterHorizontally),
                episode.length,
                episode.latestPosition,
                true,
                episode.watched ?: false,
            )
            Spacer(modifier = Modifier.height(appDimens.value4dp))
            // Episodes with id -1 show only the thumbnail, with no number or title text beneath
            // it.
            if (episode.id != -1) {
                TextReserveR1B12Regular(
                    text = LocalAppLocalizator.current.translateStringRes(
                        R.string.episode_number,
                        episode.displayNumber
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    color = appColors.textAndIcons.secondary,
                    textAlign = TextAlign.Left,
                )
                Spacer(modifier = Modifier.height(appDimens.value2dp))
                // A null name renders as an empty line rather than being skipped, which keeps the
                // layout height the same as for named episodes.
                TextTitle1B14Bold(
                    text = episode.name ?: "",
                    modifier = Modifier.fillMaxWidth(),
                    color = appColors.textAndIcons.primary,
                    textAlign = TextAlign.Left,
                    maxLines = 1,
                )
            }
        }
    }
}
