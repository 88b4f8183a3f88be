package com.tordanor.android.epg_ui.presentation.program_guide

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.qa.SPlog

fun ProgramGuideScopeImpl.channels(
    channelsCount: Int,
    layoutInfo: (index: Int) -> ProgramGuideChannelsLayoutInfo,
    contentType: (index: Int) -> Any? = { null },
    itemContent: @Composable (index: Int) -> Unit,
    getIndexesForDraw: (ProgramGuideChannelsLayoutInfo) -> IntRange,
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

fun ProgramGuideScopeImpl.timeline(
    timelineCount: Int,
    layoutInfo: (index: Int) -> ProgramGuideTimelineLayoutInfo,
    contentType: (index: Int) -> Any? = { null },
    itemContent: @Composable (index: Int) -> Unit,
    getIndexesForDraw: (ProgramGuideTimelineLayoutInfo) -> IntRange,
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

fun ProgramGuideScopeImpl.programsBlock(
    programSourcesCount: Int,
    layoutInfo: (index: Int) -> ProgramGuideProgramsBlockLayoutInfo,
    contentType: (index: Int) -> Any? = { null },
    itemContent: @Composable (index: Int) -> Unit,
    getIndexesForDraw: (ProgramGuideProgramsBlockLayoutInfo) -> IntRange,
) {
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

fun ProgramGuideScopeImpl.currentTime(
    layoutInfo: () -> ProgramGuideCurrentTimeLineLayoutInfo,
    contentType: () -> Any? = { null },
    itemContent: @Composable () -> Unit,
    getIndexesForDraw: (ProgramGuideCurrentTimeLineLayoutInfo) -> IntRange,
) {
    currentTimeContent = ProgramGuideScopeImpl.singleItemContent(
        layoutInfo,
        contentType,
        itemContent,
        getIndexesForDraw
    )
}

fun ProgramGuideScopeImpl.topCorner(
    contentType: () -> Any? = { null },
    itemContent: @Composable () -> Unit,
) {
    // The top corner is a single cell, so its fixed layout object and draw range 0..0 never
    // change.
    topCornerContent = ProgramGuideScopeImpl.singleItemContent(
        { ProgramGuideTopCornerLayoutInfo },
        contentType,
        itemContent,
        { 0..0 }
    )
}
