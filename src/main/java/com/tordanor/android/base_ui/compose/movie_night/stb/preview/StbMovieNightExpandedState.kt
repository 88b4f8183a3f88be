/*
 * Three states of the expanded movie-night preview on the box: Common, Description and Rows, each
 * printing its bare name from toString.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

sealed class StbMovieNightExpandedState {
    data object Common : StbMovieNightExpandedState() {
        override fun toString(): String = "Common"
    }

    data object Description : StbMovieNightExpandedState() {
        override fun toString(): String = "Description"
    }

    data object Rows : StbMovieNightExpandedState() {
        override fun toString(): String = "Rows"
    }
}
