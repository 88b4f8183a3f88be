/*
 * Two Compose building blocks for a set-top-box UI: a small "live" badge made of a red dot and a
 * localized label, and a login input box. The login box receives its text from the caller through
 * `value` and reports remote key presses back through `onClick`, so the caller owns and rebuilds
 * the string. D-pad focus drives both the box background and the cursor visibility, and an
 * optional error row with an icon and message is laid out beside the box.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalTextInputService
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import java.util.Locale

/**
 * Draws a red circular dot followed by the translated `R.string.live` label in secondary text
 * color, with 4dp top and 24dp bottom padding around the row.
 */
@Composable
@Suppress("AssignedValueIsNeverRead")
fun LiveEventsLiveIndicator() {
    Row(
        modifier = Modifier
            .padding(top = getAppDimens().value4dp, bottom = getAppDimens().value24dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(getAppDimens().value8dp)
                .background(color = getAppColors().additional.red3, shape = CircleShape),
        )

        val localizator = LocalAppLocalizator.current
        // Computed once per composition with no keys, so a later change of `localizator` or its
        // language does not refresh the label. The text is lowercased and its first character
        // title-cased, e.g. "LIVE" becomes "Live".
        val text = remember {
            localizator.engine.translateById(R.string.live)
                .lowercase(Locale.ROOT)
                .replaceFirstChar { it.titlecaseChar() }
        }
        StbTextBody1Bold(
            text = text,
            color = getAppColors().textAndIcons.secondary,
            modifier = Modifier
                .padding(start = getAppDimens().value4dp),
        )
    }
}

/**
 * The text can only change when the caller passes a new `value`, because the field's own edits are
 * discarded. `modifier` is applied to the inner `BasicTextField`, not to the outer row.
 */
@Composable
@Suppress("AssignedValueIsNeverRead")
fun LoginInputComponent(
    modifier: Modifier = Modifier,
    withPasswordMask: Boolean = false,
    isError: Boolean,
    errorText: String? = null,
    value: String,
    onClick: (String) -> Unit,
    onLongClick: (() -> Unit)?,
    focusRequester: FocusRequester,
) {
    val radius = getAppDimens().value8dp
    // Remembered without keys, so the shape keeps the radius read at first composition.
    val shape = remember { RoundedCornerShape(radius) }
    // Holds the latest focus state reported by `stbDpadFocusable`. It is read to paint the cursor,
    // so the cursor is visible only while the box is focused.
    val animatedBorderState = remember { mutableStateOf(false) }
    val color1 = getAppColors().surface.opacityLight10
    val color2 = getAppColors().surface.opacityLight20
    // Built once, so `color1` and `color2` are captured at first composition. The focused slot
    // gets `color2`, and both other slots get the `color1` background.
    val dpadColors = remember {
        val focusedBackground = Modifier.background(color2, shape)
        val background = Modifier.background(color1, shape)
        StbDpadColors(
            background,
            focusedBackground,
            background,
        )
    }
    // The mask only changes what is drawn. `value` and whatever reaches `onClick` stay unmasked.
    val visualTransformation = if (withPasswordMask) PasswordVisualTransformation() else VisualTransformation.None

    Row(
        modifier = Modifier.wrapContentSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Each string the remote handler reports is forwarded unchanged to `onClick`. A plain
        // D-pad click sends an empty string, so callers must treat "" as a click rather than as
        // typed text. The same `focusRequester` is attached here and passed to `stbDpadFocusable`,
        // which lets callers move focus onto this box.
        Column(
            modifier = Modifier
                .remoteInputHandler(
                    onKeyPressed = {
                        onClick.invoke(it)
                    },
                )
                .focusRequester(focusRequester)
                .stbDpadFocusable(
                    onClick = { onClick.invoke("") },
                    onLongClick = { onLongClick?.invoke() },
                    focusChanged = { animatedBorderState.value = it },
                    focusRequester = focusRequester,
                    colors = dpadColors,
                )
                .width(getAppDimens().value500dp)
                .height(getAppDimens().value80dp)
                .testTag("login_input"),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // No text input service: the system soft keyboard is never shown, input comes from the remote handler
            CompositionLocalProvider(LocalTextInputService provides null) {
                // `onValueChange` ignores edits, so the field displays `value` as given. The font
                // size reuses the numeric part of `value16dp` as sp, so a dimension of N dp gives
                // N sp. When `isError` is true, the input text turns red even if no `errorText` is
                // supplied.
                BasicTextField(
                    modifier = modifier,
                    value = value,
                    singleLine = true,
                    onValueChange = {},
                    textStyle = TextStyle(
                        fontSize = getAppDimens().value16dp.value.sp,
                        color = if (isError) getAppColors().additional.red3 else getAppColors().textAndIcons.primary,
                        fontWeight = FontWeight.Normal,
                    ),
                    keyboardActions = KeyboardActions {},
                    keyboardOptions = KeyboardOptions(
                        autoCorrectEnabled = false,
                        capitalization = KeyboardCapitalization.Sentences,
                        keyboardType = if (withPasswordMask) KeyboardType.Password else KeyboardType.Text,
                        imeAction = ImeAction.Done,
                    ),
                    visualTransformation = visualTransformation,
                    cursorBrush = SolidColor(
                        if (animatedBorderState.value) getAppColors().textAndIcons.primary else Color.Transparent,
                    ),
                )
            }
        }

        // The error row appears only when both `isError` is true and `errorText` is non-null. It
        // sits in the outer `Row`, so it is placed to the right of the 500dp input box rather than
        // below it.
        if (isError && errorText != null) {
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .width(getAppDimens().value500dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Leaves a fixed 60dp gap between the input box and the error icon.
                Spacer(modifier = Modifier.width(getAppDimens().value60dp))

                // The empty content description gives the icon no spoken label of its own; the
                // message text beside it carries the meaning.
                Image(
                    modifier = Modifier.size(getAppDimens().value32dp),
                    painter = painterResource(id = R.drawable.ic_login_error_stb_v3),
                    contentDescription = "",
                    contentScale = ContentScale.Inside,
                )

                Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                // The error message has a fixed 11sp size and 15sp line height, so unlike the
                // input text it does not follow `getAppDimens()`.
                StbTextBody1Regular(
                    text = errorText,
                    style = TextStyle(
                        fontSize = 11.sp,
                        lineHeight = 15.sp,
                        fontFamily = FontFamily(Font(R.font.product_sans)),
                        fontWeight = FontWeight(200),
                        color = getAppColors().textAndIcons.secondary,
                    ),
                    color = getAppColors().textAndIcons.secondary,
                )
            }
        }
    }
}
