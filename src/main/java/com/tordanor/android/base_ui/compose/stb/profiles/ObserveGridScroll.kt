/*
 * Watches whether the profile grid is scrolling and, on each change, launches a re-scroll toward
 * the focused profile so it stays visible.
 */
package com.tordanor.android.base_ui.compose.stb.profiles

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.tordanor.android.base_core.domain.Profile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun observeGridScroll(
    coroutineScope: CoroutineScope,
    gridState: LazyGridState,
    workingProfilesList: SnapshotStateList<Profile>,
    focusedProfile: MutableState<Profile?>
) {
    // Each change in isScrollInProgress yields one launch, as repeated equal values are dropped.
    // collectLatest cancels only the handler, which returns right after launching, so earlier
    // launches keep running in coroutineScope. This call suspends until its caller's coroutine is
    // cancelled.
    snapshotFlow { gridState.isScrollInProgress }
        .distinctUntilChanged()
        .collectLatest { isScrolling ->
            keepFocusedProfileVisible(
                coroutineScope,
                gridState,
                workingProfilesList,
                focusedProfile,
                isScrolling
            )
        }
}
