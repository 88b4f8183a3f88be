/*
 * Fills a ProgramGuideScopeImpl with the guide's five sections: programme cells, channel column,
 * timeline, current-time header and top corner. Programme cells form one flat list of
 * channelsCount times intervalsCount items. Both the keys and MobileEpgGridItemContent decode each
 * index with the same division and remainder by intervalsCount. The controller, dimensions and
 * fading width are shared by every section, so channel rows and cells read the same source.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgController
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideScopeImpl

class ProgramGuideMobileContent(
    private val channelsCount: Int,
    private val intervalsCount: Int,
    private val currentTimeProvider: () -> Unit,
    private val dimensions: ProgramGuidePxDimensions,
    private val controller: MobileEpgController,
    private val onProgramClick: (Any?) -> Unit,
    private val onTimelineClick: (Any?) -> Unit,
    private val onChannelClick: (Any?) -> Unit,
    private val fadingWidth: Float,
    private val onFadingClick: (Any?) -> Unit,
    private val onLifecycleClick: (Any?) -> Unit,
    private val onLifecycleTick: () -> Unit,
    private val lifecycleCount: Int,
    private val onTopCornerClick: () -> Unit
) : (ProgramGuideScopeImpl) -> Unit {
    override fun invoke(impl: ProgramGuideScopeImpl) {
        with(impl) {
            // With 12 intervals, index 27 gets the key (2, intervals[3]), tying the key to channel
            // and interval rather than to position. The content type is the interval's parameters,
            // so cells in the same interval column share a type.
            programsBlock(
                channelsCount * intervalsCount,
                key = { index -> index / intervalsCount to dimensions.intervals[index % intervalsCount] },
                contentType = { index -> dimensions.intervals[index % intervalsCount] },
                itemContent = MobileEpgGridItemContent(
                    intervalsCount,
                    controller,
                    dimensions,
                    onProgramClick,
                    onTimelineClick,
                    onChannelClick
                )
            )

            // Channel rows are keyed by their index, and every row returns the same dimensions
            // object as its content type.
            channels(
                channelsCount,
                key = { index -> index },
                itemContent = { index ->

                    MobileEpgChannelsRowItem(
                        index = index,
                        fadingWidth = fadingWidth,
                        controller = controller,
                        onFadingClick = onFadingClick
                    )

                },
                contentType = { dimensions }
            )

            // Timeline entries are keyed by their interval parameters, so duplicate entries in
            // dimensions.intervals would give duplicate keys.
            timeline(
                intervalsCount,
                key = { index -> dimensions.intervals[index] },
                itemContent = { index ->

                    MobileEpgTimeIntervalsRowItem(
                        index = index,
                        fadingWidth = fadingWidth,
                        dimensions = dimensions,
                        controller = controller
                    )

                },
                contentType = { dimensions }
            )

            // The header receives onLifecycleClick as its fading click and the lifecycle tick and
            // count; the reported time width is ignored.
            currentTime(
                currentTimeProvider,
                currentTimeContent = {
                    ProgramGuideHeader(
                        lifecycleCount = lifecycleCount,
                        lifecycleTick = onLifecycleTick,
                        onFadingClick = onLifecycleClick,
                        controller = controller
                    )
                },
                onTimeWidthProvided = { }
            )

            // The top corner gets the shared fading width and its own click callback.
            topCorner {
                MobileEpgTopCorner(fadingWidth, onTopCornerClick)
            }

        }
    }
}
