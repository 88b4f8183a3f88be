/*
 * Dims a row unless it holds the controller's globally selected item. A coroutine in the given
 * scope watches that selection until the scope is cancelled, and writes 1 or 0.4 into the caller's
 * float state.
 */
package com.tordanor.android.base_ui.compose.opacity_node

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshotFlow
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun launchSelectedOpacityAlpha(
    scope: CoroutineScope,
    verticalRowController: StbRowsVerticalComponentController,
    contentId: Int,
    targetAlpha: MutableFloatState,
) {
    snapshotFlow {
        verticalRowController.selectedGlobalItem.value
    }.onEach {
        // Fully opaque only while this row's item is the selected one
        val wrapper = it?.selectedItem as RowWrapper?
        val newAlpha = if ((wrapper?.id == contentId)) 1f else 0.4f
        // Writes only when the value changes, so no state write happens when another row's
        // selection keeps this one dimmed.
        if (targetAlpha.floatValue != newAlpha) {
            targetAlpha.floatValue = newAlpha
        }
    }.launchIn(scope)
}
