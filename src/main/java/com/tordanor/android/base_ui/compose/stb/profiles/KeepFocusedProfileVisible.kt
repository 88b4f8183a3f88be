/*
 * Launches, without suspending the caller, a coroutine that scrolls the profile grid toward the
 * focused profile.
 */
package com.tordanor.android.base_ui.compose.stb.profiles

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.tordanor.android.base_core.domain.Profile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun keepFocusedProfileVisible(
    coroutineScope: CoroutineScope,
    gridState: LazyGridState,
    workingProfilesList: SnapshotStateList<Profile>,
    focusedProfile: MutableState<Profile?>,
    isScrolled: Boolean
) {
    // The launched call scrolls only if a grid scroll is in progress when it runs; otherwise the
    // coroutine finishes without moving the grid.
    coroutineScope.launch {
        scrollToFocusedProfile(gridState, workingProfilesList, focusedProfile)
    }
}
