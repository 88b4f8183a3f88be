package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import com.tordanor.android.base_core.domain.BaseNameEntity

/**
 * With [classId] 0 clicks the selected internal item (true when there is nothing to click),
 * otherwise returns the selected global item.
 */
internal class SelectedValueProvider(
    private val controller: StbRowsVerticalComponentController,
    private val classId: Int,
) : () -> Any? {
    /**
     * Branch 0 returns whatever the row's click callback returns. Any other classId returns the
     * current global item, which may be null.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> {
            val value = controller.selectedInternalItem.value
            val onItemClick = value?.onClick
            if (value != null && onItemClick != null) {
                onItemClick(
                    value.selectedItem as BaseNameEntity,
                    value.index,
                )
            } else {
                // No selection or no click handler, so true is returned and nothing is invoked.
                true
            }
        }

        else -> controller.selectedGlobalItem.value
    }
}
