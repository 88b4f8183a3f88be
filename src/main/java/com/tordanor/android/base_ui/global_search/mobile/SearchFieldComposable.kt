/*
 * Holds every argument for MobileSearchFieldComponentNew so the field can be passed around as a
 * composable lambda object. The arguments are fixed when the object is built, so a new instance is
 * needed whenever any of them should change.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue

// Re-runs the search field with the captured arguments.
private class SearchFieldComposable(
  private val modifier: Modifier,
  private val type: KeyboardType,
  private val trailingIcon: @Composable () -> Unit,
  private val value: TextFieldValue,
  private val onValueChange: (TextFieldValue) -> Unit,
  private val actions: KeyboardActions,
  private val textColor: Color,
  private val fieldFocusRequester: FocusRequester,
  private val clearFieldIconRes: Int,
  private val onClearFieldTextClick: () -> Unit,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // The arguments are passed by position, so their order here must match the component's
    // parameter order.
    MobileSearchFieldComponentNew(
      modifier,
      type,
      trailingIcon,
      value,
      onValueChange,
      actions,
      textColor,
      fieldFocusRequester,
      clearFieldIconRes,
      onClearFieldTextClick,
    )
  }
}
