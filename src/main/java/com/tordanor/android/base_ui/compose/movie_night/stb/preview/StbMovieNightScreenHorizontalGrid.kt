/*
 * Builds the preview pager for movie night items: the public grid turns a paging source into
 * pages, and a private card draws each page. One StbFakeFocusEngine, created from the selected
 * index and item count, is shared by the grid, every card and every streaming button. The grid
 * reads key presses and the engine's clicks, while each card watches the engine's selected index
 * and reports its item when it becomes selected. Data flows from source through the rowId lookup
 * into the engine, then out to cards and their buttons.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.SingletonImageLoader
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.movie_night.MovieNightAction
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.movieNightItemStub
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.movie_night.rememberMovieNightPosterUrlForScreen
import com.tordanor.android.base_ui.compose.stb.CustomGradientButtonFakeFocusNew
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextMegaLargeBold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbBaseDetailsGrid
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.modifiers.alphaModifier
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodBgImage
import com.tordanor.android.base_ui.rememberedDetailsFakeFocusEngine
import kotlinx.collections.immutable.toPersistentList

/**
 * The movie night preview's pager: one page per item of source, opened on the item of rowId. The
 * page coming into view is selected through onRowSelect; its streaming options are its buttons,
 * each opening the service's link. Down opens the expanded description (Mid) through onRowClick,
 * the centre key clicks the focused button, other keys go on to the screen. A source that has
 * loaded with no item calls onEmptyRowVisible.
 */
@Composable
fun StbMovieNightScreenHorizontalGrid(
    rowId: Int?,
    source: PagingSource<MovieNightItem>,
    onRowClick: (StbDetailsContentUiState) -> Unit,
    selectRequester: FocusRequester,
    onRowSelect: (Action) -> Unit,
    onEmptyRowVisible: () -> Unit,
    openFrom: String,
) {
    // Elements can be null, which the null checks below treat as not-yet-loaded places.
    val items = source.getDataList()
    // An empty or all-null list draws nothing; the empty callback fires once per source, and only
    // after the last page is loaded.
    if (items.none { it != null }) {
        if (source.isLastPageLoaded()) LaunchedEffect(source) { onEmptyRowVisible() }
        return
    }
    // A match is taken as it?.id == rowId, so a null rowId also matches the first null place. When
    // nothing matches, -1 is raised to 0 and the first page opens.
    val selectedIndex = items.indexOfFirst { it?.id == rowId }.coerceAtLeast(0)
    val fakeFocusEngine = rememberedDetailsFakeFocusEngine(selectedIndex, items.size) { }
    // Unkeyed, so it keeps the onRowSelect of the first composition; each call wraps the item in
    // MovieNightAction.Select.
    val onSelectEvent = remember { { item: MovieNightItem -> onRowSelect(MovieNightAction.Select(item)) } }
    // A selection made elsewhere (a more-like-this card) moves the pager to its item.
    LaunchedEffect(selectedIndex) { fakeFocusEngine.scrollTo(selectedIndex, false) }

    // Only down, centre and Enter are consumed; any other key returns false and goes on.
    val onKeyEvent: (KeyEvent) -> Boolean = remember(fakeFocusEngine) {
        { event ->
            when (event.key) {
                Key.DirectionDown -> {
                    // Mid is not Top, which is what slides the expanded description panel in.
                    onRowClick(StbDetailsContentUiState.Mid)
                    true
                }
                Key.DirectionCenter, Key.Enter -> {
                    // The engine routes the click to the button it has fake focus on, such as a
                    // streaming option's clickAction.
                    fakeFocusEngine.onClick()
                    true
                }
                else -> false
            }
        }
    }

    // The grid gets a fixed stub as its item, while pages come from itemsSource and are drawn by
    // itemCard with the shared engine.
    StbBaseDetailsGrid(
        selectedIndex = selectedIndex,
        button1FocusRequester = selectRequester,
        item = movieNightItemStub,
        itemsSource = source,
        fakeFocusEngine = fakeFocusEngine,
        onBackKeyHandled = onKeyEvent,
        itemCard = { item, index -> StbMovieNightDetailsCard(item, index, fakeFocusEngine, onSelectEvent, openFrom) },
    )
}

@Composable
private fun StbMovieNightDetailsCard(
    item: MovieNightItem,
    index: Int,
    fakeFocusEngine: StbFakeFocusEngine,
    onSelectEvent: (MovieNightItem) -> Unit,
    openFrom: String,
) {
    // Derived, so a card recomposes only when its own flag flips; a move from page 2 to 3 changes
    // only cards 2 and 3.
    val isSelected = remember { derivedStateOf { fakeFocusEngine.selectedItem.intValue == index } }
    // Reruns each time this card gains or loses selection, with the flag's state passed along.
    LaunchedEffect(isSelected.value) { selectItemIfSelected(fakeFocusEngine, item, onSelectEvent, isSelected) }
    val context = LocalContext.current
    // The services' logos are fetched ahead, for the options' buttons.
    LaunchedEffect(item) { enqueueServiceImages(item, SingletonImageLoader.get(context), context) }

    // The poster fills the page behind the text column.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        StbVodBgImage(rememberMovieNightPosterUrlForScreen(item, PosterOrientation.Horizontal))
        Column(
            modifier = Modifier
                .fillMaxSize()
                .alphaModifier(fakeFocusEngine, index)
                .padding(start = appDimens.defaultPaddingLike168.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            StbTextMegaLargeBold(item.title, appColors.textAndIcons.primary, maxLines = 2)
            Spacer(modifier = Modifier.height(appDimens.value16dp))
            StbTextBody1Bold(formLabelStringForMovieNight(item, context), appColors.textAndIcons.secondary)
            Spacer(modifier = Modifier.height(appDimens.value16dp))
            StbTextTitle2Regular(
                item.overview.orEmpty(),
                appColors.textAndIcons.primary,
                maxLines = 3,
                modifier = Modifier.fillMaxWidth(0.5f),
            )
            Spacer(modifier = Modifier.height(appDimens.value28dp))
            // No options means an empty row with no buttons.
            val options = item.streamingOptions.orEmpty()
            // Positions 0 to n-1, rebuilt only when options change; three options give [0, 1, 2],
            // shared as lastIds by every button.
            val indexes = remember(options) { options.indices.toPersistentList() }
            Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
                // Each button's position and this card's page index let the engine place fake
                // focus on one button of one page; updateFocusIds stays false, so no button hands
                // lastIds to the engine.
                options.forEachIndexed { optionIndex, option ->
                    CustomGradientButtonFakeFocusNew(
                        btTitle = option.service.name,
                        clickAction = { openStreamingOption(item, openFrom, option, context) },
                        isCurrentSelect = optionIndex,
                        parentIndex = index,
                        fakeFocusEngine = fakeFocusEngine,
                        lastIds = indexes,
                    )
                }
            }
        }
    }
}
