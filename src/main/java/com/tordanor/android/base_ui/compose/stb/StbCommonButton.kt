/*
 * A D-pad button with a minimum width, an optional icon and one line of text, shown either
 * focusable or disabled. When enabled is true, stbDpadFocusable draws the gradient or translucent
 * background and runs onClick, and both its focusChanged callback and onFocusEvent keep isFocused
 * current, which switches the text colour. When enabled is false, the Row only gets the
 * translucent background and focusing is switched off, so the text stays secondary. The focus
 * requester is attached in either case, ahead of the size modifiers.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextTitle3Bold

@Composable
public fun StbCommonButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    @StringRes textRes: Int? = null,
    text: String = "",
    @DrawableRes iconRes: Int? = null,
    width: Dp = getAppDimens().value320dp,
    height: Dp = getAppDimens().value72dp,
    focusRequester: FocusRequester? = null,
    onClick: (() -> Unit),
) {
    // Set from two sources while enabled, which report the same focus value; it is never set while
    // disabled, so it stays false then.
    val isFocused = remember { mutableStateOf(false) }
    val cornerRadius = getAppDimens().value8dp
    val shape = remember {
        RoundedCornerShape(cornerRadius)
    }

    // The first requester, or a new one when none is given, is kept for the whole composition;
    // later arguments are ignored.
    val focusRqst = remember { focusRequester ?: FocusRequester() }

    val transparentColor = getAppColors().surface.opacityLight10
    val gradient = getAppColors().accent.primary.changeDarkGradientDegree(135f)
    // Captured once with no remember keys, so later changes to the theme colours or the radius do
    // not rebuild these backgrounds. The focused background gets its rounded corners from clip,
    // since background(gradient) is given no shape.
    val bgColor = remember {
        val focusedBgModifier = Modifier
            .clip(shape)
            .background(gradient)
        val normalModifier = Modifier.background(transparentColor, shape)
        StbDpadColors(
            normalModifier,
            focusedBgModifier,
            normalModifier,
        )
    }
    val textColor = if (isFocused.value) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.secondary

    // The caller's modifier is appended in both branches, after the focus handling or the disabled
    // background.
    val additionalModisfier =
        if (enabled) {
            Modifier
                .stbDpadFocusable(
                    focusRequester = focusRqst,
                    colors = bgColor,
                    onClick = onClick,
                    focusChanged = { newFocus ->
                        isFocused.value = newFocus
                    },
                )
                .onFocusEvent {
                    isFocused.value = it.isFocused
                }
                .then(modifier)
        } else {
            // With canFocus set to false, D-pad traversal passes over the button and no click
            // handling is attached.
            Modifier
                .background(
                    transparentColor,
                    shape,
                )
                .focusProperties {
                    canFocus = false
                }.then(modifier)
        }

    // widthIn sets only a minimum width, so a long text makes the button grow beyond width instead
    // of being cut at that width.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
        modifier = Modifier
            .focusRequester(focusRqst)
            .widthIn(min = width)
            .height(height)
            .then(additionalModisfier),
    ) {
        // The icon is drawn in its own colours; unlike StbButton, it is not tinted with the text
        // colour.
        if (iconRes != null) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = "",
                modifier = Modifier.size(getAppDimens().value29dp),
            )
        }
        // textRes wins whenever it is non-null, and text is used only when no resource id is
        // given. maxLines = 1 keeps the label on a single line.
        StbTextTitle3Bold(
            text = textRes?.let {
                LocalAppLocalizator.current.translateStringRes(textRes)
            } ?: text,
            color = textColor,
            maxLines = 1,
        )
    }
}
