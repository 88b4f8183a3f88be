package com.tordanor.android.epg_ui.presentation.program_guide

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/** What a program guide's content fills in: its blocks of items, set by channels, timeline, ... */
interface ProgramGuideScope {
    var channelsContent: ProgramGuideItemContent?
    var timelinesContent: ProgramGuideItemContent?
    var programsBlock: ProgramGuideItemContent?
    var currentTimeContent: ProgramGuideItemContent?
    var topCornerContent: ProgramGuideItemContent?
}

/**
 * One block of the guide: count items, each placed by its layout info; getIndexesForDraw gives,
 * for the visible window in content px, the index ranges to look at as Offset(first, last).
 */
class ProgramGuideItemContent(
    val count: Int,
    val layoutInfo: (index: Int) -> ProgramGuideItem,
    val key: ((index: Int) -> Any)?,
    val contentType: (index: Int) -> Any?,
    val itemContent: @Composable (index: Int) -> Unit,
    val getIndexesForDraw: (Rect) -> List<Offset>,
)

class ProgramGuideScopeImpl : ProgramGuideScope {
    override var channelsContent: ProgramGuideItemContent? = null
    override var timelinesContent: ProgramGuideItemContent? = null
    override var programsBlock: ProgramGuideItemContent? = null
    override var currentTimeContent: ProgramGuideItemContent? = null
    override var topCornerContent: ProgramGuideItemContent? = null

    companion object {
        fun singleItemContent(
            layoutInfo: () -> ProgramGuideItem,
            contentType: () -> Any?,
            itemContent: @Composable () -> Unit,
            getIndexesForDraw: (Rect) -> List<Offset>,
        ) = ProgramGuideItemContent(1, { layoutInfo() }, null, { contentType() }, { itemContent() }, getIndexesForDraw)
    }
}
