/*
 * Returns a composable lambda that, once invoked, applies MobileAppMaterialTheme for the given
 * theme item around content.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.ThemeItem

internal fun MobileAppMaterialThemeSlot(
    appTheme: ThemeItem,
    content: @Composable()() -> Unit,
): @Composable() () -> Unit = @Composable {
    MobileAppMaterialTheme(appTheme, content)
}
