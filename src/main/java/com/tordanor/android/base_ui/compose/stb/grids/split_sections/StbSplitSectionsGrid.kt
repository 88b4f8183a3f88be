/*
 * Shows a list of content sections as one TV lazy vertical grid: each section with items gets a
 * full-width title row followed by fixed-size focusable cards, and an empty non-primary section
 * can get a full-width placeholder instead. While a section is loading, or there are no sections,
 * nullableContent is shown; if no section holds data, emptyContent is shown. The selected item's
 * position in the flattened grid sets the initial scroll and the target of a focus request made
 * after one frame. Card key events go to onExternalKeyEvents or to the header requester, and the
 * grid stays transparent until isFirstDone becomes true.
 */
package com.tordanor.android.base_ui.compose.stb.grids.split_sections

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Glow
import androidx.tv.material3.Text
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.appTypography
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder
import com.tordanor.android.base_ui.compose.stb.grids.awaitLazyGridLayoutStableTwice
import kotlinx.coroutines.android.awaitFrame

/**
 * Items are cast unchecked from each section's Data state to List<T>, so the caller must choose a
 * T that matches the section contents.
 */
@OptIn(ExperimentalTvMaterial3Api::class, ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun <T : BaseNameEntity> StbSplitSectionsGrid(
    modifier: Modifier,
    sections: List<SplitContentSection>,
    selectedItemId: Int?,
    onItemClick: (T) -> Unit,
    contentCard: @Composable (T, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit,
    cardWidth: Dp,
    cardHeight: Dp,
    itemsPerRow: Int = 4,
    headerFocusRequester: FocusRequester,
    onExternalKeyEvents: (KeyEvent, FocusRequester) -> Boolean,
    emptyContent: @Composable () -> Unit,
    nullableContent: @Composable () -> Unit,
    contentBottomPadding: Dp,
    onFocusedCardRowInSection: ((Int) -> Unit)?,
    showPlaceholders: Boolean,
    isFirstDone: Boolean,
    updateFirstResult: () -> Unit
) {
    // Only the first primary section is checked, so a Loading primary section after it is picked
    // up by neither this flag nor isSecondaryLoading.
    val isPrimaryLoading = sections.firstOrNull { it.isPrimary }?.state is SectionState.Loading
    val isSecondaryLoading = sections.any { !it.isPrimary && it.state is SectionState.Loading }

    // Stays -1 when no section has a non-empty Data list; the first-card requester, the Up-key
    // rule and the reported row all depend on this index.
    val firstSectionIndexWithData = remember(sections) {
        sections.indexOfFirst { (it.state as? SectionState.Data)?.items?.isNotEmpty() == true }
    }
    val firstDataCardFocusRequester = remember { FocusRequester() }
    // Keyed on selectedItemId, so a new selection gets a fresh requester that the restorer and the
    // focus effect below both use.
    val selectedItemFocusRequester = remember(selectedItemId) { FocusRequester() }

    // Repeats the grid's item order so the result is a real grid index: one title plus one entry
    // per item for each non-empty section, and one placeholder for each empty non-primary Empty or
    // Data section when placeholders are on. For example, A with 3 items, B empty with a
    // placeholder and C with 2 items give A at 0–3, B at 4 and C's title at 5, so C's second item
    // is 7.
    val selectedItemAbsoluteIndex = remember(sections, selectedItemId, showPlaceholders) {
        if (selectedItemId == null) {
            -1
        } else {
            var currentIndex = 0
            var foundIndex = -1
            sections.forEach { section ->
                val items = (section.state as? SectionState.Data)?.items as List<T>? ?: emptyList()
                if (items.isNotEmpty()) {
                    currentIndex++ // Title item
                    items.forEach { item ->
                        if (foundIndex == -1 && item.id == selectedItemId) {
                            foundIndex = currentIndex
                        }
                        currentIndex++
                    }
                } else if (showPlaceholders && !section.isPrimary && (section.state is SectionState.Empty || section.state is SectionState.Data)) {
                    currentIndex++ // Placeholder item
                }
            }
            foundIndex
        }
    }

    when {
        // While any section is still loading, the grid is not shown yet
        isPrimaryLoading || isSecondaryLoading -> {
            Box(modifier = modifier.fillMaxSize()) { nullableContent() }
            return
        }

        sections.isEmpty() -> {
            Box(modifier = modifier.fillMaxSize()) { nullableContent() }
            return
        }

        // Loading sections have already returned above, so this branch is reached when no section
        // is in the Data state, for example when all of them are Empty.
        sections.none { it.state is SectionState.Loading || it.state is SectionState.Data } -> {
            Box(modifier = modifier.fillMaxSize()) { emptyContent() }
            return
        }
    }

    // With no selection, or a selection not found, the grid starts at the top.
    val initialIndex = if (selectedItemAbsoluteIndex >= 0) selectedItemAbsoluteIndex else 0
    // The state is rebuilt when initialIndex changes, which drops the current scroll position and
    // jumps to the new selection.
    val gridState = remember(initialIndex) { LazyGridState(initialIndex, 0) }

    // Fades from 0 to 1 over 100 ms once isFirstDone becomes true. It is applied in graphicsLayer,
    // so the grid is laid out and measured while still invisible.
    val alpha by animateFloatAsState(targetValue = if (isFirstDone) 1.0f else 0.0f, animationSpec = tween(durationMillis = 100))

    LazyVerticalGrid(
        columns = GridCells.Fixed(itemsPerRow),
        modifier = modifier
            .fillMaxSize()
            .focusGroup()
            .focusRestorer {
                // When focus comes back into the grid, it goes to the selected card first, then to
                // the first card of the first data section, and otherwise to the default target.
                if (selectedItemId != null && selectedItemAbsoluteIndex >= 0) {
                    selectedItemFocusRequester
                } else if (firstSectionIndexWithData >= 0) {
                    firstDataCardFocusRequester
                } else {
                    FocusRequester.Default
                }
            }
            .graphicsLayer { this.alpha = alpha },
        state = gridState,
        contentPadding = PaddingValues(
            start = appDimens.value168dp,
            end = appDimens.value172dp,
            bottom = contentBottomPadding
        ),
        verticalArrangement = Arrangement.spacedBy(appDimens.value24dp),
        horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)
    ) {
        sections.forEachIndexed { sectionIndex, section ->
            val items = (section.state as? SectionState.Data)?.items as List<T>? ?: emptyList()
            val shouldShowPlaceholder = !section.isPrimary && (section.state is SectionState.Empty || (section.state is SectionState.Data && items.isEmpty()))

            if (items.isNotEmpty()) {
                // Adding sectionIndex to the key keeps title keys different when two sections
                // share a title.
                item(key = "split_section_title_${sectionIndex}_${section.title}", span = { GridItemSpan(maxLineSpan) }) {
                    Text(
                        text = section.title,
                        style = appTypography.titleL,
                        color = appColors.textAccent
                    )
                }

                items(items.size, key = { index -> "${section.title}_${items[index].id}" }) { indexInSection ->
                    val item = items[indexInSection]
                    val isSelectedItem = (selectedItemId != null && item.id == selectedItemId)
                    val isFirstItemOfFirstData = (sectionIndex == firstSectionIndexWithData && indexInSection == 0)

                    // A selected card uses the selection requester even if it is also the first
                    // data card, so firstDataCardFocusRequester is then left unattached.
                    val requester: FocusRequester = when {
                        isSelectedItem && selectedItemId != null -> selectedItemFocusRequester
                        isFirstItemOfFirstData -> firstDataCardFocusRequester
                        else -> remember(item.id, section.title) { FocusRequester() }
                    }

                    val source = remember { MutableInteractionSource() }
                    val shape = RoundedCornerShape(appDimens.value12dp)

                    Card(
                        onClick = { onItemClick(item) },
                        modifier = Modifier
                            .width(cardWidth)
                            .height(cardHeight)
                            .onFocusChanged {
                                if (it.isFocused) {
                                    // The row is counted within the section: with 4 per row,
                                    // indexInSection 5 gives row 1. Cards outside the first data
                                    // section report Int.MAX_VALUE instead.
                                    val rowIdx = indexInSection / itemsPerRow
                                    val reportedRow = if (sectionIndex == firstSectionIndexWithData) rowIdx else Int.MAX_VALUE
                                    onFocusedCardRowInSection?.invoke(reportedRow)
                                }
                            }
                            .focusRequester(requester)
                            .onKeyEvent { keyEvent ->
                                val isKeyDown = keyEvent.type == KeyEventType.KeyDown

                                // Back, Menu and edge-Left are consumed on both key down and key
                                // up but forwarded only on key down. Any other key is forwarded
                                // for both event types and consumed according to the callback's
                                // result.
                                when (keyEvent.key) {
                                    Key.Back -> {
                                        if (isKeyDown) onExternalKeyEvents(keyEvent, requester)
                                        true
                                    }
                                    Key.Menu -> {
                                        if (isKeyDown) onExternalKeyEvents(keyEvent, requester)
                                        true
                                    }
                                    // Left on the first column leaves the grid through the
                                    // callback only when the navigation bar is vertical; otherwise
                                    // the event is not consumed and focus search handles it.
                                    Key.DirectionLeft -> if (AppConfigProvider.config.isVerticalNavBar && (indexInSection % itemsPerRow == 0)) {
                                        if (isKeyDown) onExternalKeyEvents(keyEvent, requester)
                                        true
                                    } else {
                                        false
                                    }
                                    Key.DirectionUp -> {
                                        // Up from the first row of the first data section moves
                                        // focus to the header. The saveRequest call is wrapped so
                                        // that an exception is swallowed, and the key is consumed
                                        // either way.
                                        if (sectionIndex == firstSectionIndexWithData && indexInSection < itemsPerRow) {
                                            if (isKeyDown) try {
                                                headerFocusRequester.saveRequest()
                                            } catch (_: Exception) {
                                            }
                                            true
                                        } else {
                                            false
                                        }
                                    }
                                    else -> onExternalKeyEvents(keyEvent, requester)
                                }
                            },
                        shape = CardDefaults.shape(shape = shape),
                        colors = CardDefaults.colors(containerColor = appColors.surface.dark),
                        border = CardDefaults.border(border = Border.None, focusedBorder = getDefaultFocusedCardBorder(shape)),
                        glow = CardDefaults.glow(glow = Glow.None, focusedGlow = Glow.None),
                        interactionSource = source,
                    ) {
                        // The card content gets an empty composable slot and the item's index
                        // inside its own section, not its grid index.
                        contentCard(item, Modifier.fillMaxSize(), source, requester, {}, indexInSection)
                    }
                }
            } else if (shouldShowPlaceholder && showPlaceholders) {
                // The key uses sectionIndex alone, so placeholder keys never clash with the title
                // and item keys.
                item(key = "split_section_placeholder_$sectionIndex", span = { GridItemSpan(maxLineSpan) }) {
                    PlaceholderContentComponent(modifier = Modifier.height(appDimens.value150dp))
                }
            }
        }
    }

    // Runs each time isFirstDone changes but only acts while it is false, handing
    // updateFirstResult to the grid-stability helper.
    LaunchedEffect(isFirstDone) {
        if (!isFirstDone) gridState.awaitLazyGridLayoutStableTwice(true, updateFirstResult)
    }

    // Runs again when the selection or its index changes, and skips when there is nothing to
    // focus.
    LaunchedEffect(selectedItemId, selectedItemAbsoluteIndex) {
        if (selectedItemId == null || selectedItemAbsoluteIndex < 0) return@LaunchedEffect
        // Waits one frame so the grid can compose the selected card at its initial index before
        // its requester is used.
        awaitFrame()
        // runCatching drops any failure from saveRequest, for example when the requester is not
        // yet attached to a card.
        runCatching {
            selectedItemFocusRequester.saveRequest()
        }
    }
}
