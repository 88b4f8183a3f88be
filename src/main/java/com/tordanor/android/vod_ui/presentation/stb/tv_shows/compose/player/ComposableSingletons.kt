/*
 * Builds the set-top-box player screen for TV show episodes. Two parts do the work: an info
 * overlay that formats show, season and episode labels, and a player composable that builds extra
 * buttons and an episode-selection panel, then passes both to
 * DeepLinkProvider.StbPlayerItemsStyle. Both parts render only when the feature params are
 * TvShowPlayerParams. The favorite action is sent through fetchAction, and next and subtitle
 * actions go through mediaAction. The series button and the suggestions panel are linked by
 * PlayerExtendedState.Items, since the panel draws only while the extended state is of that type.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.DeepLinkProvider
import com.tordanor.android.base_ui.compose.common.StbTvShowPlayerExtendedSelection
import com.tordanor.android.base_ui.utils.StbPlayerBaseInfo
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.TvShowPlayerParams
import com.tordanor.media_ui.compose.AnalytixAction
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerExtendedStateParams
import com.tordanor.media_ui.compose.entity.PlayerInfoParams
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.stb.LocalFocusHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerAdditionalButtonsParams
import com.tordanor.media_ui.compose.stb.settings.StbPlayerButton
import com.tordanor.media_ui.compose.stb.settings.StbPlayerSubtitlesButton

import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import com.tordanor.android.base_core.paging.dataList

internal object ComposableSingletons {
    /**
     * Player info overlay. It puts the show name on the first line and season, episode and episode
     * name on the second. For any other params type it draws nothing.
     */
    val lambda_1: @Composable (PlayerInfoParams) -> Unit = { playerInfoParams ->
        val params = playerInfoParams.internalFeatureParams
        if (params is TvShowPlayerParams) {
            val episode = params.episode

            // A missing show gives an empty first line rather than skipping the overlay.
            val showName = params.show?.name ?: ""
            val seasonNumber = params.season?.displayNumber
            // An empty or missing season number drops the season part entirely, so no bare "S" is
            // shown.
            val seasonStr = if (seasonNumber.isNullOrEmpty()) {
                ""
            } else {
                "S$seasonNumber"
            }
            val episodeNumber = episode?.displayNumber
            val episodeStr = if (episodeNumber.isNullOrEmpty()) {
                ""
            } else {
                // The colon is added only when a season part exists. Season "1" with episode "2"
                // gives "S1:E2", and episode "2" alone gives "E2".
                var result = "E$episodeNumber"
                if (seasonStr.isNotEmpty()) {
                    result = ":$result"
                }
                result
            }
            // The bullet separator appears only when a season or episode part exists. For example,
            // "S1:E2" with name "Pilot" gives "S1:E2  •  Pilot", while both parts empty gives just
            // "Pilot" or an empty line.
            var descriptionStr = "${if (seasonStr.isNotEmpty() || episodeStr.isNotEmpty()) {
                "$seasonStr$episodeStr  •  "
            } else {
                ""
            }}${episode?.name ?: ""}"
            StbPlayerBaseInfo(firstLineText = showName, secondLineText = descriptionStr)
        }
    }
    /**
     * Passed as playerExtendedState and intentionally renders nothing.
     */
    val lambda_2: @Composable (StbPlayerStateHandler) -> Unit = { _ -> }
    /**
     * Main player composable. It builds remembered callbacks and composable slots and hands them
     * to StbPlayerItemsStyle.
     */
    val lambda_3: @Composable (
        PlayerDataParams,
        KFunction1<CommonAction, Unit>,
        (MediaAction) -> Unit,
        controller: StbPLayerExtendedStateController,
        stopForPlayerEnvironmentFlow: KFunction0<Unit>,
    ) -> Unit = { playerDataParams, fetchAction, mediaAction, controller, stopForPlayerEnvironmentFlow ->
        val onFavoriteClick: (BaseNameEntity) -> Unit = remember {
            {
                // Only TvShow entities toggle favorite state, and they send the negated current
                // flag. Other BaseNameEntity types are ignored.
                when (it) {
                    is TvShow -> {
                        fetchAction.invoke(CommonAction.UpdateFavoriteStateAction(entity = it, isFavorite = !it.isFavorite, isOnlyDBUpdate = false, clickReason = null))
                    }
                    else -> {}
                }
            }
        }

        val onSubtitleClick: (Track) -> Unit = remember {
            { track ->
                mediaAction.invoke(MediaAction.SelectSubtitleTrack(track, true))
            }
        }

        val additionalButtons = remember {
            // Extra player buttons slot. Depending on guest mode, seek blocking, settings state
            // and how many episodes or seasons exist, it renders next, subtitles, series and
            // favorite buttons in that order.
            @Composable { it: StbPlayerAdditionalButtonsParams ->
                val params = it.internalFeatureParams
                // When isNeedBlockedButtons is true, both the next button and the series button
                // are hidden.
                val showButtonsAfterSeek = it.isNeedBlockedButtons
                val showButtonsAfterPlayerInteraction = it.isSettingsEnabled
                if (params is TvShowPlayerParams) {
                    // Focus target shared by the series button and the Items state it opens.
                    val keyFavoreAndNext = remember { FocusRequester() }
                    val showEnvironment = params.selectedShowEnvironment
                    val showEpisodesDataList = showEnvironment?.episodes?.dataList
                    val showSeasonsDataList = showEnvironment?.seasons?.dataList
                    // true when the selected season is the last known one
                    val isEpisodeOfCurrentSeason = if (!showSeasonsDataList.isNullOrEmpty()) {
                        // Compares the last season in the loaded list with the selected season.
                        // With no season list, the selected season is treated as the last one.
                        val currentSeasonId: BaseIdEntity? = showSeasonsDataList.last()
                        currentSeasonId?.id == params.season?.id
                    } else {
                        true
                    }
                    // The result is -1 when the selected episode is not in the list and null when
                    // the episode list itself is missing.
                    val indexOfCurrent = showEpisodesDataList?.indexOfFirst { baseIdEntity ->
                        params.episode?.id == baseIdEntity?.id
                    }
                    // With 5 episodes and the current one at index 4, this is false. A null list
                    // gives null != null, which is also false.
                    val notLastEpisode = indexOfCurrent != showEpisodesDataList?.size?.minus(1)

                    // Navigation is worthwhile when there is more than one episode or more than
                    // one season.
                    val showEpisodesMoreThanOne: Boolean = (showEpisodesDataList?.size ?: 0) > 1 || (showSeasonsDataList?.size ?: 0) > 1
                    val showNextOrPreviousButtons = showEpisodesMoreThanOne && !showButtonsAfterSeek
                    // Equivalent to notLastEpisode || !isEpisodeOfCurrentSeason. On the last
                    // episode of an earlier season, next stays visible so playback can move into
                    // the following season.
                    val showNextButton = !(!notLastEpisode && isEpisodeOfCurrentSeason)
                    val isGuestMode = AppConfigProvider.config.isGuestMode
                    // Guest users lose episode actions only when the series button is not shown.
                    val needBlockEpisodes = !showNextOrPreviousButtons && isGuestMode
                    val selectedShow = params.show
                    // No buttons at all are drawn until the show is known.
                    selectedShow?.let { selectedShow ->
                        val onClick = remember(mediaAction) {
                            {
                                mediaAction.invoke(MediaAction.Next)
                            }
                        }
                        // A disabled next button is drawn at double width (80dp instead of 40dp).
                        // The same enabled/width pairing is used by the series and favorite
                        // buttons.
                        if (showNextButton && !showButtonsAfterSeek) {
                            StbPlayerButton(
                                buttonClickListener = onClick,
                                iconResId = R.drawable.ic_stb_redesign_play_next,
                                isFocused = false,
                                containerWidth = if (showButtonsAfterPlayerInteraction || !needBlockEpisodes)
                                    appDimens.value40dp
                                else
                                    appDimens.value80dp,
                                isEnabled = showButtonsAfterPlayerInteraction || !needBlockEpisodes,
                                extendedStateController = it.extendedStateFunc,
                                playerStateHandler = it.playerStateHandler
                            )
                        }
                        // The subtitles button is drawn whenever a show is present. Picking a
                        // track sends SelectSubtitleTrack through mediaAction.
                        StbPlayerSubtitlesButton(
                            buttonClickListener = onSubtitleClick,
                            iconResId = R.drawable.ic_redesign_stb_cc,
                            isFocused = false,
                            containerWidth = appDimens.value40dp,
                            isEnabled = true,// always enabled
                            itemsState = null,
                            extendedStateController = it.extendedStateFunc,
                            playerStateHandler = it.playerStateHandler,
                            showOnceShortDuration = it.isSubsEnabled
                        )
                        // The series button has a no-op click. It carries
                        // PlayerExtendedState.Items with its own focus requester, which is the
                        // state that customSuggestions checks before drawing the episode
                        // selection.
                        if (showNextOrPreviousButtons) {
                            val onClick: () -> Unit = {}
                            StbPlayerButton(
                                buttonClickListener = onClick,
                                iconResId = R.drawable.stb_redesign_series_ic,
                                isFocused = false,
                                containerWidth = if (showButtonsAfterPlayerInteraction || !isGuestMode)
                                    appDimens.value40dp
                                else
                                    appDimens.value80dp,
                                isEnabled = showButtonsAfterPlayerInteraction || !isGuestMode,
                                itemsState = PlayerExtendedState.Items(keyFavoreAndNext),
                                extendedStateController = it.extendedStateFunc,
                                focusRequester = keyFavoreAndNext,
                                playerStateHandler = it.playerStateHandler
                            )
                        }

                        // Favorite toggling is offered only outside guest mode.
                        if (isGuestMode.not()) {
                            // A separate FocusRequester that shadows the outer one, so the
                            // favorite button has its own focus target.
                            val keyFavoreAndNext = remember { FocusRequester() }
                            // Keyed on the show, so a new show gets a click lambda that toggles
                            // the right entity.
                            val onClick = remember(selectedShow) {
                                {
                                    onFavoriteClick.invoke(selectedShow)
                                }
                            }
                            // A check icon marks a favorite, and a plus icon marks a non-favorite.
                            // The second icon is always the opposite of the first.
                            val favIconId = if (selectedShow.isFavorite) {
                                R.drawable.ic_stb_redesign_check
                            } else {
                                R.drawable.ic_stb_redesign_plus
                            }
                            val secondIconId = if (selectedShow.isFavorite) {
                                R.drawable.ic_stb_redesign_plus
                            } else {
                                R.drawable.ic_stb_redesign_check
                            }
                            // Unlike the other buttons, this one also gets keyEventsMod. It is
                            // enabled only when settings are enabled, not by guest state.
                            StbPlayerButton(
                                modifier = it.keyEventsMod,
                                buttonClickListener = onClick,
                                iconResId = favIconId,
                                isFocused = false,
                                containerWidth = if (showButtonsAfterPlayerInteraction) appDimens.value40dp else appDimens.value80dp,
                                isEnabled = showButtonsAfterPlayerInteraction,
                                itemsState = null,
                                extendedStateController = it.extendedStateFunc,
                                focusRequester = keyFavoreAndNext,
                                secondIconRes = secondIconId,
                                playerStateHandler = it.playerStateHandler
                            )
                        }
                    }
                }
            }
        }

        val customSuggestions = remember {
            // Suggestions slot that shows season and episode selection while the extended state is
            // Items.
            @Composable { suggInfo: PlayerExtendedStateParams, handler: StbPlayerStateHandler ->
                val onEpisodeChange: (AnalytixAction.SetPlayReasonAction) -> Unit = remember(handler) {
                    { handler.changeAnalytixData(it) }
                }

                // Remembered without keys, so it keeps the controller captured on first
                // composition.
                val setExtendedState: (PlayerExtendedState) -> Unit = remember {
                    { controller.updateExtendedState(it) }
                }
                val info = suggInfo.internalFeatureParams
                if (info is TvShowPlayerParams) {
                    val focusHelper = LocalFocusHelper.current
                    // Whenever the panel or any child gains focus, the focus helper records that
                    // the buttons container was last focused.
                    val focus = Modifier
                        .fillMaxSize()
                        .onFocusChanged { focusState ->
                            if (focusState.hasFocus || focusState.isFocused) {
                                focusHelper.updateIsButtonsContainerLastFocused()
                            }
                        }
                    Box(
                        modifier = focus,
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Every other extended state leaves the box empty.
                        if (suggInfo.extendedState is PlayerExtendedState.Items) {
                            val show = info.show
                            // Without a show nothing can be listed, so the extended state is
                            // switched to Disable from within composition.
                            if (show == null) setExtendedState.invoke(PlayerExtendedState.Disable)
                            else {
                                // Episode changes made in the selection report their play reason
                                // through onEpisodeChange to the state handler.
                                StbTvShowPlayerExtendedSelection(
                                    selectedSeason = info.season,
                                    actionCall = fetchAction,
                                    show = show,
                                    updateShowSuggestionsState = setExtendedState,
                                    selectedEpisode = info.episode,
                                    stopForPlayerEnvironmentFlow = stopForPlayerEnvironmentFlow,
                                    selectedDataProviderEnv = info.selectedShowEnvironment,
                                    onEpisodeChange = onEpisodeChange,
                                )
                            }
                        }
                    }
                }
            }
        }
        val keyFavoreAndNext = remember {
            // Passed as firstPlayerButton. It is distinct from the focus requesters created inside
            // the buttons slot.
            FocusRequester()
        }
        val parametres = remember {
            // Default UX parameters, created once and reused across recompositions.
            PlayerUXParameters()
        }
        DeepLinkProvider.StbPlayerItemsStyle(
            playerParams = playerDataParams,
            onMediaAction = mediaAction,
            extendedStateController = controller,
            additionalPlayerButtons = additionalButtons,
            playerInfoOverlayProducer = lambda_1,
            playerExtendedState = lambda_2,
            customSuggestions = customSuggestions,
            firstPlayerButton = keyFavoreAndNext,
            playerParametres = parametres,
            animateSettings = false)
    }
}
