/*
 * Shows the user's list as tabs of rows. MobileMyListScreen builds the tab items: one tab with a
 * kids profile, two otherwise. It also times the screen through a UiUpdater that it shares with
 * descendants. MobileMyListScreenContent reads the view model's state and, for content, splits
 * rows by isPurchasedType into two lists. It picks the list for the selected tab and hands it to
 * MobileMyListContent, which shows a short loading phase before crossfading to the grid or to an
 * empty state.
 */
package com.tordanor.android.my_list_ui.mobile.compose

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_ui.compose.ContentState
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.MobileUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopBarItem
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain

import kotlin.reflect.KFunction1

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.delay

@Composable
fun MobileMyListContent(
    modifier: Modifier,
    dto: ListDto<RowWrapper>,
    onAction: KFunction1<Action, Unit>,
    type: SourceDataType?,
    position: Int?,
) {
    // Starts in LOADING so the grid shows its loading state until the effect below has resolved
    // the first dto.
    var contentState: ContentState by remember { mutableStateOf(ContentState.LOADING) }
    // The grid draws this copy rather than dto directly, so a new dto appears only after the delay
    // has passed.
    var gridContent by remember { mutableStateOf(dto) }

    // Shows the loading state briefly before switching to the new content or the empty placeholder
    LaunchedEffect(dto) {
        contentState = ContentState.LOADING
        // Because the effect is keyed on dto, a newer dto cancels this delay and restarts it, so
        // quick changes settle on the latest one. For example, a dto with zero rows becomes EMPTY
        // with an empty ListDto after 350 ms.
        delay(350L)
        if (dto.data.isEmpty()) {
            gridContent = ListDto(emptyList())
            contentState = ContentState.EMPTY
        } else {
            gridContent = dto
            contentState = ContentState.CONTENT
        }
    }

    // Fades over 200 ms whenever contentState changes, and every state's slot receives the current
    // gridContent.
    Crossfade(
        targetState = contentState,
        modifier = modifier,
        animationSpec = tween(durationMillis = 200),
        label = ""
    ) { state ->
        MobileMyListGrid(state, type, position, onAction, gridContent)
    }
}

@Composable
fun MobileMyListScreen(
    viewModel: MobileMyListViewModel,
) {
    // Remembered per viewModel, so the same function reference is passed down across
    // recompositions.
    val onAction = remember(viewModel) { viewModel::onAction }

    val username =
        LocalAppLocalizator.current.engine.translateById(R.string.favorites)

    val purchased =
        LocalAppLocalizator.current.engine.translateById(R.string.purchased)

    val isKidsProfileActive = AppConfigProvider.config.getIsKidsProfileActive()

    // Remembered without a key, so the tab set is fixed at first composition.
    // MobileMyListScreenContent relies on the order: first is the favorites tab and last is the
    // purchased tab.
    val listItems = remember {
        if (isKidsProfileActive)
            persistentListOf(TopBarItem(username))
        else persistentListOf(TopBarItem(username), TopBarItem(purchased))
    }

    val uiUpdater = remember { UiUpdater() }

    // Keyed on Unit, so initTime runs once on entering composition and resetTime runs once on
    // leaving it.
    DisposableEffect(Unit) {
        uiUpdater.initTime()
        onDispose {
            uiUpdater.resetTime()
        }
    }

    CompositionLocalProvider(LocalUiUpdater provides uiUpdater) {
        MobileMyListScreenContent(onAction, viewModel, isKidsProfileActive, listItems)
    }
}

/**
 * The top bar is hidden and the bottom bar shown; the list's rows are split into the my-list tab
 * and the purchased tab (no tab bar with a kids profile, only the my-list rows).
 */
@Composable
fun MobileMyListScreenContent(
    onAction: KFunction1<Action, Unit>,
    model: MobileMyListViewModel,
    isKidsProfileActive: Boolean,
    topBarItems: PersistentList<TopBarItem>,
) {
    // Lambda id 0 reads viewModel.uiState.value, and the derived state is re-evaluated when
    // snapshot state it reads changes.
    val uiState = remember { derivedStateOf(MobileMyListScreenKtExternalSyntheticLambda3(model, 0)) }
    LocalTopBarController.current?.updateBarVisibility(false)
    LocalBottomBarController.current.ChangeCurrentVisibility(true)
    // Lambda id 1 is the back navigation; both the header button and the system back handler call
    // it.
    val onBackClick = remember { MobileMyListScreenKtExternalSyntheticLambda3(model, 1) }
    when (val value = uiState.value as MyListUiStateMain) {
        is MyListUiStateMain.Empty -> MobileNoContentDefault(showHeader = false, shiftActiveOnly = true)
        is MyListUiStateMain.Loading -> MobileCircularProgress()
        is MyListUiStateMain.Content -> Column(Modifier.fillMaxSize()) {
            // collectAsState subscribes to the provider's flow, so new row data recomposes this
            // column.
            val rows = value.source.dataProvider.data.collectAsState().value as RowsContent
            // Each row lands in exactly one of the two lists, because the two filters use opposite
            // conditions.
            val myListRows = remember { rows.content.filter { !isPurchasedType(it.type) } }
            val purchasedRows = remember { rows.content.filter { isPurchasedType(it.type) } }
            val selectedTab = remember {
                // A null selectedType counts as DefaultType, which is not a purchased type. For
                // example, MovieRentedType selects the last tab. With a kids profile there is one
                // item, so first and last are the same tab.
                mutableStateOf(if (isPurchasedType(value.selectedType ?: SourceDataType.DefaultType)) topBarItems.last() else topBarItems.first())
            }
            Spacer(Modifier.height(getAppDimens().value16dp))
            MobileBaseHeaderPart(
                LocalAppLocalizator.current.engine.translateById(R.string.my_list),
                { onBackClick() },
                isTitleForceVisible = true,
                isBackBtnVisible = model.useCase.model.screensHistory.hasPrevious(),
            )
            Spacer(Modifier.height(getAppDimens().value24dp))
            // Tabs are compared by name. A kids profile always gets the my-list rows, whatever the
            // selected tab is.
            val dto = if (isKidsProfileActive || selectedTab.value.name == topBarItems.first().name) {
                ListDto(myListRows)
            } else {
                ListDto(purchasedRows)
            }
            // The sub-item's id, or null when there is no sub-item, is passed as the position.
            MobileMyListContent(Modifier.fillMaxWidth().weight(1f), dto, onAction, value.selectedType, value.subItem?.id)
        }
    }
    MobileUnAvailableContentPopupDialog()
    BackHandler(onBack = { onBackClick() })
}

/**
 * Returns true for the seven purchased, rented and live-event purchase subtypes listed here. Any
 * other type, including DefaultType, returns false.
 */
fun isPurchasedType(type: SourceDataType): Boolean =
    type is SourceDataType.MoviePurchasedType || type is SourceDataType.TvShowPurchasedType ||
        type is SourceDataType.MovieRentedType || type is SourceDataType.TvShowRentedType ||
        type is SourceDataType.TvRentedType || type is SourceDataType.TvPurchasedType ||
        type is SourceDataType.LiveEventsPurchasedType
