/*
 * Draws a round microphone button that pulses while listening. A tap either starts voice input
 * directly or first asks for the RECORD_AUDIO permission. An infinite transition drives the scale.
 * The permission launcher's result goes to onClick when granted and to onShowError when refused.
 * The remembered click handler chooses between the two paths from requestPermission.
 */
package com.tordanor.android.base_ui.global_search.mobile

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

@Composable
fun MobileMicrophoneButtonNew(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    animDuration: Int = 1000,
    minScale: Float = 1f,
    maxScale: Float = 1.3f,
    iconSize: Dp = appDimens.value20dp,
    isListening: Boolean,
    requestPermission: Boolean,
    contentColor: Color = appColors.textAndIcons.constantLight,
    containerColor: Color,
    onShowError: () -> Unit
) {
    val infinite  = rememberInfiniteTransition("pulse")
    // When not listening, both ends are 1f, so the transition keeps running but the scale stays at
    // 1. While listening, it moves from minScale to maxScale and back; with the defaults that is
    // 1f to 1.3f over 1000 ms each way.
    val scale = infinite.animateFloat(
        initialValue  = if (isListening) minScale else 1f,
        targetValue   = if (isListening) maxScale else 1f,
        animationSpec = infiniteRepeatable(
            animation  = tween(durationMillis = animDuration, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulse_scale"
    )

    val context = LocalContext.current

    // The launcher is registered during composition, before any click can launch it, and its
    // callback runs after the system permission dialog closes.
    val micPermissionLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (granted) {
                // Called only after the grant, so voice input starts as soon as the user allows
                // the microphone, without a second tap.
                onClick.invoke()
            } else {
                onShowError.invoke()
            }
        }

    // Asks for the microphone permission first when required, otherwise starts right away
    val onButtonClick = remember(requestPermission, onClick) {
        {
            // Remembered with requestPermission and onClick as keys, so it is rebuilt when either
            // of them changes.
            if (requestPermission) {
                micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            } else {
                onClick.invoke()
            }
        }
    }

    Button(
        onClick = onButtonClick,
        enabled = enabled,
        modifier = modifier
            .scale(scale.value)
            .graphicsLayer(clip = false)
            .semantics {
                contentDescription = "Voice input"
            },
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isListening) {
                // While listening, the container takes the primary accent at 85% opacity, the same
                // colour used when disabled, so a disabled button looks like a listening one.
                appColors.accent.primary.startColor.copy(alpha = 0.85f)
            } else containerColor,
            contentColor = contentColor,
            disabledContainerColor = appColors.accent.primary.startColor.copy(alpha = 0.85f)
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        // The button has zero content padding, so iconSize alone sets how much of the circle the
        // icon fills.
        Icon(
            modifier = Modifier.size(iconSize),
            painter = painterResource(id = R.drawable.mobile_microphone),
            contentDescription = "Voice input"
        )
    }
}
