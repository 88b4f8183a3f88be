/*
 * Shows one search hint, using the tablet layout when classId is 0 and the phone layout for any
 * other value.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData

private class SearchHintItemContent(
  private val data: SearchHintItemData,
  private val onHintClick: (String) -> Unit,
  private val classId: Int,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    if (classId == 0) {
      // The clicked item's hintValue is passed on, and a null value becomes an empty string.
      MobileSearchHintItemTablet(data) { onHintClick(it.hintValue.orEmpty()) }
    } else {
      MobileSearchHintItemPhone(data) { onHintClick(it.hintValue.orEmpty()) }
    }
  }
}
