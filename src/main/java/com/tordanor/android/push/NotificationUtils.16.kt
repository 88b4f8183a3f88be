/*
 * Supplies the TV show screen composable and helpers that turn paging, player, bundle and settings
 * state into display models. The screen remembers the view model's action reference and a
 * UiUpdater, runs switchAppMode once in a DisposableEffect, and provides the updater to
 * TvShowContent. formMediaItemModel and selectNextPrev both start from getNewItemForSelect; the
 * first turns its result into a lock and selection flag for the player header, the second passes
 * it to selectNext. The remember helpers at the end build controllers and listeners on first
 * composition and then reuse them.
 */
package com.tordanor.android.push

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleModel
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.bundles.stb.BundlesUiModel
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.getNewItemForSelect
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.epg_ui.presentation.stb.EpgDataState
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.selectNext
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlin.reflect.KFunction

// Helpers for the TV show screen composable, the mapping of EPG, bundle and player
// state into UI models, the settings item lists and remembered state holders.

@Composable
fun StbTvShowsScreen(
    viewModel: StbTvShowViewModel,
) {
    // Keyed on viewModel, so recompositions reuse the same function reference, and a new one is
    // made only when a different view model is passed.
    val onAction = remember(viewModel) { viewModel::onAction }
    // No key, so one UiUpdater lives for as long as this screen stays in composition.
    val uiUpdater = remember { UiUpdater() }

    // The Unit key runs the effect once on entering composition, not on recomposition; the
    // DisposableEffectResult returned by switchAppMode supplies the cleanup run on leaving.
    DisposableEffect(key1 = Unit, effect = { switchAppMode(viewModel, uiUpdater) })

    // Code inside TvShowContent reads this same updater through LocalUiUpdater.current.
    CompositionLocalProvider(
        LocalUiUpdater provides uiUpdater,
    ) {
        TvShowContent(
            onAction = onAction,
            viewModel = viewModel,
        )
    }
}

/**
 * Three outcomes: a non-null source with items gives Content, a non-null empty source gives Empty
 * carrying its identityKey, and a null source gives Loading(null).
 */
fun formEpgDataState(source: PagingSource?): EpgDataState {
    return if (source != null && !source.isEmpty()) {
        EpgDataState.Content(source)
    } else {
        if (source != null && source.isEmpty()) {
            EpgDataState.Empty(source.identityKey)
        } else {
            EpgDataState.Loading(null)
        }
    }
}

fun formMediaItemModel(uiStateResult: TvShowPlayerUiState.Content): MediaItemModel {
    val selectedItem = uiStateResult.selectedItem
    val selectedEpisode = uiStateResult.selectedEpisode
    val selectedShowEnvironment = uiStateResult.selectedShowEnvironment
    // The final true fills the same slot that selectNextPrev fills with epgVisible.
    val newItemForSelect = getNewItemForSelect(selectedEpisode, selectedShowEnvironment, selectedItem, uiStateResult.selectedSeason, true)
    // True only when both halves of the returned pair are null.
    val isNothingSelected = (newItemForSelect.first == null && newItemForSelect.second == null)
    // With no selected item this passes free = false and a null purchaseInfo to
    // isContentAvailable.
    val isLocked = !isContentAvailable(selectedItem?.free == true, selectedItem?.purchaseInfo)
    val position = ItemPositionParams(
        isNothingSelected, true, false, isLocked,
    )

    // The id is the episode's id only when the environment has an episode list and an episode is
    // selected, otherwise -1; a missing show name becomes an empty string.
    return MediaItemModel(
        if (selectedShowEnvironment?.episodes != null && selectedEpisode != null) selectedEpisode.id else -1,
        uiStateResult.selectedItem?.name ?: "",
        formatSubHeaderString(uiStateResult),
        position,
        false,
    )
}

/**
 * Example: season "2", episode "5", name "Pilot" gives "S2:E5 • Pilot"; episode only gives "E5 •
 * Pilot"; neither number gives just "Pilot", or "" with no episode.
 */
fun formatSubHeaderString(content: TvShowPlayerUiState.Content): String {
    val selectedSeason = content.selectedSeason
    val selectedEpisode = content.selectedEpisode

    // isNullOrEmpty treats a missing season and an empty display number alike, so neither adds a
    // prefix.
    val isSeason = !selectedSeason?.displayNumber.isNullOrEmpty()
    val isEpisode = !selectedEpisode?.displayNumber.isNullOrEmpty()
    var subHeader = ""

    if (isSeason) {
        subHeader += "S${selectedSeason?.displayNumber}"
    }
    if (isEpisode) {
        if (isSeason) {
            subHeader += ":"
        }
        subHeader += "E${selectedEpisode?.displayNumber}"
    }
    if (isEpisode || isSeason) {
        // The separator depends only on the numbers, so season "2" with no episode name yields "S2
        // • " with a trailing separator.
        subHeader += " • "
    }
    subHeader += selectedEpisode?.name ?: ""
    return subHeader
}

