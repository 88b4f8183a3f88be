/*
 * Renders a horizontal button row for a D-pad driven screen. The row holds an optional tinted icon
 * loaded through Coil and an optional text label, with a gap between them only when both are
 * shown. Focus, click, scale and background handling come from the stbDpadFocusable modifier. That
 * modifier receives the index and the selected-index, shared-event and local-focus callbacks
 * unchanged. Dimensions and colors are read from getAppDimens and getAppColors on each
 * composition, while the shape, background modifiers and image loader are remembered.
 */
package com.tordanor.android.base_ui.compose.stb

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.SingletonImageLoader
import coil3.compose.rememberAsyncImagePainter
import coil3.request.crossfade
import coil3.asImage
import com.tordanor.android.base_ui.compose.common.ProductSans
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadScales
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import kotlin.reflect.KFunction

/**
 * With a null icon and an empty text, the row renders only its height, padding and focus
 * background.
 */
@Composable
fun CustomGradientButtonFakeFocus(
    buttonHeight: Dp? = null,
    modifier: Modifier = Modifier,
    icon: Int?,
    text: String,
    buttonClick: () -> Unit,
    unisizedIcon: Size? = null,
    topPadding: Dp? = null,
    bottomPadding: Dp? = null,
    startPadding: Dp? = null,
    endPadding: Dp? = null,
    focusChanged: (hasFocus: Boolean) -> Unit = {},
    index: Int,
    getSelectedIndexLocalFocusItem: () -> Int,
    sharedEvents: KFunction<Unit>,
    updateLocalFocusedItem: (Int) -> Unit,
    isDisabled: Boolean = false,
) {
    val cornerRadius = getAppDimens().value8dp
    // Remembered without keys, so the shape keeps the corner radius read on the first composition.
    val shape = remember { RoundedCornerShape(cornerRadius) }
    val disabledBackgroundColor = getAppColors().surface.opacityLight10
    val enabledBackgroundColor = getAppColors().accent.primary.changeDarkGradientDegree(135f)
    // Also remembered without keys. The disabled background is passed in the first and third
    // positions, and the accent-based enabled background, clipped to the same shape, is passed in
    // the second.
    val dpadColors = remember {
        val enableBackground = Modifier.clip(shape).background(enabledBackgroundColor)
        val disabledBackground = Modifier.background(disabledBackgroundColor, shape)
        StbDpadColors(
            disabledBackground,
            enableBackground,
            disabledBackground
        )
    }

    // A null buttonHeight falls back to the theme's value72dp.
    val defaultHeight = buttonHeight ?: getAppDimens().value72dp
    val scales = StbDpadScales(1.1f)

    val modifierWithFake: Modifier

    // The caller's modifier is chained after the height and D-pad focus handling, so it cannot
    // replace them. This function's focusChanged is forwarded here.
    modifierWithFake = Modifier
        .height(defaultHeight)
        .stbDpadFocusable(
            focusChanged = focusChanged,
            colors = dpadColors,
            scales = scales,
            selectedFunc = getSelectedIndexLocalFocusItem,
            index = index,
            click = buttonClick,
            sharedEvents = sharedEvents,
            updateLocalFocusedItem = updateLocalFocusedItem,
            isDisabled = isDisabled,
        )
        .then(modifier)

    // These shadow the parameters, so a null start or end padding becomes value40dp on that side.
    val endPadding = endPadding ?: getAppDimens().value40dp
    val startPadding = startPadding ?: getAppDimens().value40dp

    // Padding is chained after the caller's modifier, so it insets the icon and text inside the
    // sized, focusable area instead of widening that area.
    Row(
        modifier = modifierWithFake
            .padding(start = startPadding, end = endPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            // The application context is used so that the remembered loader holds no reference to
            // an activity context.
            val context = LocalContext.current.applicationContext
            // Shows a black image when the icon can't be loaded
            val imageLoader = remember {
                // newBuilder starts from the shared singleton loader and keeps its setup, and
                // crossfade(true) fades the image in once it has loaded.
                SingletonImageLoader.get(context)
                    .newBuilder()
                    .error(ColorDrawable(Color.Black.toArgb()).asImage())
                    .crossfade(true)
                    .build()
            }
            // icon is passed as an Int model, which Coil resolves as an Android resource id.
            val painter = rememberAsyncImagePainter(model = icon, imageLoader = imageLoader)

            val iconColor = getAppColors().textAndIcons.primary
            // The Size floats are taken as dp values, so Size(18f, 16f) gives an 18dp by 16dp
            // icon, while a null unisizedIcon gives value20dp by value24dp.
            val iconSizeWidth = unisizedIcon?.let {
                it.width.dp
            } ?: getAppDimens().value20dp
            val iconSizeHeight = unisizedIcon?.let {
                it.height.dp
            } ?: getAppDimens().value24dp
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(width = iconSizeWidth, height = iconSizeHeight),
                tint = iconColor
            )
        }
        // The spacer appears only when both parts render, so a lone icon or a lone label has no
        // extra gap.
        if (icon != null && text.isNotEmpty()) {
            Spacer(modifier = Modifier.width(getAppDimens().value16dp))
        }
        if (text.isNotEmpty()) {
            val textColor = getAppColors().textAndIcons.primary
            // The text color matches the icon tint, so both parts use textAndIcons.primary.
            Text(text, color = textColor, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleSmall)
        }
    }
}
