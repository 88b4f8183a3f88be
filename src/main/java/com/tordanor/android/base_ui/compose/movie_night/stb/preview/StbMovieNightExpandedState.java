/*
 * Abstract base without members; Common, Description and Rows extend it.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview;

public abstract class StbMovieNightExpandedState {}
