/*
 * A no-argument click action that reports a hint's text to onHintClick.
 */
package com.tordanor.android.base_ui.global_search.mobile

import com.tordanor.android.base_core.domain.global_search.SearchHintItemData

internal class SearchHintAction(
  private val onHintClick: (String) -> Unit,
  private val data: SearchHintItemData,
  private val classId: Int,
) : () -> Unit {
  override fun invoke() {
    // In both branches the text is the hint's hintValue, or an empty string when that value is
    // null.
    when (classId) {
      0 -> onHintClick(data.hintValue.orEmpty())
      else -> onHintClick(data.hintValue.orEmpty())
    }
  }
}
