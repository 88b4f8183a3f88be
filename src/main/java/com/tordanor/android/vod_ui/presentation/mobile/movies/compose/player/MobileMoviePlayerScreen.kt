/*
 * Shows a full-screen mobile player for a movie picked from a paged list, and turns the player's
 * Next, Prev and Back events into movie actions. The latest UI state and the player item model are
 * kept in remembered state. The remembered lambdas read them through that state, so they see
 * current values without being recreated. formMediaItemModel builds the model that marks the movie
 * as first, last or paid. getNewItemForSelect finds the neighbour that Next or Prev selects.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.player

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.MobilePlayerComponent
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import kotlinx.coroutines.flow.Flow

import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController

@Composable
fun MobileMoviePlayerScreen(
    onActionFunc: KFunction1<Action, Unit>,
    uiState: MoviePlayerUiState.Content,
    mediaObjectStateFunc: KFunction0<Flow<TordanorMediaObject?>>,
) {
    // The lambdas remembered below are created only once, so they read the current uiState from
    // here rather than the value captured at first composition.
    val uiStateData = remember { mutableStateOf(uiState) }
    val mediaModel = remember { mutableStateOf(formMediaItemModel(uiState)) }

    // Keeps the latest state and rebuilds the player item only when the selected movie changes
    LaunchedEffect(key1 = uiState) {
        uiStateData.value = uiState
        val selectedItem = uiState.selectedItem
        // A null selection always rebuilds the model, giving one with id -1. An update that keeps
        // the same id keeps the existing model.
        if (selectedItem == null || mediaModel.value.id != selectedItem.id) {
            mediaModel.value = formMediaItemModel(uiState)
        }
    }
    // Once the player opens it asks for its movie's stream, as next and previous do for theirs.
    LaunchedEffect(Unit) {
        // This runs only on first composition, and nothing is sent when no movie is selected.
        uiState.selectedItem?.let { onActionFunc(MovieAction.SelectMovieAction(it, true)) }
    }
    val extendedStbStateController = rememberStbPLayerExtendedStateController()
    val onBackAction = remember { { mediaModel.value.subHeader } }
    val playerContent = remember<@Composable (Any?, Any?) -> Unit> {
        { _, _ -> }
    }
    val context = LocalContext.current
    val crutchDialogController = LocalCrutchDialogController.current
    val localizator = LocalAppLocalizator.current
    // Next and previous select the neighbouring movie of the list; back leaves the player.
    val playerEventConsumer = remember {
        { event: Any ->
            when (event) {
                // The elvis ?: Unit keeps this branch a Unit expression when no neighbour exists,
                // so nothing is sent at either end of the list.
                MediaAction.Next, MediaAction.Prev -> getNewItemForSelect(
                    uiStateData.value.selectedItem, event == MediaAction.Next, uiStateData.value.pagingSourceItems,
                )?.let { onActionFunc(MovieAction.SelectMovieAction(it, true)) } ?: Unit
                MediaAction.Back -> onActionFunc(MovieAction.OnBackAction())
                else -> {}
            }
        }
    }
    MobilePlayerComponent(
        Modifier.fillMaxSize(),
        onBackAction,
        mediaObjectStateFunc,
        playerEventConsumer,
        extendedStbStateController,
        playerContent,
        // Info, favourite, items, minimize: a movie offers only its favourite button.
        PlayerButtonsFeatureParams(false, true, false, false),
        false,
        remember { { mediaModel.value } },
        false,
        true,
        remember(onActionFunc) { { _: Boolean -> onActionFunc(MovieAction.OnBackAction()) } },
    )
}

fun formMediaItemModel(uiStateResult: MoviePlayerUiState.Content): MediaItemModel {
    val mainSelectedItem = uiStateResult.selectedItem
    val selectedItem = uiStateResult.selectedItem

    // The index is -1 when the selection is missing from the list. With an empty list, lastIndex
    // is also -1, so isLast becomes true.
    val list = uiStateResult.pagingSourceItems.getDataList()
    val index = list.indexOfFirst { baseEntity ->
            mainSelectedItem?.id == baseEntity.id
        }

    // True when isContentAvailable rejects the movie's free flag and purchase info. A missing
    // selection passes false and null.
    val nextEpisodeVisible = !isContentAvailable(selectedItem?.free == true, selectedItem?.purchaseInfo)

    // Example: with three items and the selection at index 2, isLast is true and isFirst is false.
    return MediaItemModel(
        selectedItem?.id ?: -1,
        selectedItem?.name ?: "",
        "",
        // isLast, isFirst, isCircleType, isPaid.
        ItemPositionParams(index == list.lastIndex, index == 0, false, nextEpisodeVisible),
        false,
    )
}

fun getNewItemForSelect(
    movie: Movie?,
    isNext: Boolean,
    source: PagingSource<*>,
): Movie? {
    source.getDataList().let {
        if (it.isEmpty()) return null
        // A movie that is not found gives index -1, so Next returns the first element and Prev
        // returns null.
        val index = it.indexOfFirst { baseEntity ->
            movie?.id == baseEntity.id
        }
        // Example: with five items and the movie at index 4, Next returns null, while Prev passes
        // index 3 to loadPageIfNeed and returns that element.
        if (isNext && index != it.lastIndex) {
            source.loadPageIfNeed(index + 1)
            // The element is cast to Movie, so a list holding any other type throws
            // ClassCastException here.
            return (it[index + 1] as Movie)
        } else if (!isNext && index > 0) {
            source.loadPageIfNeed(index - 1)
            return (it[index - 1] as Movie)
        }
    }
    return null
}
