/*
 * Draws a fixed-size button row that can take D-pad focus, with an optional tinted icon and a
 * translated bold title. When enabled, stbDpadFocusable receives the remembered colors, the focus
 * requester and a focus callback. That callback writes the local focus state, which switches the
 * icon and text color between primary and secondary, and then passes the flag on to
 * onFocusChanged. When not enabled, the row gets only a translucent rounded background and no
 * focus or click handling.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbBundleItemPreviewContentRealFocus
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextBody1Bold
import com.tordanor.media_ui.cast.StbTextTitle3Bold

/**
 * The width and height default to app dimensions. iconStartPadding insets all of the row's content
 * from its start edge, while textStartPadding insets only the title.
 */
@Composable
fun StbButton(
    enabled: Boolean,
    textRes: Int,
    iconRes: Int? = null,
    iconStartPadding: Dp = 0.dp,
    textStartPadding: Dp = 0.dp,
    flag: Boolean,
    width: Dp = getAppDimens().value320dp,
    height: Dp = getAppDimens().value72dp,
    onClick: () -> Unit,
    requester: FocusRequester? = null,
    onFocusChanged: (Boolean) -> Unit = {}
) {
    // Holds whether the button is focused. Only the focus callback writes it, so it starts false
    // and changes only while the button is enabled.
    val state = remember { mutableStateOf(false) }
    val cornerRadius = getAppDimens().value8dp
    val shape = remember { RoundedCornerShape(cornerRadius) }
    var colors = getAppColors()
    // Built once on first composition, so it keeps the colors and shape from that composition. The
    // focused and disabled entries use the same translucent surface, and the enabled entry clips
    // to the shape and fills with the accent primary color after changeDarkGradientDegree(135f).
    val dPadColors = remember {
        StbDpadColors(
            focused = Modifier.background(colors.surface.opacityLight10, shape),
            enabled = Modifier
                .clip(shape)
                .background(colors.accent.primary
                    .changeDarkGradientDegree(135f), shape),
            disabled = Modifier.background(colors.surface.opacityLight10, shape)
        )
    }
    val textColor = if (state.value) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.secondary
    // A requester passed in on first composition is kept; otherwise a new one is created here. A
    // different requester passed in later is not picked up.
    val focusRequester = remember { requester ?: FocusRequester() }

    Row(
        modifier = Modifier
            .width(width)
            .height(height)
            .then(
                if (enabled) {
                    // Keyed on onFocusChanged, so a new callback produces a new lambda. This
                    // remember sits inside the enabled branch, so toggling enabled drops the
                    // remembered lambda and creates it again.
                    val disabledModifier = remember(onFocusChanged) { { isFocused: Boolean -> state.value = isFocused; onFocusChanged(isFocused) } }
                    Modifier.stbDpadFocusable(
                        focusRequester = focusRequester,
                        colors = dPadColors,
                        disabled = disabledModifier,
                        onSelectClick = onClick,
                    )
                } else {
                    // Rows that are not enabled get the same rounded translucent background but no
                    // focus, click or clip modifiers.
                    Modifier.background(colors.surface.opacityLight10, shape)
                }
            )
            .padding(start = iconStartPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (iconRes != null) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = "",
                modifier = Modifier.size(getAppDimens().value29dp),
                colorFilter = ColorFilter.tint(textColor)
            )
        }
        // The title is translated from textRes during composition and uses the same textColor as
        // the icon tint.
        val localizator = LocalAppLocalizator.current
        StbTextTitle3Bold(
            text = localizator.translateStringRes(textRes),
            color = textColor,
            modifier = Modifier.padding(start = textStartPadding),
            textAlign = TextAlign.Center
        )
    }
}
