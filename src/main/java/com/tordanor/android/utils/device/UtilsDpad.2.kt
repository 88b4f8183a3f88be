/*
 * Prepares every resource needed to draw a row of programs on a Canvas and supplies a focusable
 * card container. DrawMultiplyPrograms reads theme dimensions, colors, text styles, icon painters,
 * a text measurer and a pre-measured ellipsis during composition. It then opens a full-size Canvas
 * and forwards all of them, together with its own parameters, to DrawMultiplyPrograms1 inside the
 * draw scope. EpgCard wraps a TV Material Card in a padded Box and fixes its shape, colors, scale
 * and borders, so focus and press change only the colors.
 */
package com.tordanor.android.utils.device

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults

import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.nav_bar.AnchorBorderEvent
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarKit
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.media_ui.cast.StbTextMegaLargeBold

/**
 * None of the parameters is read here; each is only forwarded, so what it means is decided by
 * DrawMultiplyPrograms1.
 */
@Composable
fun DrawMultiplyPrograms(
    interval: TimeIntervalParams,
    cutoffLeftVisibility: Boolean,
    cutoffRightVisibility: Boolean,
    cutoffLeftWidth: Long,
    cutoffRightWidth: Long,
    programs: ListDto,
    getCurrentTimeX: (Long) -> Float,
    nowPlayAvailable: Boolean,
    totalWidth: Long,
    recordLockVisibility: Boolean,
) {
    // These values are read here in composition because they come from composable calls or
    // composition locals, which cannot be invoked inside the Canvas draw lambda.
    val textPadding = appDimens.value12dp
    val linePadding = appDimens.value4dp
    val lockPadding = appDimens.value3dp
    val rectPadding = appDimens.value32dp
    val rectTextPadding = appDimens.value24dp
    val rectCornerRadius = appDimens.catchUpCornerRadius
    val rectCornerRiend = appDimens.value20dp
    // The remembered measurer is kept across recompositions, so its layout cache survives from one
    // frame to the next.
    val textMeasurer = rememberTextMeasurer()
    val backGroundColor3dp = appColors.surface.dark3
    val backGroundColor2dp = appColors.surface.dark2
    val borderLineColor3 = appColors.border.secondary
    val backGroundColor = appColors.surface.dark
    // Both styles copy the theme typography with bold weight. The time style is also the one used
    // to measure the ellipsis below.
    val timeTextStyle = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
    val dayTextStyle = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold)
    val lockProgramImage = painterResource(R.drawable.catchup)
    val imagePlayIcon = painterResource(R.drawable.ic_redesign_play_epg)
    val secondaryTextColor = appColors.textAndIcons.secondary
    val primaryTextColor = appColors.textAndIcons.primary
    val catchUpAccentColor = appColors.additional.red3

    val langText = "..."
    val context = LocalContext.current
    // Measured once and reused for truncated titles
    val loadingLine = remember {
        textMeasurer.measure(
            text = langText,
            style = timeTextStyle,
        )
    }

    // The Canvas fills its parent's bounds, and its draw lambda uses the values captured above on
    // each draw pass.
    Canvas(modifier = Modifier.fillMaxSize()) {
        // The arguments are positional, so their order must match the callee's parameter list.
        // Swapping neighbours of the same type, such as the Dp paddings or the visibility flags,
        // would still compile but draw wrongly.
        DrawMultiplyPrograms1(
            linePadding,
            lockPadding,
            rectPadding,
            rectTextPadding,
            rectCornerRiend,
            textPadding,
            programs,
            backGroundColor2dp,
            cutoffRightVisibility,
            backGroundColor,
            backGroundColor3dp,
            recordLockVisibility,
            interval,
            catchUpAccentColor,
            imagePlayIcon,
            lockProgramImage,
            cutoffRightWidth,
            primaryTextColor,
            timeTextStyle,
            dayTextStyle,
            textMeasurer,
            nowPlayAvailable,
            context,
            getCurrentTimeX,
            totalWidth,
            borderLineColor3,
            cutoffLeftVisibility,
            cutoffLeftWidth,
            secondaryTextColor,
            loadingLine
        )
    }
}

/**
 * EpgCard sets no content of its own. The caller supplies the column content and the interaction
 * source that tracks focus and press.
 */
@Composable
fun EpgCard(
    modifier: Modifier,
    onClick: (() -> Unit)?,
    content: @Composable ColumnScope.() -> Unit,
    interactionSource: MutableInteractionSource
) {
    val cornerRadius = appDimens.value4dp
    val cardShape = RoundedCornerShape(cornerRadius)
    val titleFocusTextColor = appColors.textAndIcons.primary
    val titleDefaultBackgroundColor = appColors.surface.dark
    val titleTextColor = appColors.textAndIcons.secondary
    val overlayPadding = appDimens.value4dp

    // The padding goes on a fresh Modifier rather than the caller's, so it adds space outside the
    // card. The caller's size and focus modifiers apply to the Card itself.
    Box(modifier = Modifier.padding(overlayPadding), contentAlignment = Alignment.TopStart) {
        // The nullable onClick is wrapped so the Card always receives a non-null handler. When
        // onClick is null, a click does nothing.
        Card(
            // Click handler is re-created whenever the caller passes a different one
            onClick = remember(onClick) { { onClick?.invoke() } },
            modifier = modifier,
            shape = CardDefaults.shape(
                shape = cardShape,
                focusedShape = cardShape,
                pressedShape = cardShape,
            ),
            colors = CardDefaults.colors(
                containerColor = appColors.surface.dark3,
                contentColor = titleTextColor,
                focusedContainerColor = appColors.surface.dark2,
                focusedContentColor = titleFocusTextColor,
                pressedContainerColor = titleDefaultBackgroundColor,
            ),
            scale = CardDefaults.scale(
                scale = 1.0f,
                focusedScale = 1.0f
            ),
            border = CardDefaults.border(
                focusedBorder = Border.None,
                pressedBorder = Border.None
            ),
            interactionSource = interactionSource,
            content = content
        )
    }
}
