/*
 * Draws one key of an on-screen keyboard for D-pad navigation and reports every press through a
 * single callback. Focus is tracked through an interaction source, which sets the key's background
 * and can also fire a hide-row action. When focus is enabled, the key measures itself, handles key
 * events, press and long press, and is clipped. Otherwise it is drawn dark and cannot be focused.
 * Its content is an icon, a resource icon or text, in that order of priority.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import java.util.Locale

/**
 * The second argument of onKeyboardButtonClick depends on the case: the title on a plain press, a
 * Pair of the measured size for a language key, a Triple of the title and that size on a long
 * press, and null for HideAdditionalRow.
 */
@Composable
fun StbKeyboardButton(
    modifier: Modifier,
    requester: FocusRequester? = null,
    isFocusDisable: Boolean = true,
    isTvVersionStateVisible: Boolean,
    hasAdditionalSymbols: Boolean = false,
    isUppercase: Boolean = false,
    isRestoreFocus: Boolean = false,
    isLanguageButton: Boolean = false,
    title: String = "",
    iconId: Int? = null,
    titleResId: Int? = null,
    tag: KeyboardAction = KeyboardAction.Char,
    horTextStyle: TextStyle = TextStyle(fontWeight = FontWeight.Bold),
    onKeyboardButtonClick: (action: KeyboardAction?, title: Any?) -> Unit,
    onKeyAction: (KeyEvent) -> Boolean = { false },
    isLeft: Boolean = false,
    isRight: Boolean = false,
) {
    // remember has no key, so only the first requester passed in is kept across recompositions.
    val focusRequest = remember { requester ?: FocusRequester() }

    val interactionSource = remember { MutableInteractionSource() }
    // Only the focus-enabled branch attaches this interaction source to focusable, so in the
    // disabled branch isFocused stays false.
    val isFocused by interactionSource.collectIsFocusedAsState()

    // This runs once each time the key is focused while the flag holds, not on every
    // recomposition.
    LaunchedEffect(isFocused, isTvVersionStateVisible) {
        // Because the effect is keyed on both values, it also fires when the flag turns true while
        // the key is already focused.
        if (isFocused && isTvVersionStateVisible) onKeyboardButtonClick(KeyboardAction.HideAdditionalRow, null)
    }

    // The focused look is painted with a brush and the unfocused look with a flat color; both
    // apply only in the focus-enabled branch.
    val focusedBackground = getAppColors().accent.primary.changeDarkGradientDegree(135F)
    val unfocusedBackground = getAppColors().surface.opacityLight10

    val focusedModifier = if (isFocused) {
        Modifier.background(brush = focusedBackground)
    } else Modifier.background(color = unfocusedBackground, shape = RectangleShape)

    // Remembered state: they are rewritten on every layout pass and read only inside
    // the press callbacks, so changing them never triggers recomposition. They read 0 until the
    // first layout.
    var buttonWidth by remember { mutableStateOf(0f) }
    var buttonHeight by remember { mutableStateOf(0f) }

    // At an edge key, isLeft or isRight makes the handler return true and consume the event before
    // onKeyAction is asked. For example, isLeft=true plus Left returns true without calling
    // onKeyAction.
    val onKeyAction2: (KeyEvent) -> Boolean = {
        when (it.key) {
            Key.DirectionLeft -> isLeft || onKeyAction(it)
            Key.DirectionRight -> isRight || onKeyAction(it)
            else -> onKeyAction(it)
        }
    }

    // The effect is keyed on the flag, so focus is requested again only when the flag changes to
    // true.
    LaunchedEffect(isRestoreFocus) {
        if (isRestoreFocus) focusRequest.requestFocus()
    }

    // For example, a key measured at 200x100 px stores 152 and 52.
    val focusableModifier = if (isFocusDisable) Modifier.onGloballyPositioned {
        buttonWidth = it.size.width.toFloat() - 48F
        buttonHeight = it.size.height.toFloat() - 48F
    }
        .focusRequester(focusRequester = focusRequest)
        .focusable(interactionSource = interactionSource)
        .onKeyEvent(onKeyAction2)
        .stbDpadFocusable(
            onPress = {
                if (isLanguageButton) onKeyboardButtonClick(tag, buttonWidth to buttonHeight)
                else onKeyboardButtonClick(tag, title)
            },
            onLongPress = {
                if (hasAdditionalSymbols) onKeyboardButtonClick(KeyboardAction.Char, Triple(title, buttonWidth, buttonHeight))
            },
            onKeyAction = { false },
        ).clip(RoundedCornerShape(getAppDimens().value8dp))
        .then(focusedModifier)
    else Modifier
        .focusRequester(focusRequester = focusRequest)
        .focusable(enabled = false)
        .background(color = getAppColors().surface.opacityDark90, shape = RoundedCornerShape(getAppDimens().value8dp))

    // The internal modifier chain comes before the caller's modifier.
    Box(contentAlignment = Alignment.Center, modifier = focusableModifier.then(modifier)) {
        if (hasAdditionalSymbols) {
            // Small dot in the top-end corner of the key
            Canvas(modifier = Modifier.align(Alignment.TopEnd).padding(top = getAppDimens().value12dp, end = getAppDimens().value12dp).size(getAppDimens().value8dp)) {
                drawCircle(color = Color.White)
            }
        }

        // iconId wins over titleResId, and both win over the title text.
        if (iconId != null) {
            Icon(painter = painterResource(id = iconId), modifier = Modifier.width(getAppDimens().value32dp).height(getAppDimens().value32dp), contentDescription = "", tint = getAppColors().textAndIcons.primary)
        } else if (titleResId != null) {
            val iconIdSpace = R.drawable.ic_space_keyboard
            // The space icon is drawn 56x12 dp, while other resource icons are drawn 32 dp square.
            if (titleResId == iconIdSpace) {
                Icon(painter = painterResource(id = titleResId), modifier = Modifier.width(getAppDimens().value56dp).height(getAppDimens().value12dp), contentDescription = "", tint = getAppColors().textAndIcons.primary)
            } else Icon(painter = painterResource(id = titleResId), modifier = Modifier.size(getAppDimens().value32dp), contentDescription = "", tint = getAppColors().textAndIcons.primary)
        } else {
            // Only one-character titles get their case changed. With isUppercase, "a" becomes "A",
            // and longer titles stay as they are. Locale.ROOT avoids locale-specific case rules.
            val currentTitle = if (title.length == 1) if (isUppercase) title.uppercase(Locale.ROOT) else title.lowercase(Locale.ROOT) else title
            // Keys whose focus is disabled use the secondary text color.
            val color = if (isFocusDisable) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.secondary
            StbTextTitle3Bold(text = currentTitle, color = color)
        }
    }
}
