/*
 * Defines the movie night actions as a sealed set, so when-expressions can match every one
 * exhaustively.
 */
package com.tordanor.android.base_core.domain.movie_night

import com.tordanor.android.base_core.domain.Action

sealed class MovieNightAction : Action {

    data class Select(val item: MovieNightItem) : MovieNightAction()
    data object Initial : MovieNightAction()
    data object Back : MovieNightAction()
    /**
     * Pairs a state with a selected item that may be null.
     */
    data class UpdateModel(val state: MovieNightState, val selectedItem: MovieNightItem?) : MovieNightAction()
}
