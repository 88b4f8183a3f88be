/*
 * Registers the guide's five blocks on a ProgramGuideScope. Each builder assigns one of the
 * scope's fields a ProgramGuideItemContent holding the item count, an index-to-ProgramGuideItem
 * layout function, a content type, the composable per index and the visible-range callback. None
 * of them supplies a key. Calling a builder again replaces that block. However these are called,
 * ProgramGuideStateEpg numbers items across blocks in the fixed order programs, channels,
 * timeline, current time, top corner, skipping any block whose count is 0.
 */
package com.tordanor.android.epg_ui.presentation.program_guide

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import com.tordanor.android.base_core.qa.SPlog

/**
 * globalIndex puts channel items after the programs block's cells when that block has items, so
 * getChannelPosition turns a row index into the right guide index.
 */
fun ProgramGuideScope.channels(
    channelsCount: Int,
    layoutInfo: (index: Int) -> ProgramGuideItem.Channel,
    contentType: (index: Int) -> Any? = { null },
    itemContent: @Composable (index: Int) -> Unit,
    getIndexesForDraw: (Rect) -> List<Offset>,
) {
    channelsContent = ProgramGuideItemContent(
        channelsCount,
        layoutInfo,
        null,
        contentType,
        itemContent,
        getIndexesForDraw
    )
}

/**
 * getXPosition looks positions up through this block, so the index it is given is an interval
 * index here.
 */
fun ProgramGuideScope.timeline(
    timelineCount: Int,
    layoutInfo: (index: Int) -> ProgramGuideItem.Timeline,
    contentType: (index: Int) -> Any? = { null },
    itemContent: @Composable (index: Int) -> Unit,
    getIndexesForDraw: (Rect) -> List<Offset>,
) {
    timelinesContent = ProgramGuideItemContent(
        timelineCount,
        layoutInfo,
        null,
        contentType,
        itemContent,
        getIndexesForDraw
    )
}

fun ProgramGuideScope.programsBlock(
    programSourcesCount: Int,
    layoutInfo: (index: Int) -> ProgramGuideItem.Program,
    contentType: (index: Int) -> Any? = { null },
    itemContent: @Composable (index: Int) -> Unit,
    getIndexesForDraw: (Rect) -> List<Offset>,
) {
    // Logs the cell count each time this block is set.
    SPlog.d("EPG", " Scope programs programsBlock $programSourcesCount ")
    programsBlock = ProgramGuideItemContent(
        programSourcesCount,
        layoutInfo,
        null,
        contentType,
        itemContent,
        getIndexesForDraw
    )
}

/**
 * The now-line is a single item, so its layout function takes no index; singleItemContent ignores
 * the index for it.
 */
fun ProgramGuideScope.currentTime(
    layoutInfo: () -> ProgramGuideItem.CurrentTime,
    contentType: () -> Any? = { null },
    itemContent: @Composable () -> Unit,
    getIndexesForDraw: (Rect) -> List<Offset>,
) {
    currentTimeContent = ProgramGuideScopeImpl.singleItemContent(
        layoutInfo,
        contentType,
        itemContent,
        getIndexesForDraw
    )
}

fun ProgramGuideScope.topCorner(
    contentType: () -> Any? = { null },
    itemContent: @Composable () -> Unit,
) {
    // The top corner is a single cell, so its fixed layout object never changes and the one item
    // is always checked for drawing.
    topCornerContent = ProgramGuideScopeImpl.singleItemContent(
        { ProgramGuideItem.TopCorner },
        contentType,
        itemContent,
        { emptyList() }
    )
}
