/*
 * Builds the search text field as a composable lambda object: a single-line field whose text color
 * follows its focus state. A focus listener writes into the shared focusState, and the same state
 * is read during composition to choose the text color. A focus change therefore recomposes the
 * field with the new color. Callers can move focus in and out of the field through
 * fieldFocusRequester. Clearing text goes through onClearFieldTextClick, and the close icon takes
 * its tint and circular background from two State<Color> values, so changing those values recolors
 * the icon.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

import com.tordanor.android.base_ui.compose.common.TextFieldWithPaddingChanged
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * focusState is owned by the caller and written here. The caller reads it to learn whether the
 * field has focus.
 */
internal class SearchFieldContent(
  private val fieldFocusRequester: FocusRequester,
  private val unfocusedTextColor: Color,
  private val focusedTextColor: Color,
  private val type: KeyboardType,
  private val value: TextFieldValue,
  private val onValueChange: (TextFieldValue) -> Unit,
  private val actions: KeyboardActions,
  private val focusState: MutableState<Boolean>,
  private val trailingIcon: @Composable () -> Unit,
  private val clearFieldIconRes: Int,
  private val onClearFieldTextClick: () -> Unit,
  private val primaryTextColor: State<Color>,
  private val secondaryTextColor: State<Color>,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // The focus-event lambda is remembered without keys, so the modifier keeps one listener for as
    // long as this call site stays in the composition. pointerInput is keyed on Unit, so
    // SearchFieldTapHandler starts once and is not restarted on recomposition. The rounded
    // background and the fixed height come from the app dimension tokens. In the colors block, the
    // first argument picks focusedTextColor while focusState is true and unfocusedTextColor
    // otherwise. The rest are positional arguments in the parameter order of textFieldColors.
    Modifier
      .focusable(enabled = true)
      .onFocusEvent(remember { { state: FocusState -> focusState.value = state.isFocused } })
      .focusRequester(fieldFocusRequester)
      .pointerInput(Unit, SearchFieldTapHandler)
      .fillMaxWidth()
      .background(Color.Transparent, RoundedCornerShape(getAppDimens().value12dp))
      .height(getAppDimens().value48dp)
      .let { fieldModifier ->
        val colors =
          TextFieldDefaults.textFieldColors(
            if (focusState.value) focusedTextColor else unfocusedTextColor,
            focusedTextColor,
            getAppColors().textAndIcons.primary,
            Color.Transparent,
            Color.Transparent,
            getAppColors().additional.red,
            leadingIconColor = Color.Transparent,
            disabledLeadingIconColor = getAppColors().additional.red,
          )
        // Only the leading slot shows the clearFieldIconRes painter, and only the placeholder slot
        // shows the trailingIcon content. The IME action is Search, so the keyboard's action key
        // triggers the Search handler in actions.
        TextFieldWithPaddingChanged(
          value = value,
          onValueChange = remember(onValueChange) { { newValue: TextFieldValue -> onValueChange(newValue) } },
          modifier = fieldModifier,
          readOnly = false,
          placeholder = { trailingIcon() },
          leadingIcon = {
            Icon(painter = painterResource(id = clearFieldIconRes), contentDescription = null)
          },
          trailingIcon = {
            IconButton(onClick = onClearFieldTextClick) {
              // The tint and background are read from State during composition, so changing either
              // color recomposes only this icon's scope.
              Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null,
                tint = primaryTextColor.value,
                modifier = Modifier.background(secondaryTextColor.value, CircleShape),
              )
            }
          },
          isError = false,
          visualTransformation = VisualTransformation.None,
          keyboardOptions = KeyboardOptions(keyboardType = type, imeAction = ImeAction.Search),
          keyboardActions = actions,
          maxLines = 1,
          colors = colors,
        )
      }
  }
}
