/*
 * Draws three Compose pieces for an STB settings screen: a status row pairing a state icon with
 * text, a message card with two key images that scales in when shown, and a fixed-width bold
 * subtitle. Every label is a string resource translated through LocalAppLocalizator, and sizes and
 * colours come from getAppDimens and getAppColors. The card's scale follows an updateTransition
 * over BounceAnimationState, and a LaunchedEffect sets that state from isVisible.
 */
package com.tordanor.android.utils.device

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.settings_ui.presentation.stb.compose.BounceAnimationState
import com.tordanor.android.settings_ui.presentation.stb.compose.ConnectionItemState
import com.tordanor.media_ui.cast.StbTextBody2Regular
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold

/**
 * Draws one status line: an icon picked from state, then the translated text, indented value168dp
 * from the start.
 */
@Composable
fun StbSettingsConnectionCheckingItem(@StringRes textRes: Int, state: ConnectionItemState) {
    // This when is an expression, so it must cover every ConnectionItemState value, and a new enum
    // value will not compile until it gets a branch. SUCCESS and CONNECTED share the success icon,
    // and ERROR and DISCONNECTED share the error icon.
    val imageRes = when (state) {
        ConnectionItemState.EMPTY -> R.drawable.stb_v3_icon_small_notify_empty
        ConnectionItemState.CHECKING -> R.drawable.stb_v3_icon_small_notify_refresh
        ConnectionItemState.SUCCESS -> R.drawable.stb_v3_icon_small_notify_success
        ConnectionItemState.CONNECTED -> R.drawable.stb_v3_icon_small_notify_success
        ConnectionItemState.ERROR -> R.drawable.stb_v3_icon_small_notify_error
        ConnectionItemState.DISCONNECTED -> R.drawable.stb_v3_icon_small_notify_error
    }
    // Only the "refresh" icon spins while the check is in progress
    val isAnimated = imageRes == R.drawable.stb_v3_icon_small_notify_refresh
    // The infinite transition runs in every state, even when nothing spins. With the default
    // restart mode, angle climbs linearly from 0 to 360 every 1500 ms and then jumps back to 0, so
    // at 750 ms the icon sits at 180 degrees.
    val infiniteTransition = rememberInfiniteTransition("")
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1500, easing = LinearEasing),
        ), "",
    )

    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        Box(
            modifier = Modifier
                .padding(start = getAppDimens().value168dp)
                .size(getAppDimens().value32dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                modifier = Modifier
                    .graphicsLayer {
                        // angle is read inside the graphicsLayer block, so each frame updates only
                        // the layer and not the whole composable. When the icon is not animated,
                        // rotationZ stays at its default of 0.
                        if (isAnimated) {
                            rotationZ = angle
                        }
                    }
                    .size(getAppDimens().value32dp),
                painter = painterResource(id = imageRes), contentDescription = "",
            )
        }

        // The text starts 16dp after the 32dp icon box and uses the secondary text colour.
        StbTextBody2Regular(
            modifier = Modifier.padding(start = getAppDimens().value16dp),
            text = LocalAppLocalizator.current.translateStringRes(textRes),
            color = getAppColors().textAndIcons.secondary,
        )
    }
}

/**
 * Shows a card with the images keyDownRes and keyRightRes beside the translated text while
 * isVisible is true, scaling it from 0 to full size.
 */
@Composable
fun StbSettingsNetworkMessage(
    @StringRes textRes: Int,
    isVisible: Boolean = false,
    keyDownRes: Int,
    keyRightRes: Int,
    @StringRes resourceId: Int? = null,
) {
    // When resourceId is given, its translation goes on a second line under the textRes text;
    // otherwise only textRes is shown.
    val displayText = if (resourceId != null) {
        LocalAppLocalizator.current.translateStringRes(textRes) + "\n" + LocalAppLocalizator.current.translateStringRes(resourceId)
    } else {
        LocalAppLocalizator.current.translateStringRes(textRes)
    }
    // The state starts hidden and changes only through the LaunchedEffect below. So when the card
    // first appears, the target flips after the first composition and the scale animates from 0 to
    // 1.
    val visibilityState = remember { mutableStateOf(BounceAnimationState.StageHidden) }
    val transitionState = updateTransition(visibilityState.value, label = "animation")

    // The scale is 0 in the hidden stage and 1 in the shown stage, and NetworkMessageScaleSpec
    // sets the timing between them.
    val scaleTransition = transitionState.animateFloat(
        label = "",
        transitionSpec = { NetworkMessageScaleSpec },
        targetValueByState = {
            when (it) {
                BounceAnimationState.StageHidden -> 0f
                BounceAnimationState.StageShowed -> 1f
            }
        }
    )

    // Keyed on isVisible, so the effect runs again on each change of the flag and retargets the
    // transition.
    LaunchedEffect(isVisible) {
        visibilityState.value =
            if (isVisible) BounceAnimationState.StageShowed else BounceAnimationState.StageHidden
    }

    // Enter and exit are both None, so the content leaves as soon as isVisible becomes false, and
    // only the growing scale is seen.
    AnimatedVisibility(
        visible = isVisible,
        enter = EnterTransition.None,
        exit = ExitTransition.None,
    ) {
        // The layer wraps the padding, so the outer margins scale together with the card. The
        // background is the secondary fill at 80% alpha, with no elevation.
        Card(
            modifier = Modifier
                .graphicsLayer {
                    scaleY = scaleTransition.value
                    scaleX = scaleTransition.value
                    // A pivot of (0.5, 0) keeps the top centre fixed, so the card grows downward
                    // from its top edge.
                    transformOrigin = TransformOrigin(0.5f, 0f)
                }
                .padding(horizontal = getAppDimens().value32dp, vertical = getAppDimens().value8dp),
            backgroundColor = getAppColors().fillAndStroke.secondary.copy(alpha = 0.8f),
            elevation = 0.dp
        ) {
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(horizontal = getAppDimens().value24dp, vertical = getAppDimens().value16dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The two key images and the text share one vertically centred row, with an extra
                // 8dp of padding below it.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(bottom = getAppDimens().value8dp)
                ) {
                    Image(painter = painterResource(id = keyDownRes), contentDescription = "")
                    Image(painter = painterResource(id = keyRightRes), contentDescription = "")
                    StbTextBody2Regular(
                        modifier = Modifier,
                        color = getAppColors().textAndIcons.primary,
                        text = displayText,
                    )
                }
            }
        }
    }
}

/**
 * Draws a bold title inside a 384dp-wide box. The default modifier indents it 168dp, the same
 * start as the status icon in StbSettingsConnectionCheckingItem. A caller who passes its own
 * modifier replaces that indent entirely.
 */
@Composable
fun StbSettingsSubTitleText(
    @StringRes textRes: Int,
    paintingAlignment: TextAlign = TextAlign.Left,
    modifier: Modifier = Modifier.padding(start = getAppDimens().value168dp),
    color: Color = getAppColors().textAndIcons.primary,
) {
    // focusable(false) on both the box and the text means neither of them adds a focus target.
    Box(
        modifier = modifier
            .width(getAppDimens().value384dp)
            .focusable(false), contentAlignment = Alignment.TopStart
    ) {

        StbTextTitle0_1Bold(
            modifier = Modifier
                .focusable(false)
                .wrapContentWidth(),
            color = color,
            text = LocalAppLocalizator.current.translateStringRes(textRes),
            textAlign = paintingAlignment,
        )
    }
}
