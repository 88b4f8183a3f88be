/*
 * Returns a composable lambda that, once invoked, wraps content in a Material 3 theme built from
 * the given typography's materialType. Nothing is composed until then.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.mobile.components.typography.MobileTypography

internal fun MaterialTypographyThemeSlot(
    typography: MobileTypography,
    content: @Composable()() -> Unit,
): @Composable() () -> Unit = @Composable {
    MaterialTheme(typography = typography.materialType, content = content)
}
