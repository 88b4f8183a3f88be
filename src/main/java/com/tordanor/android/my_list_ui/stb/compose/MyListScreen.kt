package com.tordanor.android.my_list_ui.stb.compose

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalContext
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.base_rows.StbRowsWithGlobalHeaderContentList
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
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
        val state = viewModel.uiState.value
        // Only the Content state draws anything; any other state leaves the screen empty.
        if (state is MyListUiStateMain.Content) {
            StbMyListMainScreenContent(
                state,
                onAction,
                { },
            )
        }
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
    // Position and row index are accepted to match the row callback signature but are ignored;
    // only the item id reaches the details screen.
    val openItemDetails: (Context, BaseIdEntity, Int?, Int?) -> Unit =
        remember {
            { ctx, selectedItem, _, _ ->
                AppStartActivityManager.startMovieDetailsActivity(ctx, selectedItem.id)
            }
        }
    val showInvalidItemDialog: (BaseIdEntity?) -> Unit =
        remember {
            { _ ->
                dialogManager.showMessageDialog(UiStatus(title = R.string.error, status = R.string.detail_invalid), errorActionDispatcher = dispatcher)
            }
        }
    // Only an item that is non-null and has a non-zero id opens details; a null item or an id of 0
    // shows the invalid-detail message dialog instead.
    val actionForSelectedRow: (BaseIdEntity?, Int?, Int?) -> Unit =
        remember {
            { selectedItem, position, rowIndex ->
                if (selectedItem != null && selectedItem.id != 0) {
                    openItemDetails(context, selectedItem, position, rowIndex)
                } else {
                    showInvalidItemDialog(selectedItem)
                }
            }
        }
    val mainFocusRequester = remember { FocusRequester() }
    StbMyListMainScreenVerticalGrid(
        onFocusCallback = onFocusCallback,
        mainFocusRequester = mainFocusRequester,
        sourceType = uiState.selectedType,
        selectedItemId = uiState.subItem?.id,
        pagedProvider = uiState.source.dataProvider,
        onRowElementActionClicked = actionForSelectedRow,
    )
}

@Composable
fun StbMyListMainScreenVerticalGrid(
    onFocusCallback: ((FocusState) -> Unit),
    mainFocusRequester: FocusRequester,
    sourceType: SourceDataType,
    selectedItemId: Int?,
    pagedProvider: DataProvider,
    onRowElementActionClicked: (BaseIdEntity?, Int?, Int?) -> Unit,
) {
    val context = LocalContext.current
    // Card clicks report the item and its position but always pass null as the row index.
    val elementCard: @Composable (BaseIdEntity?) -> Unit =
        remember {
            { item ->
                MediaItemVerticalCard(
                    item = item,
                    placeHolderIcon = R.drawable.bg_poster_placeholder_movies,
                    errorIcon = R.drawable.bg_poster_placeholder_movies,
                    onItemClicked = { position -> onRowElementActionClicked(item, position, null) },
                    soundCallback = { SoundHelper.playDownSound(context) }
                )
            }
        }
    // The header shows only the title; the flag and both integer arguments are ignored.
    val rowHeader: @Composable (String, Boolean, Modifier, Int, Int) -> Unit =
        remember {
            { title, _, modifier, _, _ ->
                Text(text = title, modifier = modifier)
            }
        }
    val title = LocalAppLocalizator.current.engine.translateById(R.string.my_list)
    StbRowsWithGlobalHeaderContentList(
        pagedProvider,
        elementCard,
        rowHeader,
        onFocusCallback,
        mainFocusRequester,
        sourceType,
        selectedItemId,
        title,
    )
}
