/*
 * Shows catchup channels as a one-column scrolling list with a highlighted selected channel and
 * items that fade in one after another. MobileCatchupsChannelsGrid holds the selection and the
 * grid state, then hands the list, the selected id, the state and a click handler to
 * MobileCatchupsChannelsGridContent. The content composable starts the staggered fade-in
 * animations and builds the grid through mobileCatchupsChannelsGridItems.
 */
package com.tordanor.android.base_ui

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.utils.getAppDimens
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.reflect.KFunction1

// Catchup channels grid: keeps the selected channel and scrolls the grid to it on first show.
@Composable
fun MobileCatchupsChannelsGrid(
    items: PersistentList<Catchup>,
    id: Int?,
    onAction: KFunction1<Catchup, Unit>,
    updateDialogDtoFunc: (Any?) -> Unit,
) {
    // Runs only on first composition: a null id falls back to the first item's id, and an empty
    // list leaves the selection null.
    val selectedItemId: MutableState<Int?> = remember { mutableStateOf(id ?: items.firstOrNull()?.id) }
    // Restarts whenever id changes, so a new non-null id from the caller replaces the user's
    // selection, while a null id keeps it.
    LaunchedEffect(id) {
        if (id != null) {
            selectedItemId.value = id
        }
    }
    // Computed once with no keys, so later selection changes do not move the grid, and -1 (not
    // found) becomes index 0 below.
    val index = remember {
        items.indexOfFirst { catchup ->
            catchup.id == selectedItemId.value
        }
    }
    val state = rememberLazyGridState(initialFirstVisibleItemIndex = if (index == -1) 0 else index)
    val dialogController = LocalCrutchDialogController.current

    // Built once; it marks the clicked channel as selected before calling onAction, so the
    // highlight updates on tap.
    val onItemClick: (Catchup) -> Unit = remember {
        { catchup: Catchup ->
            selectedItemId.value = catchup.id
            onAction(catchup)
        }
    }

    MobileCatchupsChannelsGridContent(
        list = items,
        selectedId = selectedItemId.value,
        state,
        onItemClick,
    )
}

@Composable
fun MobileCatchupsChannelsGridContent(
    list: PersistentList<Catchup>,
    selectedId: Int?,
    state: LazyGridState,
    onItemClick: (item: Catchup) -> Unit,
) {
    // Maps item index to its fade-in animation; it stays empty until the effect below fills it.
    val animationList: MutableScatterMap<Int, Any> = remember { MutableScatterMap<Int, Any>() }
    val updaterUi = LocalUiUpdater.current
    LaunchedEffect(Unit) {
        try {
            // Keyed on Unit, so this runs once per entry into composition. It waits 50 ms, then 25
            // ms before each item, so index 2 starts at about 125 ms.
            delay(50)
            list.forEachIndexed { index, _ ->

                val fadeInAnimation = getEpgAlphaAnimation(true, 50)
                delay(25)
                withContext(updaterUi.coroutineContext) {
                    fadeInAnimation.start(updaterUi)
                }
                // The animation is stored only after it has started. An Exception, including
                // cancellation when the grid leaves composition, ends the loop without error.
                animationList[index] = fadeInAnimation
            }
        } catch (ignored: Exception) {

        }
    }

    // The single fixed column lays items out as a vertical list, and the bottom padding lets the
    // last item scroll clear of the edge.
    LazyVerticalGrid(
        columns = GridCells.Fixed(1),
        modifier = Modifier
            .padding(top = getAppDimens().getDpByValue(16f))
            .width(getAppDimens().getDpByValue(109f))
            .fillMaxHeight(1f),
        state = state,
        contentPadding = PaddingValues(bottom = getAppDimens().value60dp),
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value4dp),
        horizontalArrangement = Arrangement.Start,
    ) {
        mobileCatchupsChannelsGridItems(
            list = list,
            selectedId = selectedId,
            animationList = animationList,
            onItemClick = onItemClick,
        )
    }
}
