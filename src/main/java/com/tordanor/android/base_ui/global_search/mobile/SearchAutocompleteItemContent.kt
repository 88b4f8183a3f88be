/*
 * Renders one row of a lazy list of autocomplete suggestions, passing the string at the given
 * index and the isTablet flag to MobileSearchAutocompleteItem.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class SearchAutocompleteItemContent(
  private val items: List<String>,
  private val onItemClick: (String) -> Unit,
  private val isTablet: Boolean,
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    // The index must lie within items, or this throws.
    val value = items[index]
    // Kept across recompositions until onItemClick or value changes; the string it receives is
    // ignored and value is reported instead.
    val onClick = remember(onItemClick, value) { { _: String -> onItemClick(value) } }
    MobileSearchAutocompleteItem(value, onClick, isTablet)
  }
}
