/*
 * Draws the backdrop of a set-top-box VOD details screen. When the media engine reports video
 * preview off, it shows only a still image and a gradient. Otherwise it passes a shared ExoPlayer,
 * a media object resolved later and the image to a preview box. The focus engine's selected item
 * and up state decide when that object is resolved: dropping the up state clears it, and resting
 * on this index for a delay resolves a movie or TV-show object. The player is stopped when the
 * preview branch leaves composition.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.common.color111111
import com.tordanor.android.base_ui.compose.stb.CombinedGradientComponent
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodBgImage
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerPreviewBoxWithBgImage
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlinx.coroutines.delay

@Composable
fun StbVodVideoPreviewScreen(
    selectedEntity: BaseIdEntity?,
    isVideoPreviewEnable: Boolean,
    imageUrl: String?,
    type: SourceDataType,
    fakeFocusEngine: StbFakeFocusEngine,
    index: Int,
    player: ExoPlayerMedia3,
) {
    val context = LocalContext.current.applicationContext
    // The application context must implement MediaEngineProvider and return a MediaEngineImpl, or
    // these casts throw ClassCastException.
    val mediaEngineImpl = (context as MediaEngineProvider).provideMediaEngine() as MediaEngineImpl


    val videoPreviewOpen = mediaEngineImpl.isVideoPreviewOn()

    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = color111111, shape = RectangleShape), contentAlignment = Alignment.TopEnd) {

        if (!videoPreviewOpen) {
            StbVodBgImage(imageUrl, false)
            CombinedGradientComponent()

        } else {

            // derivedStateOf recomputes from the two focus-engine state reads, so readers of isUp
            // recompose only when the combined boolean flips.
            val isUp = remember {
                derivedStateOf {
                    index == fakeFocusEngine.selectedItem.value.toInt() && fakeFocusEngine.isUpState.value
                }
            }

            val mediaObject = remember { mutableStateOf<TordanorMediaObject?>(null) }
            // Keying on both values restarts the effect, cancelling any pending delay, whenever
            // focus moves onto or off this index or the up state toggles. For example, with the up
            // state on, item 3 selected and index 3, it waits VIDEO_PREVIEW_DELAY; if selection
            // moves to 4 first, the coroutine is cancelled and nothing is assigned.
            LaunchedEffect(key1 = isUp.value, key2 = fakeFocusEngine.isUpState.value) {

                // Leaving the up state hands null to the preview box, whichever item is selected.
                if (!fakeFocusEngine.isUpState.value) {
                    mediaObject.value = null
                    return@LaunchedEffect
                } else if (index == fakeFocusEngine.selectedItem.value.toInt()) {
                    delay(ConfigValues.VIDEO_PREVIEW_DELAY)
                    var resolvedMediaObj: TordanorMediaObject? = null

                    // If preview is disabled, or the entity is neither TvShow nor Movie (null
                    // included), resolvedMediaObj stays null and null is published.
                    if (isVideoPreviewEnable) {
                        if (selectedEntity is TvShow) {
                            resolvedMediaObj = mediaEngineImpl.generateTordanorMediaObject(
                                TordanorMediaResolverParams.TvShowResolverParams(
                                    null,
                                    selectedEntity,
                                    null,
                                    type,
                                    true, true
                                )
                            )
                        } else if (selectedEntity is Movie) {
                            resolvedMediaObj = mediaEngineImpl.generateTordanorMediaObject(
                                TordanorMediaResolverParams.MovieResolverParams(
                                    selectedEntity,
                                    true,
                                    type, true
                                )
                            )
                        }
                    }
                    mediaObject.value = resolvedMediaObj
                }
            }

            // The gradient and the still image are passed as composable lambdas, so the box
            // decides where they are drawn.
            StbPlayerPreviewBoxWithBgImage(
                player,
                Modifier.fillMaxSize(),
                mediaObject.value,
                { CombinedGradientComponent() },
                isUp.value,
                { StbVodBgImage(imageUrl, false) },
            )
            // With a Unit key this is set up once each time the preview branch enters composition.
            // Disposal happens when videoPreviewOpen turns false or the screen leaves, and it
            // stops the shared player.
            DisposableEffect(Unit) {
                onDispose {
                    player.stop()
                }
            }
        }
    }
}