fun generateBundlesUiModel(
    model: BundleModel,
    value: PagingSource?,
): BundlesUiModel {
    // Only the selected item and state are taken from the bundle; the paging source is passed on
    // as given and may be null.
    val tvShows = model.selectedItem
    return BundlesUiModel(tvShows, value, model.state)
}

fun selectNextPrev(
    onActionFunc: KFunction<*>,
    selectedEpisode: TvShowEpisode?,
    selectedShowEnvironment: TvShowEnvironmentStateValue?,
    selectedShow: TvShow?,
    selectedSeason: TvShowSeason?,
    epgVisible: Boolean,
    sourceDataType: SourceDataType,
    isNext: Boolean,
): Boolean {
    val newItemForSelect = getNewItemForSelect(selectedEpisode, selectedShowEnvironment, selectedShow, selectedSeason, epgVisible)
    // The pair is passed second-then-first, and selectNext is called even when both halves are
    // null.
    selectNext(newItemForSelect.second, newItemForSelect.first, isNext, onActionFunc, sourceDataType, selectedShow)
    // Reports whether a neighbouring item existed, which is the same test formMediaItemModel uses
    // for its nothing-selected flag, negated.
    return newItemForSelect.second != null || newItemForSelect.first != null
}

fun getItemsListByUiState(uiState: StbSettingsUiState, isGuest: Boolean): List<StbSettingsScreenItems> {
    // Config is read once per call, so the lists reflect the flags at call time.
    val appConfig = AppConfigProvider.config
    when (uiState) {
        is StbSettingsUiState.MainScreen -> {
            return buildList<StbSettingsScreenItems> {
                // AccountSettings is prepended only when isGuest is true, giving five or four
                // items.
                if (isGuest) add(StbSettingsScreenItems.AccountSettings)
                add(StbSettingsScreenItems.Profiles)
                add(StbSettingsScreenItems.AccountInfo)
                add(StbSettingsScreenItems.InnerSettings)
                add(StbSettingsScreenItems.About)
            }
        }

        is StbSettingsUiState.GuestScreen -> {
            return listOf(
                StbSettingsScreenItems.SignIn,
                StbSettingsScreenItems.InnerSettings,
                StbSettingsScreenItems.About,
            )
        }

        is StbSettingsUiState.InnerSettings -> {
            return buildList<StbSettingsScreenItems> {
                // Audio language is left out when the config hides audio and subtitle settings;
                // the other optional rows follow their own flags.
                if (!appConfig.isHideAudioAndSubtitlesSettings()) {
                    add(StbSettingsScreenItems.AudioLanguage)
                }
                add(StbSettingsScreenItems.VideoAudioPreferences)

                if (appConfig.isAutoPlayLastChannelEnabled()) add(StbSettingsScreenItems.AutoPlayChannel)
                add(StbSettingsScreenItems.InterfaceLanguage)
                add(StbSettingsScreenItems.MainMenuOrientation)
                add(StbSettingsScreenItems.TimeFormat)

                add(StbSettingsScreenItems.NetworkDetails)

                if (appConfig.isPinLockInSettingsEnabled()) {
                    add(StbSettingsScreenItems.PinLock)
                }
            }
        }

        is StbSettingsUiState.About -> {
            // Toa, when enabled, comes before DeviceInfo.
            return if (appConfig.isToaEnable()) {
                listOf(
                    StbSettingsScreenItems.Toa,
                    StbSettingsScreenItems.DeviceInfo,
                )
            } else {
                listOf(
                    StbSettingsScreenItems.DeviceInfo,
                )
            }
        }

        is StbSettingsUiState.AccountSettings -> {
            return listOf(
                StbSettingsScreenItems.ChangeUsername,
                StbSettingsScreenItems.ChangePassword,
            )
        }
    }

    // Reached only for a state that none of the branches above match.
    return emptyList()
}

@Composable
fun rememberStbPLayerExtendedStateController() = remember {
    StbPLayerExtendedStateController()
}

@Composable
fun rememberedListScreenState(calculateCountInPage: Int, customManager: CustomFocusManager? = null): StbBaseListScreenStateListener {
    // With no keys, later values of calculateCountInPage or customManager are ignored; the
    // listener keeps those from its first composition.
    return remember { StbBaseListScreenStateListener(calculateCountInPage, customManager) }
}

@Composable
fun rememberedMobilePlayerHandler(
    playerValue: ExoPlayerMedia3,
    onAction: KFunction<*>?,
    onMediaAction: (MediaError?) -> Unit,
    mediaEngine: MediaEngine,
    mediaObject: TordanorMediaObject?
): MobilePlayerStateHandler {
    // The scope is cancelled when this call leaves composition, which ends any coroutines the
    // handler started in it.
    val scope = rememberCoroutineScope()
    // No keys, so the handler keeps the first player, callbacks, engine and media object even if
    // later recompositions pass different ones.
    return remember { MobilePlayerStateHandler(scope, playerValue, onAction, onMediaAction, mediaEngine, mediaObject) }
}
