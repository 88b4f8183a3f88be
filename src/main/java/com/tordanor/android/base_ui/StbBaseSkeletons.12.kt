/*
 * Compose screens for mobile video-quality settings, a TV show's season list and preview, and a
 * notification permission dialog. The settings screen keeps local copies of the cellular and Wi-Fi
 * quality so a pick shows at once, and also forwards each pick through onAction. The season screen
 * reads seasons from a PagingSource and re-reads them whenever the source's state flow reports
 * PageStateFixed. It shows them in a horizontal row, and the row asks for the next page once its
 * last item is composed. The dialog and its confirm content share the caller's showDialog flag,
 * and dismissing the dialog sets that flag to false.
 */
package com.tordanor.android.base_ui

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.CoilLoader
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.formLabelStringForSeason
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.MobileVodPreviewContent
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.android.settings_core.entity.MobileVideoQualitySettings
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

@Composable
fun MobileSettingsVideoQualityPrefs(
    settings: MobileVideoQualitySettings?,
    onAction: (UserSettingsAction) -> Unit,
    changeScreen: (NavigationDestination?) -> Unit,
) {
    val screenMinimumSizeIsPassed by isPortrait()
    // Remembered once, so the system back press and the content's back action both use this same
    // lambda and both send ScreenBack through changeScreen.
    val actionBack = remember {
        {
            changeScreen.invoke(ScreenBack)
        }
    }

    // Both qualities are seeded from settings only on first composition because remember has no
    // key, and they start as null when settings is null.
    var cellularVideoQuality by remember { mutableStateOf(settings?.videoQualityCell) }
    var wiFiQuality by remember { mutableStateOf(settings?.videoQualityWifi) }
    var showListInfo by remember { mutableStateOf(false) }

    // Local state is updated before the action is sent, so the chosen quality is shown without
    // waiting for settings to come back.
    val onSetCellularQuality = remember {
        { value: String ->
            cellularVideoQuality = value
            onAction.invoke(UserSettingsAction.UserSettingsActionSetCellularQuality(value))
        }
    }

    val onSetWifiQuality = remember {
        { value: String ->
            wiFiQuality = value
            onAction.invoke(UserSettingsAction.UserSettingsActionSetWiFiQuality(value))
        }
    }

    BackHandler(
        onBack = remember { { actionBack.invoke() } },
    )

    // The quality list from CoilLoader is wrapped once and reused across recompositions.
    val dto = remember { ListDto(CoilLoader.getQualityList()) }

    MobileScreenColumnLayout()
    {
        MobileSettingsVideoQualityPrefsContent(showListInfo, actionBack, screenMinimumSizeIsPassed, dto, cellularVideoQuality, onSetCellularQuality, wiFiQuality, onSetWifiQuality)
    }
}


@Composable
fun MobileTvShowsDetailsShowContentSeasons(
    mobileShowContentPageSource: PagingSource<TvShowSeason>?,
    selectedSeason: TvShowSeason?,
    show: TvShow,
    seasonClick: (TvShowSeason) -> Unit,
    updateActiveItem: (TvShowSeason) -> Unit,
) {
    // Nothing is drawn until both the page source and a selected season exist.
    if (mobileShowContentPageSource == null || selectedSeason == null) {
        return
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        // Remembered without a key, so this callback keeps calling the page source seen on first
        // composition.
        val loadPageIfNeed = remember {
            { pagingDirection: PagingDirection -> mobileShowContentPageSource.onNeededToLoad(pagingDirection) }
        }
        // Starts from whatever data the source already holds, or an empty list if its dataList is
        // null.
        val seasonsList = remember { mutableStateOf(mobileShowContentPageSource.dataList ?: emptyList()) }

        // Keyed on Unit, so collection starts once and lasts while this screen is composed. Only
        // PageStateFixed triggers a re-read of dataList; other states leave the shown list
        // unchanged.
        LaunchedEffect(key1 = Unit) {
            mobileShowContentPageSource.stateFlow.collect { pageState: PageState ->
                if (pageState is PageStateFixed) {
                    seasonsList.value = mobileShowContentPageSource.dataList ?: emptyList()
                }
            }
        }

        MobileTvShowsDetailsShowContentSeasonsRow(
            seasonsList.value.toPersistentList(),
            loadPageIfNeed,
            selectedSeason.id,
            seasonClick,
            show.id,
        )

        Spacer(modifier = Modifier.height(getAppDimens().value24dp))

        // On a tablet the preview gets a fixed width, and on a phone it fills the width.
        val mModifier = if (isTablet()) {
            Modifier.width(getAppDimens().value496dp)
        } else {
            Modifier.fillMaxWidth()
        }

        val context = LocalContext.current
        val seasonDescription = formLabelStringForSeason(selectedSeason, context, show)

        // Keyed on selectedSeason, so picking another season rebuilds the callback, and play then
        // reports the newly selected season.
        val actionForSeasonClick = remember(selectedSeason) {
            {
                updateActiveItem.invoke(selectedSeason)
            }
        }

        // A null season description is shown as an empty string.
        MobileVodPreviewContent(
            purchasedStatus = false,
            screenLabel = seasonDescription,
            description = selectedSeason.description ?: "",
            previewName = selectedSeason.name,
            isFree = selectedSeason.free,
            isWatching = selectedSeason.purchaseInfo,
            isPlayActivated = true,
            onPlayClicked = actionForSeasonClick,
            isTvShowCategory = 3,
            modifier = mModifier,
            isFocusOnPlay = true,
        )
    }
}


