/*
 * A no-argument composable that draws one arrow controller for a lazy row, handing it the held
 * LazyListState and Modifier.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Draws the left (case 0) or right arrow controller of a row.
class MobileSettingsMainKtExternalSyntheticLambda35(
    val state: LazyListState,
    val modifier: Modifier,
    changed: Int,
    val classId: Int,
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        // Any nonzero classId gives the right arrow.
        when (classId) {
            0 -> RowArrowControllerLeft(state, modifier)
            else -> RowArrowControllerRight(state, modifier)
        }
    }
}
