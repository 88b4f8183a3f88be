/*
 * A composable lambda object that shows the buttons for a clicked catch-up programme item. It
 * picks a layout by classId and passes the item and both callbacks unchanged to whichever layout
 * runs.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

private class ClickedButtonsContent(
    val item: SmartCatchUpProgrammeItem,
    val function: () -> Unit,
    val function1: () -> Unit,
    val classId: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // classId 0 is the landscape layout, any other id the portrait one
        when (classId) {
            // Both layouts receive the same three arguments in the same order, so classId changes
            // only the layout.
            0 -> MobileEpgClickedButtonsLandscape(
                item, function, function1
            )
            else -> MobileEpgClickedButtonsPortrait(
                item, function, function1
            )
        }
    }
}
