/*
 * Turns a model state update and the function that handles it into a no-argument callback, usable
 * wherever a plain () -> Unit is expected.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.list

import com.tordanor.android.base_core.domain.movie.MovieAction
import kotlin.reflect.KFunction

class UpdateModelStateCallback(
    val onAction: KFunction<*>,
    val updateModelState: MovieAction.UpdateModelState,
    val classId: Int,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Every variant forwards the same state update
        when (classId) {
            // The unchecked cast requires onAction to accept exactly one UpdateModelState
            // argument.
            0 -> (onAction as (MovieAction.UpdateModelState) -> Unit).invoke(updateModelState)
            else -> (onAction as (MovieAction.UpdateModelState) -> Unit).invoke(updateModelState)
        }
    }
}
