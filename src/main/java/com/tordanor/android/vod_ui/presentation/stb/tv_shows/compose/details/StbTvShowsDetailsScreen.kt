/*
 * Draws the set-top-box TV show details screen, which switches between a paged grid of shows and
 * an extended screen for the selected show. A local playerState decides which one is drawn: the
 * value Common shows the extended screen, and anything else shows the grid. The incoming uiState
 * is copied into stateHandler, and the remembered callbacks read it from there. Card buttons send
 * play and favorite actions to onActionFunc, and they can move the screen into the extended state
 * through onExtendedStateChange. A back press first leaves any extended state and only then sends
 * OnBackAction.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowPlayAction
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.common.details.StbTvShowDetailsGridCardButtonsNew
import com.tordanor.android.vod_ui.presentation.stb.common.details.StbVodDetailsScreenContent
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState

import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

@Composable
fun StbTvShowsDetailsScreen(
    onActionFunc: KFunction1<Action, Unit>,
    uiState: TvShowPreviewUiState.Content,
    onExternalKeyEvents: (event: KeyEvent) -> Unit,
    environmentState: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
) {
    // Null means no extended state. Only Common changes the layout, but any non-null value makes a
    // back press clear the state instead of leaving the screen.
    val playerState = remember { mutableStateOf<StbTvShowsExtendedState?>(null) }

    // Remembered lambdas that read stateHandler.value get the newest state at call time, not the
    // uiState captured when they were created.
    val stateHandler = remember { mutableStateOf(uiState) }
    // The effect runs after composition, so the new value lands one composition after uiState
    // changes and then triggers a recomposition.
    LaunchedEffect(key1 = uiState) {
        stateHandler.value = uiState
    }
    // Remembered so every child gets the same lambda instance, which clears or sets the single
    // playerState.
    val onExtendedStateChange: (StbTvShowsExtendedState?) -> Unit = remember {
        { newState -> playerState.value = newState }
    }

    if (playerState.value == StbTvShowsExtendedState.Common) {
        StbTvShowDetailsContentExtendedScreen(
            onActionFunc,
            // Back released in the extended screen goes back to the details grid.
            { event ->
                (event.key == Key.Back && event.type == KeyEventType.KeyUp).also { if (it) onExtendedStateChange(null) }
            },
            stateHandler.value,
            environmentState,
            stateHandler.value.selectedItem,
        )
    } else {
        // Selecting a grid item casts it to TvShow and sends a select action with the flag false.
        val onItemSelected = remember {
            { item: BaseNameEntity -> onActionFunc(TvShowAction.SelectTvShowAction(item as TvShow, false)) }
        }
        // The paging source is read as holding BaseNameEntity items so it fits the shared details
        // content.
        @Suppress("UNCHECKED_CAST")
        val pagingData = stateHandler.value.pagingSourceItems as PagingSource<BaseNameEntity>
        val selectedItem = stateHandler.value.selectedItem
        val focusedItem = stateHandler.value.state
        val previousSelectedShowId = stateHandler.value.oldSelectedTvShow
        // Called for each grid card. Cards whose data is not a TvShow get no buttons.
        val buttonsProvider: @Composable (BaseNameEntity, Int, StbFakeFocusEngine) -> Unit =
            { data: BaseNameEntity, position: Int, previousItemFocusEngine: StbFakeFocusEngine ->
                if (data is TvShow) {

                    // Built once per composition of the card. It differs from the trailer action
                    // below only in its fourth argument, which is false here and true there.
                    val playAction = formTvShowPlayAction(
                        data,
                        NavigationItems.TV_SHOW_PREVIEW,
                        stateHandler.value.state.type,
                        false,
                        null,
                        null,
                    )
                    val dialogManager = LocalDialogManager.current
                    // The availability check uses the card's free flag and purchase info at the
                    // time the play button is clicked.
                    val onPlayAction: (Action, DialogManager) -> Unit = remember {
                        { action, manager ->
                            // A show the account has not paid for opens the how-to-watch popup.
                            if (isContentAvailable(data.free, data.purchaseInfo)) onActionFunc(action)
                            else manager.showUnavailableContentDialog(data.name, data.id)
                        }
                    }
                    // The dialog manager comes from the composition local that was read while this
                    // card was composing.
                    val onPlayClick: () -> Unit = remember {
                        { onPlayAction(playAction, dialogManager) }
                    }
                    val onTrailerClick: () -> Unit = remember {
                        {
                            onActionFunc(
                                formTvShowPlayAction(
                                    data,
                                    NavigationItems.TV_SHOW_PREVIEW,
                                    stateHandler.value.state.type,
                                    true,
                                    null,
                                    null,
                                )
                            )
                        }
                    }

                    // Sends the opposite of the card's current isFavorite, so a show marked as
                    // favorite asks to be unmarked.
                    val onFavoriteClick: () -> Unit = remember {
                        { onActionFunc(CommonAction.UpdateFavoriteStateAction(data, !data.isFavorite)) }
                    }
                    // The buttons get onExtendedStateChange, which is how a card can switch this
                    // screen to the extended layout.
                    StbTvShowDetailsGridCardButtonsNew(
                        data,
                        previousItemFocusEngine,
                        position,
                        onFavoriteClick,
                        onExtendedStateChange,
                        onPlayClick,
                    )
                }
            }

        StbVodDetailsScreenContent(
            source = pagingData,
            selectedSub = selectedItem,
            onActionFunc = onActionFunc,
            currentType = focusedItem.type,
            oldSelectedItem = previousSelectedShowId,
            gridCardButtons = buttonsProvider,
            onSelectAction = onItemSelected,
            onExternalKeyEvents = onExternalKeyEvents,
        )
    }

    // This lambda reads playerState.value when it runs, so one back press only clears the extended
    // state. A second press with a null state sends the back action.
    val onBack = remember(onActionFunc) {
        {
            // Leave the extended state first, otherwise pass the back press on
            if (playerState.value != null) {
                onExtendedStateChange(null)
            } else {
                onActionFunc(TvShowAction.OnBackAction)
            }
        }
    }
    // Always enabled, so this handler is active in both layouts. The extended screen also clears
    // the state itself when the Back key is released.
    BackHandler(true, onBack = onBack)
}
