package com.tordanor.android.base_ui.compose.stb.profiles

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.tordanor.android.base_core.domain.Profile

internal suspend fun scrollToFocusedProfile(
    gridState: LazyGridState,
    workingProfilesList: SnapshotStateList<Profile>,
    focusedProfile: MutableState<Profile?>,
) {
    // Only acts while a scroll is running.
    if (gridState.isScrollInProgress) {
        val rowOffset = 5
        // Target the item just before the focused profile's row, but never past the start of the last row
        val targetIndex = when {
            // indexOf returns -1 when the focused profile is null or absent, which also lands at
            // index 0.
            workingProfilesList.indexOf(focusedProfile.value) < rowOffset -> 0
            else -> {
                val calculatedIndex = workingProfilesList.indexOf(focusedProfile.value) / rowOffset * rowOffset - 1
                val maxIndex = workingProfilesList.size - rowOffset
                // The smaller value wins: focused index 12 in 20 profiles gives 12/5*5-1 = 9,
                // maxIndex 15, so 9.
                if (calculatedIndex < maxIndex) {
                    calculatedIndex
                } else {
                    maxIndex
                }
            }
        }
        gridState.animateScrollToItem(targetIndex)
    }
}