@Composable
fun MobileTvShowsDetailsShowContentSeasonsRow(
    seasons: PersistentList<TvShowSeason>,
    loadPageIfNeed: (PagingDirection) -> Unit,
    selectedSeasonId: Int?,
    onSeasonClick: (TvShowSeason) -> Unit,
    showId: Int,
) {

    val listState = rememberLazyListState()
    // Placeholder season that stands for no real item
    val inactiveSeason = remember {
        TvShowSeason(
            null,
            null,
            null,
            null,
            "",
            null,
            -1,
            null,
            false,
            null,
            null,
            null,
            null,
            -1,
        )
    }

    // Tablets get a 96 by 40 dp card, and phones get an 88 by 36 dp card.
    val cardWidth = if (isTablet()) getAppDimens().value96dp else getAppDimens().value88dp
    val cardHeight = if (isTablet()) getAppDimens().value40dp else getAppDimens().value36dp

    // Holds string memos keyed by id strings, and it lasts as long as this row stays composed.
    val reachedIndex = remember { MutableScatterMap<String, String>() }

    val uiUpdate = LocalUiUpdater.current
    // Runs once on entry: it drops any memo stored under this show's id, then asks the UI updater
    // to refresh.
    LaunchedEffect(key1 = Unit) {
        reachedIndex.remove(showId.toString())
        uiUpdate.onUpdate()
    }

    val spaceBy = Arrangement.spacedBy(getAppDimens().value8dp)

    LazyRow(
        state = listState,
        contentPadding = PaddingValues(start = getAppDimens().value16dp),
        horizontalArrangement = spaceBy,
    ) {
        // For example, with 10 seasons, composing index 9 requests a DOWN page. Recomposing that
        // item requests again, so onNeededToLoad is called on each of those passes.
        itemsIndexed(items = seasons) { index, season ->
            if (index == seasons.lastIndex) {
                loadPageIfNeed.invoke(PagingDirection.DOWN)
            }

            MobileSeasonCard(
                cardWidth,
                cardHeight,
                season,
                onSeasonClick,
                selectedSeasonId,
                isInactive = season == inactiveSeason,
                restoreMemo = { reachedIndex[season.id.toString()] ?: "" },
            )
        }
    }
}

@Composable
fun NotificationPermissionDialog(
    showDialog: MutableState<Boolean>,
) {
    val surfaceColor = MaterialTheme.colorScheme.surface
    // The title and text slots are empty. The only content comes from the confirm button, which
    // gets the same showDialog state so it can close the dialog.
    AlertDialog(
        onDismissRequest = remember(key1 = showDialog) {
            {
                showDialog.value = false
            }
        },
        confirmButton = {
            NotificationPermissionDialogConfirm(showDialog)
        },
        title = { },
        text = { },
        backgroundColor = surfaceColor,
    )
}
