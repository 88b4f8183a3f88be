/*
 * Builds the set-top-box player's bottom controls and its video area as static composables held in
 * the companion of an abstract class. StbPlayerControlsBottom reads the play-controls state and
 * content info from playerStateHandler.mLiveData. It picks one of six controls layouts for that
 * state and hands it to CustomBottomControls, together with the playlist content and visibility
 * flags. Key events on that container go back to the same handler. StbPlayerItemVideoComponent
 * stacks the player error view and the player item view in one Box, both driven by the same
 * StbPlayerStateHandler.
 */
package com.tordanor.android.base_ui.compose

import android.util.Log
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.epg_ui.presentation.PlayerItemComposeView
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.PlayerErrorComponent
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * Only its companion is used here, and its simple name serves as the log tag below.
 */
abstract class CoilLoader {
    companion object {
        @JvmStatic
        @Composable
        fun StbPlayerControlsBottom(
            modifier: Modifier,
            playerStateHandler: StbPlayerStateHandler,
            progressRequester: FocusRequester,
            extendedStateController: StbPLayerExtendedStateController,
            backButtonKeyAction: (KeyEvent) -> Boolean,
            additionalButtons: @Composable RowScope.() -> Unit,
            infoContent: @Composable (StbPlayerStateHandler, Modifier) -> Unit,
            isAndroidTv: Boolean,
            playlistContent: @Composable (StbPlayerStateHandler) -> Unit,
            settingsRequester: FocusRequester,
            isAllProgramsLoadedById: Boolean,
        ) {
            // Wrapping the read in derivedStateOf means readers of controlsState are invalidated
            // only when the derived playControlsState differs from the previous one, not on every
            // other change to the handler's data.
            val controlsState = remember {
                derivedStateOf {
                    playerStateHandler.mLiveData.value.playControlsState
                }
            }
            // Starts as an empty composable and stays empty for Gone and for any state the when
            // below does not list, Playlist among them, so the controls slot then has nothing to
            // draw.
            var controlsUi: @Composable () -> Unit = {}
            // True only when the controls are not Gone and the content info allows a playlist. For
            // example, Gone with playListEnabled = true still gives false.
            val isPlaylistEnabled = remember {
                derivedStateOf {
                    controlsState.value !is StbControlsState.Gone &&
                        playerStateHandler.mLiveData.value.playerContentInfo.playListEnabled
                }
            }
            // While hidden, the controls keep the layout of the state they were hidden from
            val prevState = if (controlsState.value is StbControlsState.Gone) {
                (controlsState.value as StbControlsState.Gone).prevState
            } else {
                controlsState.value
            }
            val isAdsShowing = remember {
                derivedStateOf {
                    playerStateHandler.mLiveData.value.playerContentInfo.showAds
                }
            }
            // Keyed on the ads flag, the effect runs on first composition and again each time
            // showAds flips, only to log the new value. Which controls appear follows
            // playControlsState alone.
            LaunchedEffect(
                key1 = isAdsShowing.value,
            ) {
                Log.d(
                    CoilLoader::class.java.simpleName,
                    "adsShowingState: changed ${isAdsShowing.value}"
                )
            }
            // Branches on the unwrapped state, so Gone(prevState = Full) builds the same layout as
            // Full itself. The only Gone reaching the first branch is one whose prevState is
            // itself Gone.
            when (prevState) {
                is StbControlsState.Gone -> {
                    // show nothing
                }

                // Full and Rewind share one layout, and targetState tells it which of the two
                // applies. Android TV gets ControlsUi1 with infoContent, while other devices get
                // ControlsUi2 with isAllProgramsLoadedById in its place.
                StbControlsState.Full, StbControlsState.Rewind -> {
                    if (isAndroidTv) {
                        controlsUi = {
                            ControlsUi1(
                                playerStateHandler = playerStateHandler,
                                progressRequester = progressRequester,
                                targetState = prevState,
                                extendedStateController = extendedStateController,
                                settingsRequester = settingsRequester,
                                backButtonKeyAction = backButtonKeyAction,
                                additionalButtons = additionalButtons,
                                infoContent = infoContent,
                            )
                        }
                    } else {
                        controlsUi = {
                            ControlsUi2(
                                playerStateHandler = playerStateHandler,
                                progressRequester = progressRequester,
                                targetState = prevState,
                                extendedStateController = extendedStateController,
                                settingsRequester = settingsRequester,
                                backButtonKeyAction = backButtonKeyAction,
                                additionalButtons = additionalButtons,
                                isAllProgramsLoadedById = isAllProgramsLoadedById,
                            )
                        }
                    }
                }

                // Locked, Paid and Blocked each get their own layout with the same argument set:
                // infoContent, but no progressRequester or targetState.
                StbControlsState.Locked -> {
                    controlsUi = {
                        ControlsUi3(
                            playerStateHandler = playerStateHandler,
                            extendedStateController = extendedStateController,
                            settingsRequester = settingsRequester,
                            backButtonKeyAction = backButtonKeyAction,
                            additionalButtons = additionalButtons,
                            infoContent = infoContent,
                        )
                    }
                }

                StbControlsState.Paid -> {
                    controlsUi = {
                        ControlsUi4(
                            playerStateHandler = playerStateHandler,
                            extendedStateController = extendedStateController,
                            settingsRequester = settingsRequester,
                            backButtonKeyAction = backButtonKeyAction,
                            additionalButtons = additionalButtons,
                            infoContent = infoContent,
                        )
                    }
                }

                // During ads only the handler is passed, so that layout receives no focus
                // requesters, back key action or extra buttons.
                StbControlsState.AdsShowing -> {
                    controlsUi = {
                        ControlsUi5(
                            playerStateHandler = playerStateHandler,
                        )
                    }
                }

                StbControlsState.Blocked -> {
                    controlsUi = {
                        ControlsUi6(
                            playerStateHandler = playerStateHandler,
                            extendedStateController = extendedStateController,
                            settingsRequester = settingsRequester,
                            backButtonKeyAction = backButtonKeyAction,
                            additionalButtons = additionalButtons,
                            infoContent = infoContent,
                        )
                    }
                }

                else -> {
                    // show nothing
                }
            }

            // animateContentSize animates the height change when controlsUi swaps one layout for
            // another or for nothing.
            CustomBottomControls(
                modifier
                    .animateContentSize()
                    .fillMaxWidth()
                    .onKeyEvent { keyEvent ->
                        // Keys are handled only while the controls are on screen
                        if (controlsState.value is StbControlsState.Gone) {
                            // Returning false marks the key as unconsumed, so it passes on to
                            // other handlers.
                            false
                        } else {
                            // The handler's Boolean result decides whether the key is consumed
                            // here.
                            playerStateHandler.onKeyEvent(keyEvent, isAndroidTv)
                        }
                    },
                controlsUi,
                {
                    // The playlist lambda is always passed, and the following flags decide its
                    // use. The first is true only in the Playlist state, and the second is the
                    // enabled flag above. The third is true for every state except Gone and
                    // Playlist.
                    playlistContent(playerStateHandler)
                },
                controlsState.value is StbControlsState.Playlist,
                isPlaylistEnabled.value,
                controlsState.value !is StbControlsState.Gone && controlsState.value !is StbControlsState.Playlist,
                if (isAndroidTv) {
                    // The size handed over is the 60dp dimension on Android TV and the 80dp one
                    // elsewhere.
                    appDimens.value60dp
                } else {
                    appDimens.value80dp
                },
            )

        }

        /**
         * Shows the player's video item with its error view in one container. modifierIn defaults
         * to filling all available space.
         */
        @JvmStatic
        @Composable
        fun StbPlayerItemVideoComponent(
            playerStateHandler: StbPlayerStateHandler,
            modifierIn: Modifier = Modifier.fillMaxSize(1f),
            logoUrlDto: LogoUrlDto?,
            logoIsGif: Boolean,
            isPreviewMode: Boolean,
        ) {
            // The first modifier is kept for the whole lifetime of the component
            val modifier = remember {
                modifierIn
            }

            // In a Box later children draw on top. The full-size player item view therefore covers
            // the centered error component wherever the two overlap.
            Box(modifier = modifier) {
                PlayerErrorComponent(
                    playerStateHandler,
                    Modifier.align(Alignment.Center),
                )

                // Logo URL, GIF flag and preview mode are passed straight through. A null
                // logoUrlDto is accepted here and left for PlayerItemComposeView to handle.
                PlayerItemComposeView(
                    Modifier
                        .fillMaxSize(1f)
                        .align(Alignment.Center),
                    playerStateHandler,
                    logoUrlDto,
                    logoIsGif,
                    isPreviewMode,
                )
            }
        }
    }
}
