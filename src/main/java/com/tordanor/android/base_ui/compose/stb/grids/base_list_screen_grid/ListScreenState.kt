/*
 * Holds one snapshot of a list screen's grid selection: the selected index, focus helper, selected
 * item id and a frequency count. Equality compares exactly those four fields, so a state flow
 * holding it treats a rebuilt, identical snapshot as unchanged.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import com.tordanor.android.base_ui.compose.common.entity.FocusHelper

class ListScreenState(
    val currentSelectedGridIndex: Int,
    val focusHelper: FocusHelper?,
    val selectedItemId: Int?,
    val frequency: Int,
) {

    override fun toString(): String {
        return "ListScreenState(currentSelectedGridIndex=$currentSelectedGridIndex, focusHelper=$focusHelper, selectedItemId=$selectedItemId, frequency=$frequency, isNeedWaitIndex=false)"
    }

    /**
     * Folds in each field and multiplies by 31 after each one, then adds a constant, so states
     * that equals calls equal always hash alike.
     */
    override fun hashCode(): Int {
        var result = currentSelectedGridIndex.hashCode() * 31
        result = (result + (focusHelper?.hashCode() ?: 0)) * 31
        result = (result + (selectedItemId?.hashCode() ?: 0)) * 31
        result = (result + frequency.hashCode()) * 31
        result += false.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return (other is ListScreenState
                && this.currentSelectedGridIndex == other.currentSelectedGridIndex
                && this.focusHelper == other.focusHelper
                && this.selectedItemId == other.selectedItemId
                && this.frequency == other.frequency)
    }
}
