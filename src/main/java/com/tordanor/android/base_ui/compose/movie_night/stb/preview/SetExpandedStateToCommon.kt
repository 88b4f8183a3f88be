/*
 * Switches the given expanded state back to Common by writing it straight into the shared
 * MutableState.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import androidx.compose.runtime.MutableState

internal suspend fun setExpandedStateToCommon(expandedState: MutableState<StbMovieNightExpandedState>) {
    expandedState.value = StbMovieNightExpandedState.Common
}
