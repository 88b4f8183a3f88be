/*
 * Shared row building blocks for the STB settings pages: a two-column title-value row, a
 * connection-check row whose icon spins while refreshing, a message that bounces in when shown,
 * and a subtitle that cannot take focus. Texts are looked up by string resource id through
 * LocalAppLocalizator, and sizes and colors come from appDimens and appColors. Icons and animation
 * stages are chosen by enum ordinal, so the order of the ConnectionItemState and
 * BounceAnimationState constants is part of how these rows behave.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.settings_ui.presentation.stb.compose.BounceAnimationState
import com.tordanor.android.settings_ui.presentation.stb.compose.ConnectionItemState

/**
 * startPadding is applied before the width, so it adds to the 784dp rather than eating into it. A
 * 24dp start padding makes the row take 808dp in total.
 */
@Composable
fun StbSettingsAccountDetailsItem(
    titleRes: Int,
    detailValue: String,
    startPadding: Dp = 0.dp,
) {
    Row(
        modifier = Modifier
            .padding(start = startPadding)
            .width(appDimens.value784dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Takes 40% of the 784dp row for the title; the next Row fills the width left
        // over.
        Row(modifier = Modifier.fillMaxWidth(0.4f)) {
            StbTextBody1Bold(
                LocalAppLocalizator.current.engine.translateById(titleRes),
                appColors.textAndIcons.primary,
            )
        }
        // Gets the remaining 60%: 784 × 0.4 = 313.6dp for the title leaves 470.4dp here for the
        // value.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            // The style fixes 11sp, right-aligned text, so values of different lengths all end at
            // the row's right edge.
            StbTextBody1Regular(
                text = detailValue,
                color = appColors.textAndIcons.secondary,
                style = TextStyle(
                    color = Color(0xFFB3B3B3),
                    fontSize = 11.sp,
                    fontWeight = FontWeight(200),
                    fontFamily = FontFamily(Font(R.font.product_sans)),
                    textAlign = TextAlign.Right,
                    lineHeight = 15.sp,
                ),
            )
        }
    }
}

/**
 * One status line of a connection check: a 32dp state icon indented 168dp, followed by the
 * translated title.
 */
@Composable
fun StbSettingsConnectionCheckingItem(titleRes: Int, state: ConnectionItemState) {
    // The mapping follows ConnectionItemState declaration order, so reordering that enum
    // changes the icons. States 2 and 3 share the success icon, and states 4 and 5 share
    // the error icon.
    val iconRes = when (state.ordinal) {
        0 -> R.drawable.stb_v3_icon_small_notify_empty
        1 -> R.drawable.stb_v3_icon_small_notify_refresh
        2, 3 -> R.drawable.stb_v3_icon_small_notify_success
        4, 5 -> R.drawable.stb_v3_icon_small_notify_error
        else -> throw NoWhenBranchMatchedException()
    }
    // Derived from the chosen icon, not from the state directly, so only ordinal 1 spins.
    val isRefreshing = iconRes == R.drawable.stb_v3_icon_small_notify_refresh
    // The spin runs without end, one linear turn every 1500 ms. It is always running, but
    // it only turns the icon while the refresh icon is shown.
    val rotation = rememberInfiniteTransition(label = "").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 1500, easing = LinearEasing)),
        label = "",
    )
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .padding(start = appDimens.value168dp)
                .size(appDimens.value32dp),
            contentAlignment = Alignment.Center,
        ) {
            // The rotation is read inside the graphicsLayer block, so each animation frame redraws
            // the layer without recomposing the row. Non-refreshing icons stay at 0 degrees.
            Image(
                painter = painterResource(iconRes),
                contentDescription = "",
                modifier = Modifier
                    .graphicsLayer { rotationZ = if (isRefreshing) rotation.value else 0f }
                    .size(appDimens.value32dp),
            )
        }
        // The title sits 16dp after the icon.
        StbTextBody2Regular(
            text = LocalAppLocalizator.current.engine.translateById(titleRes),
            color = appColors.textAndIcons.secondary,
            modifier = Modifier.padding(start = appDimens.value16dp),
        )
    }
}

@Composable
fun StbSettingsNetworkMessage(
    messageRes: Int,
    isVisible: Boolean,
    iconRes: Int,
    textColor: Int,
    secondMessageRes: Int?,
) {
    // With a second message the two translations are joined by a newline, giving a two-line text.
    // Otherwise only messageRes is shown.
    val message = if (secondMessageRes != null) {
        LocalAppLocalizator.current.engine.translateById(messageRes) + "\n" +
            LocalAppLocalizator.current.engine.translateById(secondMessageRes)
    } else {
        LocalAppLocalizator.current.engine.translateById(messageRes)
    }
    // Starts hidden so the first showing bounces up from scale 0.
    val animationState = remember { mutableStateOf(BounceAnimationState.StageHidden) }
    // The transition animates whenever animationState changes, starting from the hidden stage it
    // was created with.
    val transition = updateTransition(animationState.value, label = "animation")
    // Hidden stage scales to nothing, the other stage bounces to full size
    val scale = transition.animateFloat(transitionSpec = { spring(dampingRatio = 0.2f) }) { stage ->
        when (stage.ordinal) {
            0 -> 0f
            1 -> 1f
            else -> throw NoWhenBranchMatchedException()
        }
    }
    // The stage is switched after composition, so the first visible frame starts at scale 0 and
    // springs up. Example: isVisible true selects values()[1], the full-size stage.
    LaunchedEffect(isVisible) {
        animationState.value =
            if (isVisible) BounceAnimationState.values()[1] else BounceAnimationState.StageHidden
    }
    // Enter and exit transitions are turned off, so the bounce is the only visible
    // animation. When hidden, the content leaves at once without shrinking.
    AnimatedVisibility(
        visible = isVisible,
        enter = EnterTransition.None,
        exit = ExitTransition.None,
    ) {
        // graphicsLayer scales around the center and does not change layout size, so the bounce
        // never pushes the neighbouring rows.
        Row(
            modifier = Modifier.graphicsLayer {
                scaleX = scale.value
                scaleY = scale.value
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(painter = painterResource(iconRes), contentDescription = "")
            StbTextBody2Regular(text = message, color = Color(textColor))
        }
    }
}

/**
 * A title line fixed at 384dp wide. Its default modifier indents it 168dp, the same indent as the
 * connection rows. A caller that passes its own modifier drops that indent. Both the box and the
 * text are non-focusable, so D-pad navigation skips them.
 */
@Composable
fun StbSettingsSubTitleText(
    titleRes: Int,
    textAlign: TextAlign = TextAlign.Left,
    modifier: Modifier = Modifier.padding(start = appDimens.value168dp),
    color: Color = appColors.textAndIcons.primary,
) {
    Box(
        modifier = modifier
            .width(appDimens.value384dp)
            .focusable(false)
    ) {
        StbTextTitle0_1Bold(
            text = LocalAppLocalizator.current.engine.translateById(titleRes),
            modifier = Modifier
                .focusable(false)
                .wrapContentWidth(),
            color = color,
            textAlign = textAlign,
        )
    }
}
