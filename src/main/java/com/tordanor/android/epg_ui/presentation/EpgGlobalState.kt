/*
 * Holds the EPG grid's screen-wide focus and selection state as an immutable data class. Each
 * change is made with copy(), and equality comes from the eleven constructor properties. hashCode
 * and toString are written by hand, and each adds a horizontal time update slot fixed at 0 that is
 * not a property.
 */
package com.tordanor.android.epg_ui.presentation

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem

data class EpgGlobalState(
    val focusedChannelIndex: Int,
    val isFocusVisible: Boolean,
    val lastVerticalTimeUpdate: Long,
    val isChannelFocusActive: Boolean,
    val pinCorrectForChannelId: Int?,
    val timeFocused: Long,
    val lastSelectedEpgItem: EpgItem?,
    val lastFocusedEpgProgramme: SmartCatchUpProgrammeItem?,
    val interval: TimeIntervalParams,
    val lastFocusedChannelId: Int?,
    val isSelectDialogActive: Boolean
) {
    /**
     * Every property that equals compares is folded in, and the constant slot is the same for all
     * instances, so equal states always hash equal.
     */
    override fun hashCode(): Int {
        var result = focusedChannelIndex.hashCode()
        result = result * 31 + isFocusVisible.hashCode()
        result = result * 31 + lastVerticalTimeUpdate.hashCode()
        // The horizontal time update is always 0 but still takes its slot in the hash.
        result = result * 31 + 0L.hashCode()
        result = result * 31 + isChannelFocusActive.hashCode()
        // A null id folds in as 0, so null and the id 0, whose hash is also 0, give the same slot
        // value.
        result = result * 31 + (pinCorrectForChannelId?.hashCode() ?: 0)
        result = result * 31 + timeFocused.hashCode()
        result = result * 31 + (lastSelectedEpgItem?.hashCode() ?: 0)
        result = result * 31 + (lastFocusedEpgProgramme?.hashCode() ?: 0)
        result = result * 31 + interval.hashCode()
        result = result * 31 + (lastFocusedChannelId?.hashCode() ?: 0)
        result = result * 31 + isSelectDialogActive.hashCode()
        return result
    }

    /**
     * Prints lastHorizontalTimeUpdate=0 between the vertical update and the channel focus flag, in
     * the same order the hash uses, even though no such property exists.
     */
    override fun toString(): String {
        return "EpgGlobalState(focusedChannelIndex=$focusedChannelIndex, isFocusVisible=$isFocusVisible, lastVerticalTimeUpdate=$lastVerticalTimeUpdate, lastHorizontalTimeUpdate=0, isChannelFocusActive=$isChannelFocusActive," +
                " pinCorrectForChannelId=$pinCorrectForChannelId, timeFocused=$timeFocused, lastSelectedEpgItem=$lastSelectedEpgItem, lastFocusedEpgProgramme=$lastFocusedEpgProgramme, interval=$interval, lastFocusedChannelId=$lastFocusedChannelId, isSelectDialogActive=$isSelectDialogActive)"
    }
}
