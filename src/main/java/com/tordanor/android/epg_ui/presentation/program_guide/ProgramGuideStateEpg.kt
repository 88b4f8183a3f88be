package com.tordanor.android.epg_ui.presentation.program_guide

import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import com.tordanor.android.base_ui.compose.minabox.MinaBoxPositionProvider
import com.tordanor.android.base_ui.compose.minabox.MinaBoxState

/**
 * The scroll state of a program guide. The guide sets dimensions and indexMapper (its last scope,
 * whose blocks it registers in the order programs, channels, timeline, current time, top corner)
 * before each layout; the translate starts where initialOffset puts it.
 */
class ProgramGuideStateEpg(initialOffset: ProgramGuidePositionProviderImpl.() -> Offset) {
    lateinit var dimensions: ProgramGuidePxDimensions
    var indexMapper: ProgramGuideScope? = null

    val minaBoxState = MinaBoxState(-1) { ProgramGuidePositionProviderImpl(this@ProgramGuideStateEpg, this).initialOffset() }

    val positionProvider: ProgramGuidePositionProviderImpl
        get() = ProgramGuidePositionProviderImpl(this, minaBoxState.positionProvider)

    val isScrollingActive: Boolean get() = minaBoxState.isScrolling

    /** The index in the whole guide of item index of block, counting the non-empty blocks before it. */
    internal fun globalIndex(block: ProgramGuideScope.() -> ProgramGuideItemContent?, index: Int): Int {
        val scope = indexMapper ?: return index
        val target = scope.block()
        return scope.blocks().takeWhile { it !== target }.sumOf { it.count } + index
    }
}

internal fun ProgramGuideScope.blocks(): List<ProgramGuideItemContent> =
    listOfNotNull(programsBlock, channelsContent, timelinesContent, currentTimeContent, topCornerContent).filter { it.count > 0 }

/**
 * Translates that show a channel row or a timeline interval at an alignment in the part of the
 * viewport that the timeline and the channel column leave free.
 */
class ProgramGuidePositionProviderImpl(
    private val state: ProgramGuideStateEpg,
    private val provider: MinaBoxPositionProvider,
) {
    val dimensions: ProgramGuidePxDimensions get() = state.dimensions

    fun getChannelPosition(index: Int, alignment: Alignment.Vertical): Float = provider.getOffset(
        state.globalIndex({ channelsContent }, index),
        { size, space, _ -> IntOffset(0, alignment.align(size.height, space.height)) },
        paddingTop = (dimensions.timelineHeight + dimensions.defaultPaddingForChannelsAndPrograms).toFloat(),
    ).y

    fun getXPosition(index: Int, alignment: Alignment.Horizontal, paddingStart: Int): Float = provider.getOffset(
        state.globalIndex({ timelinesContent }, index),
        { size, space, layoutDirection -> IntOffset(alignment.align(size.width, space.width, layoutDirection), 0) },
        paddingStart = (paddingStart + dimensions.defaultPaddingForChannelsAndPrograms).toFloat(),
    ).x
}
