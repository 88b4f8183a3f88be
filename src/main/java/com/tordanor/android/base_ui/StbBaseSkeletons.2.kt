/*
 * Builds two Compose pieces for set-top-box screens: a button whose focus is driven by an index
 * comparison instead of real view focus, and a small "live" badge. CustomGradientButtonFakeFocus
 * builds a shape and a set of backgrounds, then passes its index, the selected-index getter, the
 * shared event function, the click and those backgrounds to stbFakeDpadFocusableForNormalItems.
 * The caller decides which index counts as selected and is told of changes through
 * updateLocalFocusedItem. An optional icon and text sit in a centered row, and null sizes fall
 * back to app dimensions. LiveEventsLiveIndicator places a red dot beside a localized label.
 */
package com.tordanor.android.base_ui

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.Coil
import coil.compose.rememberAsyncImagePainter
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadScales
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbFakeDpadFocusableForNormalItems
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextBody1Bold
import java.util.Locale
import kotlin.reflect.KFunction

@Composable
fun CustomGradientButtonFakeFocus(
    height: Dp? = null,
    modifier: Modifier = Modifier,
    icon: Int? = null,
    text: String,
    buttonClick: () -> Unit,
    contentColor: Color? = null,
    iconSize: Size? = null,
    textPaddingHorizontal: Dp? = null,
    textPaddingVertical: Dp? = null,
    startPadding: Dp? = null,
    endPadding: Dp? = null,
    textNeedHyphen: Boolean = false,
    focusChanged: (Boolean) -> Unit = {},
    index: Int,
    getSelectedIndexLocalFocusItem: () -> Int,
    sharedEvents: KFunction<Boolean>,
    updateLocalFocusedItem: (Int) -> Unit,
    focusDisabled: Boolean = false,
) {
    val value8dp = getAppDimens().value8dp
    // The remember has no keys, so the shape is built once; a later change to value8dp does not
    // rebuild it.
    val shape = remember { RoundedCornerShape(value8dp) }
    val regularColors = getAppColors()
    val mainButtonColor = regularColors.surface.opacityLight10
    val mainButtonGradient = regularColors.accent.primary.changeDarkGradientDegree(dgree = 135f)

    // Also keyless, so both backgrounds are captured on first composition and later theme color
    // changes are not picked up. The gradient slot is clipped to the shape first because a brush
    // background does not take a shape here, while the plain slots pass the shape directly.
    val colors = remember {
        val gradientBackground = Modifier.clip(shape).background(mainButtonGradient)
        val plainBackground = Modifier.background(mainButtonColor, shape)
        StbDpadColors(plainBackground, gradientBackground, plainBackground)
    }
    // The caller's modifier is chained after the focus modifier, and the horizontal padding comes
    // last so it insets the row content; start and end each default to value40dp on their own.
    val mainModifier = Modifier
        .height(height ?: getAppDimens().value72dp)
        .stbFakeDpadFocusableForNormalItems(
            selectedFunc = getSelectedIndexLocalFocusItem,
            index = index,
            sharedEvents = sharedEvents,
            updateLocalFocusedItem = updateLocalFocusedItem,
            focusDisabled = focusDisabled,
            click = buttonClick,
            colors = colors,
            scales = StbDpadScales(
                scaleFocused = 1.1f,
            ),
        )
        .then(modifier)
        .padding(
            end = (endPadding ?: getAppDimens().value40dp),
            start = (startPadding ?: getAppDimens().value40dp),
        )
    // A single color serves as both the icon tint and the text color, so contentColor changes both
    // together.
    val iconTextColor = contentColor ?: regularColors.textAndIcons.primary
    Row(
        modifier = mainModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon resource id is loaded through a builder derived from the app's Coil loader,
        // with crossfade and a black drawable shown on error.
        icon?.let {
            val painter = rememberAsyncImagePainter(
                model = icon,
                imageLoader = Coil.imageLoader(LocalContext.current).newBuilder()
                    .error(ColorDrawable(Color.Black.toArgb()))
                    .crossfade(true)
                    .build(),
            )
            // iconSize floats are read as dp with separate fallbacks, e.g. a null size gives 20dp
            // by 24dp, and Size(16f, 16f) gives 16dp by 16dp.
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(
                    width = (iconSize?.width?.dp ?: getAppDimens().value20dp),
                    height = (iconSize?.height?.dp ?: getAppDimens().value24dp),
                ),
                tint = iconTextColor,
            )
        }
        // The 16dp gap appears only when both parts exist, e.g. an icon with empty text renders
        // the icon alone without trailing space.
        val needSpace = icon != null && text.isNotEmpty()
        if (needSpace) {
            Spacer(modifier = Modifier.size(getAppDimens().value16dp))
        }
        // Empty text draws nothing, which gives an icon-only button.
        if (text.isNotEmpty()) {
            Text(
                text = text,
                color = iconTextColor,
                style = MaterialTheme.typography.titleSmall,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
fun LiveEventsLiveIndicator() {
    Row(
        modifier = Modifier.padding(
            top = getAppDimens().value4dp,
            bottom = getAppDimens().value24dp
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An 8dp filled circle in red3 serves as the live dot.
        Box(
            modifier = Modifier
                .size(getAppDimens().value8dp)
                .background(
                    color = getAppColors().additional.red3,
                    shape = CircleShape
                )
        )
        val mAppLocalizator: AppLocalizator = LocalAppLocalizator.current
        // Computed once per composition lifetime: the translation is lowercased with Locale.ROOT
        // and its first char titlecased, e.g. "LIVE" becomes "Live".
        val resultText = remember {
            mAppLocalizator.translateStringRes(id = R.string.live).lowercase(Locale.ROOT)
                .replaceFirstChar { it.titlecaseChar() }
        }
        // The 4dp start padding keeps the label off the dot.
        StbTextBody1Bold(
            text = resultText,
            color = getAppColors().textAndIcons.secondary,
            modifier = Modifier.padding(start = getAppDimens().value4dp),
        )
    }
}
