/*
 * Lays out search results as one vertical grid of titled sections. Each section with entities adds
 * a full-width title row and then one card cell per entity. An empty non-primary section can
 * instead add a full-width placeholder text. The column count comes from dividing the screen width
 * by the card width. Before composing, the grid index of a requested entity id is found by walking
 * the sections with the same row rules the grid uses, and a grid state starting at that index is
 * remembered.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isContainer
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsDivider
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.grids.split_sections.SectionState
import com.tordanor.android.base_ui.compose.stb.grids.split_sections.SplitContentSection

/**
 * Sections are drawn in list order, onItemClick receives the tapped entity, and contentCard draws
 * inside a Card of exactly cardSize; verticalDefaultScroll is matched against entity ids, not
 * positions.
 */
@Composable
fun MobileSplitSectionsGrid(
    modifier: Modifier = Modifier,
    sections: List<SplitContentSection>,
    onItemClick: (BaseNameEntity) -> Unit,
    contentCard: @Composable (BaseNameEntity) -> Unit,
    cardSize: DpSize,
    secondaryEmptyText: String,
    // id of the item the grid initially scrolls to
    verticalDefaultScroll: Int? = null,
    verticalDefaultScrollDirection: String? = null,
    paddingBottom: Dp = getAppDimens().value60dp,
    showSectionPlaceholdersInContent: Boolean,
) {
    // Only start, end and bottom are padded, so the first row sits at the grid's top edge.
    val gridContentPadding = PaddingValues(
        start = getAppDimens().value16dp,
        end = getAppDimens().value16dp,
        bottom = paddingBottom,
    )
    val sectionItemsSpacing = getAppDimens().value8dp
    // Example: a 360dp screen with 110dp cards gives 3.27, truncated to 3 columns; a card wider
    // than the screen gives 0, raised to 1.
    val columnsToWorkWith = with(LocalConfiguration.current) {
        (screenWidthDp / cardSize.width.value).toInt().coerceAtLeast(1)
    }
    val cardItemsSpacing = getAppDimens().value8dp

    // Flat grid index of the requested item: every non-empty section adds a title row before its items,
    // every empty non-primary section adds one placeholder row when placeholders are shown.
    val targetIndex = remember(sections, verticalDefaultScroll, showSectionPlaceholdersInContent) {
        // -1 means the id was not found.
        var result = -1
        // A null or negative id skips the search and leaves -1.
        if (verticalDefaultScroll != null && verticalDefaultScroll >= 0) {
            var currentIndex = 0
            search@ for (section in sections) {
                // Only Data states give items, and only BaseNameEntity elements are kept, the same
                // filter the grid applies, so the counted indices match the emitted rows.
                val sectionItems = (section.state as? SectionState.Data)?.items?.filterIsInstance<BaseNameEntity>() ?: emptyList()
                val placeholderAdded = showSectionPlaceholdersInContent && !section.isPrimary &&
                    (section.state is SectionState.Empty || (section.state is SectionState.Data && sectionItems.isEmpty()))
                // Example: section A holds ids 5 and 7, B is empty and non-primary with
                // placeholders on, and C holds id 9. A's title is index 0, ids 5 and 7 are 1 and
                // 2, B's placeholder is 3 and C's title is 4, so id 9 resolves to 5.
                if (sectionItems.isNotEmpty()) {
                    currentIndex++
                    for (item in sectionItems) {
                        if (item.id == verticalDefaultScroll) {
                            result = currentIndex
                            // The labelled break leaves both loops at the first match, so if an id
                            // appears twice the earlier occurrence wins.
                            break@search
                        }
                        currentIndex++
                    }
                } else if (placeholderAdded) {
                    currentIndex++
                }
            }
        }
        result
    }

    // When no entity matches, the grid starts at the top.
    val safeInitialIndex = if (targetIndex < 0) 0 else targetIndex

    // A change in either key builds a new state, which jumps the grid to the new target at offset
    // 0; the direction string is used only as a key.
    val gridState = remember(safeInitialIndex, verticalDefaultScrollDirection) {
        LazyGridState(
            firstVisibleItemIndex = safeInitialIndex,
            firstVisibleItemScrollOffset = 0,
        )
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(columnsToWorkWith),
        state = gridState,
        contentPadding = gridContentPadding,
        verticalArrangement = Arrangement.spacedBy(sectionItemsSpacing),
        horizontalArrangement = Arrangement.spacedBy(cardItemsSpacing),
        modifier = modifier
            .fillMaxSize()
            .semantics {
                // The grid is not marked as a semantics container, does not expose test tags as
                // resource ids, and carries a fixed description string.
                isContainer = false
                testTagsAsResourceId = false
                contentDescription = "mobile_vertical_grid_scrollable"
            },
    ) {
        // Each section emits one of three things, in the order the targetIndex walk counts them: a
        // title followed by its cards, a single placeholder, or nothing.
        sections.forEachIndexed { index, section ->
            val dataState = section.state as? SectionState.Data
            val items = dataState?.items?.filterIsInstance<BaseNameEntity>() ?: emptyList()
            val isStatePrimarilyEmpty = section.state is SectionState.Empty || (section.state is SectionState.Data && items.isEmpty())
            // Primary sections never get a placeholder, so an empty primary section adds no row at
            // all.
            val shouldShowEmptyPrimaryOrPlaceholder = !section.isPrimary && isStatePrimarilyEmpty
            // A divider shows only if some earlier section produced a row, either cards or a shown
            // placeholder for an empty non-primary section. The first visible header therefore has no divider.
            val headerVisibility = sections.take(index).any { prev ->
                val prevItems = (prev.state as? SectionState.Data)?.items?.filterIsInstance<BaseNameEntity>() ?: emptyList()
                // This scan repeats over all earlier sections for every section, so its work grows
                // with the square of the section count.
                val prevIso = prev.state is SectionState.Empty || (prev.state is SectionState.Data && prevItems.isEmpty())
                prevItems.isNotEmpty() || (showSectionPlaceholdersInContent && !prev.isPrimary && prevIso)
            }
            if (items.isNotEmpty()) {
                // Putting the index in the key keeps keys distinct when two sections share a
                // title.
                item(
                    key = "mobile_split_section_title_${index}_${section.title}",
                    span = { GridItemSpan(maxLineSpan) },
                ) {
                    MobileSplitSectionHeader(
                        shouldShowDivider = headerVisibility,
                        section = section,
                    )
                }
                // Each key joins the section index, title, position and id, so the same entity in
                // two sections, or twice in one section, still gets a unique key.
                items(
                    count = items.size,
                    key = { itemIndex ->
                        val item = items[itemIndex]
                        "${index}_${section.title}_${itemIndex}_${item.id}"
                    },
                    itemContent = { localIndex ->
                        val item = items[localIndex]
                        val cardUp = RoundedCornerShape(getAppDimens().value8dp)
                        Card(
                            onClick = { onItemClick(item) },
                            modifier = Modifier
                                .height(cardSize.height)
                                .width(cardSize.width),
                            shape = cardUp,
                            colors = CardDefaults.cardColors(containerColor = getAppColors().surface.dark2),
                        ) {
                            contentCard.invoke(item)
                        }
                    },
                )
            } else if ((showSectionPlaceholdersInContent) && shouldShowEmptyPrimaryOrPlaceholder) {
                item(
                    key = "mobile_split_section_placeholder_${index}",
                    span = { GridItemSpan(maxLineSpan) },
                ) {
                    // The placeholder spans the full row, with extra space below it before the
                    // next section's header.
                    Box(
                        modifier = Modifier
                            .padding(top = getAppDimens().value16dp, bottom = getAppDimens().value32dp)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        TextBodyB1Size16(
                            text = secondaryEmptyText,
                            color = getAppColors().textAndIcons.secondary,
                            fontWeight = FontWeight.Normal,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A section's title row; the divider above it separates it from the rows of earlier sections.
 */
@Composable
private fun MobileSplitSectionHeader(shouldShowDivider: Boolean, section: SplitContentSection) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The first header with visible content gets neither the divider nor the gap below it.
        if (shouldShowDivider) {
            MobileComponentsDivider()
            // This adds a 16dp gap between the divider and the title.
            Box(modifier = Modifier.height(getAppDimens().value16dp))
        }
        // Long titles are cut to a single line, so every header keeps the same height.
        TextTitle1B18Bold(text = section.title, color = getAppColors().textAndIcons.primary, maxLines = 1)
    }
}
