/*
 * Draws one fixed-size settings button whose text colour follows a focus flag and whose background
 * comes from a StbDpadColors set built once. A preview key handler placed before the focus
 * modifier can take the Left key before the button's own focus handling sees it.
 */
package com.tordanor.android.base_ui.compose.stb.profiles

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable

/**
 * A settings entry: its text on a focusable button. Enter runs onClick; the Left key hands the
 * button's requester to onLeft, so whoever takes focus (the nav bar) can give it back here.
 */
@Composable
fun StbSettingsTextButton(
    text: Int,
    onClick: () -> Unit,
    requester: FocusRequester? = null,
    onLeft: ((FocusRequester) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val isFocused = remember { mutableStateOf(false) }
    // remember has no key, so the requester chosen at first composition is kept even if a later
    // requester argument differs.
    val focusRequester = remember { requester ?: FocusRequester() }
    val shape = RoundedCornerShape(getAppDimens().value8dp)
    val defaultBackground = getAppColors().surface.opacityLight10
    val focusedGradient = getAppColors().accent.primary.changeDarkGradientDegree(135f)
    // This set is remembered without a key, so it keeps the background and gradient read at first
    // composition even if the theme values change later. The third entry is the same as the
    // default.
    val colors = remember {
        val defaultContent = Modifier.background(defaultBackground, shape)
        StbDpadColors(defaultContent, Modifier.clip(shape).background(focusedGradient, shape), defaultContent)
    }
    val textColor = if (isFocused.value) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.secondary
    Box(
        modifier = modifier
            .width(getAppDimens().value496dp)
            .height(getAppDimens().value72dp)
            .onPreviewKeyEvent {
                // The event is consumed only on KeyDown of DirectionLeft, and only when onLeft is
                // given, so the default move to the left does not happen. KeyUp and all other keys
                // return false and pass on.
                if (onLeft != null && it.type == KeyEventType.KeyDown && it.key == Key.DirectionLeft) {
                    onLeft(focusRequester)
                    true
                } else {
                    false
                }
            }
            .stbDpadFocusable(
                onClick = onClick,
                focusChanged = { isFocused.value = it },
                focusRequester = focusRequester,
                colors = colors,
            ),
        contentAlignment = Alignment.Center,
    ) {
        StbTextTitle3Bold(
            LocalAppLocalizator.current.engine.translateById(text),
            textColor,
            textAlign = TextAlign.Center,
        )
    }
}
