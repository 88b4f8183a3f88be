/*
 * Acts as a callback that writes a new expanded state into a shared MutableState, but it keeps the
 * old state instead of switching to Rows while the list has no data. classId selects the enum the
 * value is cast to: 0 means the movie night state, and any other value means the VOD details
 * state.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.details.StbVodDetailsExpandedState

internal class StbMovieNightPreviewStateSetter(
    private val dto: ListDto<*>,
    private val state: MutableState<Any>,
    private val classId: Int,
) : (Any) -> Unit {
    override fun invoke(newState: Any) {
        when(classId) {
            0 -> {
                val localState = newState as StbMovieNightExpandedState
                // The rows state is only applied when there is something to show in it
                if (localState != StbMovieNightExpandedState.Rows || !dto.data.isEmpty()) state.value = localState
            }
            else -> {
                // A value of the other enum type makes this cast throw a ClassCastException.
                val localState = newState as StbVodDetailsExpandedState
                if (localState != StbVodDetailsExpandedState.Rows || !dto.data.isEmpty()) state.value = localState
            }
        }
    }
}
