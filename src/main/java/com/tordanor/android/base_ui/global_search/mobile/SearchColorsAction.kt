/*
 * A no-argument action that calls the stored callback with the two colors captured at
 * construction.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.ui.graphics.Color

internal class SearchColorsAction(
  private val action: (Color, Color) -> Unit,
  private val primaryTextColor: Color,
  private val secondaryTextColor: Color,
) : () -> Unit {
  override fun invoke() {
    action(primaryTextColor, secondaryTextColor)
  }
}
