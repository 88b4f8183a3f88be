package com.tordanor.android.vod_ui.presentation.stb.common.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbBaseDetailsGrid
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.base_ui.rememberedDetailsFakeFocusEngine
import com.tordanor.android.base_ui.utils.StbVodDetailsCardNew

/**
 * The details screen's pager of movie or show cards, opened on the item of selectedId; the fake
 * focus engine selects each card that comes into view through onSelectAction and follows a new
 * selectedId. Down opens the expanded description (Mid), the centre key clicks the focused
 * button, other keys go on to the screen. The engine's up flag follows the content state. With no
 * item loaded there is no card to show.
 */
@Composable
fun StbVodDetailsScreenHorizontalGrid(
    selectedId: Int?,
    source: PagingSource<BaseNameEntity>,
    onChangeContentState: (StbDetailsContentUiState) -> Unit,
    gridCardButtons: @Composable (BaseNameEntity, Int, StbFakeFocusEngine) -> Unit,
    firstFocusRequester: FocusRequester,
    onSelectAction: (BaseNameEntity) -> Unit,
    type: SourceDataType,
    contentUiState: () -> StbDetailsContentUiState,
) {
    val items = source.dataList ?: listOf()
    // A slot not loaded yet shows the first loaded item's type of card
    val stub = remember(source, items.any { it != null }) { items.firstOrNull { it != null } } ?: return
    val selectedIndex = items.indexOfFirst { it?.id == selectedId }.coerceAtLeast(0)
    val fakeFocusEngine = rememberedDetailsFakeFocusEngine(selectedIndex, items.size, onSelectAction)

    DisposableEffect(selectedId) { StbVodDetailsGridScrollToSelected(source, fakeFocusEngine, selectedId, 0).invoke(this) }
    val currentState = contentUiState()
    LaunchedEffect(currentState) { updateIsUpState(fakeFocusEngine, contentUiState) }

    val onKeyEvent: (KeyEvent) -> Boolean = remember(fakeFocusEngine) {
        { event ->
            when (event.key) {
                Key.DirectionDown -> {
                    onChangeContentState(StbDetailsContentUiState.Mid)
                    true
                }
                Key.DirectionCenter, Key.Enter -> {
                    StbVodDetailsGridLambda4(fakeFocusEngine, 1).invoke()
                    true
                }
                else -> false
            }
        }
    }

    StbBaseDetailsGrid(
        selectedIndex = selectedIndex,
        button1FocusRequester = firstFocusRequester,
        item = stub,
        itemsSource = source,
        fakeFocusEngine = fakeFocusEngine,
        onBackKeyHandled = onKeyEvent,
        itemCard = { item, index -> StbVodDetailsCardNew(item, gridCardButtons, index, fakeFocusEngine) },
    )
}
