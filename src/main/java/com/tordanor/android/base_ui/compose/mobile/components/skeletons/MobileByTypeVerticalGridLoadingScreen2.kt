/*
 * Captures a name, back-click callback and SourceDataType, then forwards all three in that order
 * to MobileByTypeVerticalGridLoadingScreen when invoked from a composable.
 */
package com.tordanor.android.base_ui.compose.mobile.components.skeletons

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.MobileByTypeVerticalGridLoadingScreen

internal class MobileByTypeVerticalGridLoadingScreen2(
    private val name: String,
    private val backClick: () -> Unit,
    private val type: SourceDataType,
) {
    @Composable
    operator fun invoke() =
        MobileByTypeVerticalGridLoadingScreen(name, backClick, type)
}
