/*
 * Builds the mobile tv-show player screen by passing two composable slots to
 * DeepLinkProvider.MobilePlayerItemsComponent: an info slot that draws the title and subtitle
 * through MobileTvShowShortsInfoLambda, and an extended-state slot that shows the seasons and
 * episodes list. Both slots read TvShowPlayerParams from the params the player hands them and draw
 * nothing for other param types. The episode list receives the state controller's onEpgChanged and
 * the track handler's changeAnalytixData as bound method references.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.DeepLinkProvider
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.epg_ui.presentation.MobileTvShowPlayerItemsComponent
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.TvShowPlayerParams
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerExtendedStateParams
import com.tordanor.media_ui.compose.entity.PlayerInfoParams
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import kotlin.reflect.KFunction

@Composable
internal fun MobileTvShowShortsPlayerLambda(
    params: PlayerDataParams,
    onAction: KFunction<*>,
    onMediaAction: (Any) -> Unit,
    stateController: StbPLayerExtendedStateController,
    environementFlow: KFunction<*>,
) {
    // Remembered without keys, so the player component receives the same slot instance on every
    // recomposition.
    val playerInfoComponent = remember {
        @Composable { infoParams: PlayerInfoParams -> MobileTvShowShortsInfoLambda(infoParams) }
    }
    // Created once; keeps the values captured on first composition
    val extendedContent = remember {
        @Composable { state: PlayerExtendedStateParams, trackHandler: PlayerStateHandler ->
            val internalParams = state.internalFeatureParams
            if (internalParams is TvShowPlayerParams) {
                val show = internalParams.show
                Box(modifier = Modifier.fillMaxWidth(1f), Alignment.TopStart) {
                    // The list is drawn only in the Items extended state with a known show; in any
                    // other case the Box stays empty.
                    if (state.extendedState is PlayerExtendedState.Items && show != null) {
                        // Keying these remembers on stateController and trackHandler gives the
                        // component a stable method reference until one of those objects changes.
                        MobileTvShowPlayerItemsComponent(
                            seasonsList = internalParams.season,
                            epgAction = onAction,
                            show = show,
                            changeEpisode = remember(stateController) { stateController::onEpgChanged },
                            episode = internalParams.episode,
                            configurationEnvironmentProvider = environementFlow,
                            selectedShowEnvironment = internalParams.selectedShowEnvironment,
                            analytixAction = remember(trackHandler) { trackHandler::changeAnalytixData }
                        )
                    }
                }
            }
        }
    }
    // PlayerUXParameters is also remembered without keys, so its default instance is built once
    // while this function stays in the composition.
    DeepLinkProvider.MobilePlayerItemsComponent(
        modifier = Modifier.fillMaxSize(),
        playerInteractionCallback = onMediaAction,
        playerStateController = stateController,
        playerStateContent = extendedContent,
        playerInfoComponent = playerInfoComponent,
        initialPlayerState = params,
        upDownNavigationItemsIsVisible = false,
        playerUXParameters = remember { PlayerUXParameters() }
    )
}
