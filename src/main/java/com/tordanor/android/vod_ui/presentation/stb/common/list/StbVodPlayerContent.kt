/*
 * Draws the overlay layer of a set-top-box VOD player: a full-screen box with a dark background
 * that passes its focus changes on to the shared focus helper. What the box shows depends on the
 * player state it is given. For InfoExtended it renders the extended info panel for the currently
 * selected movie. When playback has Ended, it sends exactly one follow-up action through onAction:
 * either going back or opening movie details. Both branches read the selected item and source type
 * from the shared MutableState, which the owner of this class keeps up to date.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.base_ui.compose.StbOnDemandPlayerInfoExtended
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_ui.compose.common.formLabelStringForMovie
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieDetailsAction
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.stb.LocalFocusHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

import kotlin.reflect.KFunction1

internal class StbVodPlayerContent(
    val onAction: KFunction1<MovieAction, Unit>,
    val state: MutableState<MoviePlayerUiState.Content>,
) {

    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(
        playerState: PlayerExtendedState,
        stbPlayerStateHandler: StbPlayerStateHandler,
    ) {
        val focusHelper = LocalFocusHelper.current

        val backgroundColor = getAppColors().background.constantDark

        // Remembered without keys, so the drawWithCache modifier and the background colour it
        // captured are created once per composition lifetime; onDrawBehind paints the rectangle
        // beneath all of the box's children.
        val screenDrawBorder: Modifier = remember {
            Modifier
                .drawWithCache {
                    onDrawBehind {
                        drawRect(color = backgroundColor)
                    }
                }
        }

        // Keyed on focusHelper so the same lambda instance is reused across recompositions, and
        // onFocusChanged receives a stable callback unless the helper from LocalFocusHelper
        // changes.
        val lockOnFocus = remember(focusHelper) {
            { focusState: androidx.compose.ui.focus.FocusState ->
                focusHelper.onFocusChanged(focusState)
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .onFocusChanged(lockOnFocus)
                .then(screenDrawBorder),
            contentAlignment = Alignment.TopStart,

        ) {
            // Only InfoExtended and Ended add content; every other state leaves just the empty
            // dark box.
            when (playerState) {
                is PlayerExtendedState.InfoExtended -> {
                    val selectedItem = state.value.selectedItem
                    // With no selected item nothing is drawn, because both the panel and its label
                    // need a movie.
                    if (selectedItem != null) {
                        StbOnDemandPlayerInfoExtended(
                            selectedItem,
                            formLabelStringForMovie(selectedItem, false),
                        )
                    }
                }
                PlayerExtendedState.Ended -> {
                    val selectedItem = state.value.selectedItem
                    if (selectedItem != null) {
                        val context = LocalContext.current
                        // Keyed on Unit, the effect runs once each time the Ended branch enters
                        // composition, not on every recomposition; leaving Ended and returning to
                        // it launches it again.
                        LaunchedEffect(Unit) {
                            // The source type is read when the effect runs; for any type that is
                            // not CustomDataType the safe cast yields null, the comparison below
                            // is false, and the details path is taken.
                            val item = state.value.state.type as? CustomSourceType.CustomDataType

                            if (item?.customData?.contentType == CustomContentType.Mixed) {
                                // Mixed custom content goes back instead of opening details.
                                this@StbVodPlayerContent.onAction(MovieAction.OnBackAction())
                            } else {
                                // Builds the details action for the finished item with null
                                // navigation items and the current source type, then dispatches
                                // it.
                                val action = formMovieDetailsAction(
                                    selectedItem,
                                    context,
                                    null,
                                    state.value.state.type,
                                    true,
                                )

                                onAction(action)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
