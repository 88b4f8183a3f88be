/*
 * A D-pad focusable button with an optional icon and a translated title, centred in a fixed-size
 * box. The focus callback from stbDpadFocusable writes isFocused, which picks the primary or
 * secondary text colour and so also the icon tint, and then reaches the caller's onFocus. The
 * focused and default backgrounds are modifiers handed to stbDpadFocusable through StbDpadColors:
 * an accent gradient when focused and a light translucent surface otherwise.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable

@Composable
fun StbButton(
    stringId: Int,
    iconRes: Int? = null,
    iconStartPadding: Dp = 0.dp,
    textStartPadding: Dp = 0.dp,
    buttonWidth: Dp,
    buttonHeight: Dp = getAppDimens().value72dp,
    onClick: () -> Unit,
    focusRequester: FocusRequester?,
    onFocus: (isFocused: Boolean) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Written only by the focusChanged callback below; read on recomposition to pick the text
    // colour.
    val isFocused = remember { mutableStateOf(false) }

    val cornerRadius = getAppDimens().value8dp
    val buttonBorders = remember { RoundedCornerShape(cornerRadius) }
    val defaultBackground = getAppColors().surface.opacityLight10
    val focusedGradient = getAppColors().accent.primary.changeDarkGradientDegree(135f)
    // Built once and never rebuilt, because remember has no keys; colours or a corner radius that
    // change on later compositions do not reach the backgrounds. The third slot repeats the
    // default background.
    val colors = remember {
        val focusedContent = Modifier
            .clip(buttonBorders)
            .background(focusedGradient, buttonBorders)
        val defaultContent = Modifier
            .background(defaultBackground, buttonBorders)
        StbDpadColors(defaultContent, focusedContent, defaultContent)
    }
    val textColor = if (isFocused.value) {
        getAppColors().textAndIcons.primary
    } else {
        getAppColors().textAndIcons.secondary
    }

    // Keeps the first requester for the button's lifetime: a null argument gets a fresh one, and a
    // different requester passed later is ignored.
    val requester = remember { focusRequester ?: FocusRequester() }

    val mod = Modifier.stbDpadFocusable(
        colors = colors,
        focusChanged = {
            isFocused.value = it
            onFocus(it)
        },
        focusRequester = requester,
        onClick = { onClick() },
    )

    // Size is set first so the focus background fills the whole box, and the caller's modifier
    // comes after the focus behaviour. The start padding is applied last, inside the background,
    // so it shifts the centred content without moving the background.
    Row(
        modifier = Modifier
            .width(buttonWidth)
            .height(buttonHeight)
            .then(mod)
            .then(modifier)
            .padding(start = iconStartPadding)
        ,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon appears only when iconRes is non-null and is tinted with the same colour as the
        // text, so it brightens with focus.
        iconRes?.let {
            Image(
                modifier = Modifier
                    .size(getAppDimens().value29dp),
                painter = painterResource(id = iconRes),
                contentDescription = "",
                colorFilter = ColorFilter.tint(textColor)
            )
        }
        // stringId is resolved through the app localizator's engine rather than Android string
        // resources.
        StbTextTitle3Bold(
            LocalAppLocalizator.current.engine.translateById(stringId),
            textColor,
            modifier = Modifier
                .padding(start = textStartPadding),
            textAlign = TextAlign.Center
        )
    }
}
