/*
 * Writes a search text into field state, shortening it when it is longer than 300 characters.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_ui.global_search.mobile.trimStringByLimit
import kotlin.math.min

private class SearchStringTrimmer(
  private val searchString: TextFieldValue,
  private val fieldSearchString: MutableState<TextFieldValue>,
) {
  fun trimSearchString() {
    // The length check uses the plain text without annotations.
    val text = searchString.annotatedString.text
    fieldSearchString.value =
      if (text.length > 300) {
        // How far the text is shortened depends on trimStringByLimit.
        val trimmed = trimStringByLimit(text)
        // Both selection ends are clamped to the shortened length. For example, a 320-character
        // text with its cursor at 310 that comes back with 300 characters gets the cursor at 300.
        searchString.copy(
          text = trimmed,
          selection =
            TextRange(
              min(searchString.selection.start, trimmed.length),
              min(searchString.selection.end, trimmed.length),
            ),
        )
      } else {
        // A text of 300 characters or fewer is stored unchanged, including its selection.
        searchString
      }
  }
}
