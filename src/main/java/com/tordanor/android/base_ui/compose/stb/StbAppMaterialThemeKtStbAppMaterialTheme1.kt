package com.tordanor.android.base_ui.compose.stb

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable

// Theme content: wraps the content in a MaterialTheme with the given typography.
class StbAppMaterialThemeKtStbAppMaterialTheme1(
  private val typography: Typography,
  private val content: @Composable () -> Unit,
) {
  /**
   * Color scheme and shapes are not set here, so they come from the parameter defaults of
   * MaterialTheme.
   */
  @Composable
  operator fun invoke() {
    MaterialTheme(typography = this@StbAppMaterialThemeKtStbAppMaterialTheme1.typography,
        content = this@StbAppMaterialThemeKtStbAppMaterialTheme1.content)
  }
}
