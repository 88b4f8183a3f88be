/*
 * Wraps onClick as a no-argument callback for one row item; a null item makes the click do
 * nothing.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import com.tordanor.android.base_core.domain.BaseIdEntity

private class StbBaseLazyRowClickAction(private val onClick: (BaseIdEntity) -> Unit, private val resultItem: BaseIdEntity?) : () -> Unit {
    override fun invoke() {
        if (resultItem != null) {
            onClick(resultItem)
        }
    }
}
