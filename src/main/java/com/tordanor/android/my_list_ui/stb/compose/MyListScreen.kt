package com.tordanor.android.my_list_ui.stb.compose

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefaultWithGlobalHeader
import com.tordanor.android.base_ui.StbSkeletonBaseMainScreen
import com.tordanor.android.base_ui.compose.stb.base_rows.StbRowsWithGlobalHeaderContentList
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContent
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.base_ui.compose.stb.channels.StbChannelTypeCardNew1
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard
import com.tordanor.android.my_list_core.MyListAction
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel

@Composable
fun StbMyListScreen(viewModel: StbMyListViewModel) {
    // Keyed on viewModel so the same function reference is passed down across recompositions and
    // is replaced only when the view model instance changes.
    val onAction = remember(viewModel) { viewModel::onAction }
    val updater = remember { UiUpdater() }
    // Keyed on Unit, this runs once when the screen enters composition, not on recomposition, so
    // the view model is given the updater a single time.
    DisposableEffect(Unit) {
        viewModel.uiUpdater = updater
        onDispose { }
    }
    CompositionLocalProvider(LocalUiUpdater provides updater) {
        // An empty list says so under the list's header; loading shows the rows' skeleton.
        when (val state = viewModel.uiState.value) {
            is MyListUiStateMain.Content -> StbMyListMainScreenContent(
                state,
                onAction,
                { },
            )
            MyListUiStateMain.Empty -> StbNoContentDefaultWithGlobalHeader(
                true, null, LocalAppLocalizator.current.engine.translateById(R.string.my_list),
            )
            MyListUiStateMain.Loading -> StbSkeletonBaseMainScreen()
        }
        // The PIN screen of a locked item (and the payment popups) that a card's OK opens; a wrong PIN's time goes to the use case.
        StbUnAvailableContentPopupDialog { time -> onAction(CommonAction.SetLastIncorrectPinCodeTime(time as Long)) }
    }
}

@Composable
fun StbMyListMainScreenContent(
    uiState: MyListUiStateMain.Content,
    dispatcher: (Action) -> Unit,
    onFocusCallback: (FocusState) -> Unit,
) {
    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current
    // A locked item asks for the PIN first and an ACL-blocked one shows the price popup; any other
    // click sends its action.
    val onRowItemClick: (RowItemClickData) -> Unit = remember(dialogManager) {
        { clickData ->
            if (clickData.isLocked) {
                dialogManager.updateDialogDto(LockedDialogDto(clickData.item) { dispatcher(clickData.action) })
            } else if (clickData.isBlockedAcl) {
                dialogManager.updateDialogDto(
                    PopupDto(clickData.name ?: "", clickData.priceSettings, true, clickData.item.id)
                )
            } else {
                dispatcher(clickData.action)
            }
        }
    }
    // The item's own action reaches its screen through the My List selection, which keeps the
    // selected type and item for the way back.
    val selectAction: (SourceDataType, BaseNameEntity?, Action, NavigationItems) -> Action = remember {
        { type, item, action, to -> MyListAction.SelectAction(type, item, action, to) }
    }
    val clickHandler = remember {
        MyListScreenClickHandler(context, onRowItemClick, selectAction, MyListScreenClickHandler.CLASS_SEE_ALL)
    }
    val mainFocusRequester = remember { FocusRequester() }
    StbMyListMainScreenVerticalGrid(
        onFocusCallback = onFocusCallback,
        mainFocusRequester = mainFocusRequester,
        sourceType = uiState.selectedType,
        selectedItemId = uiState.subItem?.id,
        pagedProvider = uiState.source.dataProvider,
        onRowElementActionClicked = { clicked -> clickHandler(clicked.item, clicked.type, 0) },
    )
}

@Composable
fun StbMyListMainScreenVerticalGrid(
    onFocusCallback: ((FocusState) -> Unit),
    mainFocusRequester: FocusRequester,
    sourceType: SourceDataType?,
    selectedItemId: Int?,
    pagedProvider: DataProvider,
    onRowElementActionClicked: (BaseRowItem<*>) -> Unit,
) {
    // Each row draws its items as posters at the row's card size; live events and channels get their own card.
    val rowContent: @Composable (StbVerticalRowsContentItemParams) -> Unit = remember {
        @Composable { params ->
            val style = (params.contentItem as RowWrapper).type.style
            val size = getStbCardSizeByOrientationAndSize(
                style.posterOrientation, style.posterSize, CustomContentType.Vod, LocalConfiguration.current.screenHeightDp,
            )
            StbVerticalRowsContent(params, onRowElementActionClicked) { item, _, _, _, _, source ->
                if (item is LiveEvent) {
                    StbLiveEventCard(item, size, style.posterOrientation)
                } else if (item is ChannelItem) {
                    StbChannelTypeCardNew1(item, source, Modifier.size(size), { false }, null, size)
                } else {
                    StbVodVerticalSimpleCard(item = item, modifier = Modifier, size = size, orientation = style.posterOrientation)
                }
            }
        }
    }
    // These rows show no preview of the selected item.
    val previewItem: @Composable (Any?, Any?, Any?, Any?, Any?) -> Unit = remember { { _, _, _, _, _ -> } }
    // Focus changes of the rows reach onFocusCallback; no key is taken before the rows.
    val onExternalKeyAction: (KeyEvent) -> Boolean = remember { { false } }
    val title = LocalAppLocalizator.current.engine.translateById(R.string.my_list)
    Box(modifier = Modifier.onFocusChanged(onFocusCallback)) {
        StbRowsWithGlobalHeaderContentList(
            pagedProvider,
            rowContent,
            previewItem,
            onExternalKeyAction,
            mainFocusRequester,
            sourceType,
            selectedItemId,
            title,
        )
    }
}
