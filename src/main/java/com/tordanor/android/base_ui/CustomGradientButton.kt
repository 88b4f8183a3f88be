/*
 * Draws a rounded D-pad button for the set-top-box UI: a Row with an optional drawable icon and an
 * optional bold, centered title. The shape and backgrounds are built once and wrapped in
 * StbDpadColors, with the 135-degree accent gradient in the second slot and the translucent
 * surface fill in the first and third. Unless isNotFocusable is set, that object goes to
 * stbDpadFocusable together with buttonClick. The caller's modifier is applied after the height
 * and background but before the side padding.
 */
package com.tordanor.android.base_ui

import android.graphics.drawable.ColorDrawable
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.Coil
import coil.compose.rememberAsyncImagePainter
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextTitle3Bold

@Composable
fun CustomGradientButton(
    height: Dp? = null,
    modifier: Modifier = Modifier,
    @DrawableRes iconModel: Int? = null,
    text: String,
    buttonClick: () -> Unit,
    contentColor: Color? = null,
    iconSize: Size? = null,
    width: Dp? = null,
    maxWidth: Dp? = null,
    startPadding: Dp? = null,
    endPadding: Dp? = null,
    focusRequester: FocusRequester? = null,
    isSelected: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    isNotFocusable: Boolean = false,
) {
    val axisValue = getAppDimens().value8dp
    // remember has no keys, so the corner radius read on the first composition is kept even if
    // value8dp changes later.
    val shape = remember { RoundedCornerShape(axisValue) }
    val opacityLight10 = getAppColors().surface.opacityLight10
    val gradient = getAppColors().accent.primary.changeDarkGradientDegree(135f)
    // The gradient and opacityLight10 colors are also captured only once, so later theme changes
    // do not rebuild these modifiers.
    val dpadColors = remember {
        val focusBgModifier = Modifier
            .clip(shape)
            .background(gradient)
        val defaultBgModifier = Modifier.background(opacityLight10, shape)
        StbDpadColors(defaultBgModifier, focusBgModifier, defaultBgModifier)
    }
    // A null height falls back to 72dp, and each null side padding falls back to 40dp.
    val rowModifier = if (isNotFocusable) {
        // Not focusable: only the default background is drawn
        Modifier
            .height(height ?: getAppDimens().value72dp)
            .then(dpadColors.defaultBgMod)
            .then(modifier)
            .padding(start = startPadding ?: getAppDimens().value40dp, end = endPadding ?: getAppDimens().value40dp)
    } else {
        // buttonClick is wired only in this branch, so a button built with isNotFocusable never
        // reacts to clicks; focus changes are passed as a no-op.
        Modifier
            .height(height ?: getAppDimens().value72dp)
            .stbDpadFocusable(
                onClick = buttonClick,
                focusChanged = {},
                focusRequester = focusRequester,
                colors = dpadColors,
            )
            .then(modifier)
            .padding(start = startPadding ?: getAppDimens().value40dp, end = endPadding ?: getAppDimens().value40dp)
    }
    Row(
        modifier = rowModifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Int resource is loaded through a Coil loader derived from the app loader, showing a
        // black ColorDrawable on error. Icon size values are read as dp, so Size(18f, 18f) gives
        // an 18 by 18 dp icon; a null iconSize gives 20 by 24 dp.
        iconModel?.let {
            Icon(
                painter = rememberAsyncImagePainter(
                    iconModel,
                    imageLoader =
                    Coil.imageLoader(LocalContext.current).newBuilder()
                        .error(ColorDrawable(Color.Black.toArgb()))
                        .crossfade(true)
                        .build()
                ),
                contentDescription = null,
                modifier = Modifier.size(iconSize?.width?.dp ?: getAppDimens().value20dp, iconSize?.height?.dp ?: getAppDimens().value24dp),
                tint = contentColor ?: getAppColors().textAndIcons.primary
            )
        }
        // The 16dp gap appears only when both the icon and the text are shown.
        if (iconModel != null && text.isNotEmpty()) Spacer(
            Modifier.size(getAppDimens().value16dp)
        )
        // Empty text leaves an icon-only button.
        if (text.isNotEmpty()) StbTextTitle3Bold(
            text = text,
            color = contentColor ?: getAppColors().textAndIcons.primary,
            textAlign = TextAlign.Center
        )
    }
}
