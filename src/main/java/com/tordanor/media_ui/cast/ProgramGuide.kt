/*
 * Lays out the program guide. The content lambda builds its blocks into a ProgramGuideScopeImpl,
 * the guide state receives the dimensions and uses that scope as its index mapper, and MinaBox
 * draws each non-empty block. Items are placed by the block's layout info converted to MinaBox
 * items. The mobile entry point passes its arguments straight to the STB one.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.minabox.MinaBox
import com.tordanor.android.base_ui.compose.minabox.MinaBoxItem
import com.tordanor.android.base_ui.compose.minabox.MinaBoxScope
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideItemContent
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideScope
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideScopeImpl
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg
import com.tordanor.android.epg_ui.presentation.program_guide.toMinaBoxItem
import com.tordanor.android.epg_ui.presentation.rememberProgramGuideStateEpg

// The program guide in its mobile and set-top box layouts.

@Composable
internal fun ProgramGuideMobile(
    modifier: Modifier = Modifier,
    state: ProgramGuideStateEpg = rememberProgramGuideStateEpg(),
    dimensions: ProgramGuidePxDimensions,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: ProgramGuideScope.() -> Unit,
) {
    // This is the same layout as ProgramGuideStb: MinaBox follows drags on both axes.
    ProgramGuideStb(modifier, state, dimensions, contentPadding, content)
}

@Composable
internal fun ProgramGuideStb(
    modifier: Modifier = Modifier,
    state: ProgramGuideStateEpg = rememberProgramGuideStateEpg(),
    dimensions: ProgramGuidePxDimensions,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: ProgramGuideScope.() -> Unit,
) {
    // A new scope is built and filled on each composition, so the blocks follow the latest content
    // lambda.
    val guideScope = ProgramGuideScopeImpl()
    guideScope.content()
    // The dimensions and index mapper are set on the state before MinaBox is composed with that
    // state's minaBoxState.
    state.dimensions = dimensions
    state.indexMapper = guideScope

    // Blocks go in program, channel, timeline, current time, top corner order, so the fixed
    // column, row and corner are placed over the programmes.
    MinaBox(
        modifier = modifier,
        state = state.minaBoxState,
        contentPadding = contentPadding,
    ) {
        // The outer lambda takes a block and the inner one an index; each item's box is
        // block.layoutInfo(index) converted with the current dimensions.
        items(
            { block -> { index -> block.layoutInfo(index).toMinaBoxItem(dimensions) } },
            guideScope.programsBlock,
            guideScope.channelsContent,
            guideScope.timelinesContent,
            guideScope.currentTimeContent,
            guideScope.topCornerContent,
        )
    }
}

/**
 * Registers each guide block with MinaBox, in argument order, passing its count, per-index
 * placement, key, content type, item content and draw-index function.
 */
fun MinaBoxScope.items(
    layoutInfo: (ProgramGuideItemContent) -> (Int) -> MinaBoxItem,
    vararg contents: ProgramGuideItemContent?,
) {
    if (contents.isNotEmpty()) {
        // Null blocks and blocks with count 0 are skipped. For example, with programmes of count
        // 120, a null channel block and a timeline of count 0, only the programmes are registered.
        contents.filterNotNull().filter { it.count > 0 }.forEach { content ->
            items(
                content.count,
                { index -> layoutInfo(content)(index) },
                content.key,
                content.contentType,
                content.itemContent,
                content.getIndexesForDraw,
            )
        }
    }
}
