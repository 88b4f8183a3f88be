package com.tordanor.android.base_ui.compose.movie_night.mobile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.getMovieNightItemStub
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.getPosterSize
import com.tordanor.android.base_ui.compose.movie_night.MovieNightUiStateDetails
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import kotlin.reflect.KFunction

@Composable
fun TabletMoviesDetailsScreen(
    onActionFunc: KFunction<Unit>,
    uiState: MovieNightUiStateDetails.Content,
) {
    // Wrapping the selection in updated state lets the lambdas and effects below read the current
    // item without being recreated on each recomposition.
    val selected by rememberUpdatedState(uiState.selectedItem)
    val state = rememberScrollState()
    // Layout is rebuilt from scratch when the orientation changes
    key(isPortrait().value) {
        val size = getMobileCardSize(
            PosterSize.S,
            PosterOrientation.Vertical,
            CustomContentType.MovieNight,
        )
        val posterSize = getPosterSize()
        val bgVisibility = remember { mutableStateOf(false) }
        LaunchedEffect(state) {
            snapshotFlow {
                // snapshotFlow emits only when this boolean flips, so bgVisibility updates once
                // per crossing of the zero offset.
                state.value > 0
            }.collect{
                bgVisibility.value = it
            }
        }
        val backgroundGradient = getAppColors().background.dark.defaultValue
        val boxSize = remember { mutableStateOf(Size.Zero)}
        val dialogCrutchHelper = LocalCrutchDialogController.current
        var isMoreActive by remember { mutableStateOf(false) }
        val updateMoreState = remember { { value: Boolean -> isMoreActive = value } }
        val context = LocalContext.current

        // Keyed on selected as well, so an open "more" dialog is rebuilt with the newly selected
        // item; when inactive it clears the shared crutch dialog slot.
        LaunchedEffect(isMoreActive, selected) {
            if (isMoreActive) {
                dialogCrutchHelper.updateCrutchDialogItem(
                    CrutchDialogWorkaroundContentEntity(
                        {
                            // The dialog closes itself by passing false back through
                            // updateMoreState, which resets isMoreActive and re-runs this effect
                            // into the clearing branch.
                            MovieNightMoreDialogContent(selected, updateMoreState)
                        },
                        {
                            updateMoreState.invoke(
                                false
                            )
                        },
                        false,
                    )
                )
            } else {
                dialogCrutchHelper.updateCrutchDialogItem(null)
            }
        }

        var isNeedShowOptions by remember { mutableStateOf(false) }
        // Re-remembered per selection so the id comparison uses the current item; tapping the
        // already selected card does nothing, and the two flags are ignored.
        val updateselected: (MovieNightItem, Boolean, Boolean) -> Unit = remember(selected) {
            { item, _, _ ->
                if (item.id != selected?.id) {
                    onActionFunc.call(item)
                }
            }
        }
        val screenWidthDp = LocalConfiguration.current.screenWidthDp
        // Column count is computed once per orientation
        val columns = remember { (screenWidthDp / size.value.width.value).toInt() }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned { layoutCoordinates -> boxSize.value = layoutCoordinates.size.toSize() },
            contentAlignment = Alignment.TopCenter
        ) {
            val gridState = rememberLazyGridState()
            val mobileItems = uiState.pagingSource.linkListFlow().collectAsState()
            LazyVerticalGrid(columns = GridCells.Adaptive(minSize = size.value.width),
                modifier = Modifier
                    .fillMaxWidth(),
                state = gridState,
                contentPadding = PaddingValues(bottom = getAppDimens().value64dp),
                verticalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
                horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp)) {
                // Keyed by the selected id so the header is treated as a new item when the
                // selection changes; it spans all computed columns.
                item(key = selected?.id, span = { GridItemSpan(columns) }) {
                    TabletMovieNightSelectedItemHeader(
                        posterSize = posterSize,
                        item = selected,
                        backgroundGradient = backgroundGradient,
                        boxSize = boxSize.value,
                        onMoreClick = { isMoreActive = true },
                        uiState = uiState,
                        onOptionsClick = { isNeedShowOptions = true },
                    )
                }
                // With zero or one loaded entry only the header is shown.
                if (mobileItems.value.size > 1) {
                    itemsIndexed(mobileItems.value) { gridItemPosition, item ->
                        val spanNumber = gridItemPosition % columns
                        val isFirstElementInPage = spanNumber == 0
                        val isLastElementInPage = spanNumber == (columns - 1)
                        // Entries not yet loaded come through as null and are drawn as a stub
                        // card.
                        val finalItem = item ?: getMovieNightItemStub()

                        val cardClickAction = remember {
                            {
                                updateselected.invoke(
                                    finalItem,
                                    false,
                                    false
                                )
                            }
                        }

                        val itemModifier = Modifier
                            .clickable(
                                onClick = cardClickAction,
                            )
                            .padding(
                                start = if (isFirstElementInPage) getAppDimens().value16dp else 0.dp,
                                end = if (isLastElementInPage) getAppDimens().value16dp else 0.dp,
                            )

                        MobileMovieNightCard(
                            modifier = itemModifier,
                            item = finalItem,
                            cardSize = size.value,
                            previewOrientation =  PosterOrientation.Vertical,
                        )
                    }
                }
            }

            val title = selected?.name
            MobileBaseHeaderPart(
                title,
                remember {
                    {
                        onActionFunc.call()
                    }
                },
                bgVisibility
            )
        }

        // Inside the orientation key, so the options flag resets on rotation as well as when the
        // screen leaves composition.
        DisposableEffect(Unit) {
            onDispose {
                isNeedShowOptions = false
            }
        }

        // A local copy lets the null check smart-cast and hands the dialog a non-null item.
        val resultSelected = selected
        // Shares the same dialog slot as the "more" effect; when not showing options it clears
        // that slot.
        LaunchedEffect(isNeedShowOptions, resultSelected) {
            if (isNeedShowOptions && resultSelected != null) {
                dialogCrutchHelper.updateCrutchDialogItem(
                    CrutchDialogWorkaroundContentEntity(
                        {
                            MovieNightOptionsDialogContent(
                                resultSelected,
                                { isNeedShowOptions = false },
                                uiState,
                                context
                            )
                        },
                        {
                            isNeedShowOptions = false
                        },
                        false,
                    )
                )
            } else {
                dialogCrutchHelper.updateCrutchDialogItem(null)
            }
        }
    }
}
