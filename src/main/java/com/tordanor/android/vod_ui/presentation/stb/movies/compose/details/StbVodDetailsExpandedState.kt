package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details

/**
 * Which part of the STB details screen is expanded. Each state is a singleton, and equals compares
 * by type alone.
 */
sealed class StbVodDetailsExpandedState {
    data object Common : StbVodDetailsExpandedState() {
        override fun toString(): String = "Common"
    }

    data object Description : StbVodDetailsExpandedState() {
        override fun toString(): String = "Description"
    }

    data object Rows : StbVodDetailsExpandedState() {
        override fun toString(): String = "Rows"
    }
}
