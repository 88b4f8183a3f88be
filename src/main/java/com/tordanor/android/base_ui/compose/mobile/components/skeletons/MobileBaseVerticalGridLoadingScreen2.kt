/*
 * Holds a name and back-click callback and, when invoked from a composable, passes both unchanged
 * to MobileBaseVerticalGridLoadingScreen.
 */
package com.tordanor.android.base_ui.compose.mobile.components.skeletons

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.MobileBaseVerticalGridLoadingScreen

internal class MobileBaseVerticalGridLoadingScreen2(
    private val name: String,
    private val backClick: () -> Unit,
) {
    @Composable
    operator fun invoke() =
        MobileBaseVerticalGridLoadingScreen(name, backClick)
}
