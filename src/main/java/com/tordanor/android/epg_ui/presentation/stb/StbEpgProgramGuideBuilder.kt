package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.lifecycle.compose.`LifecycleEffectKt$$ExternalSyntheticLambda2`
import com.tordanor.android.base_ui.compose.common.`FadingEffectKt$$ExternalSyntheticLambda0`
import com.tordanor.android.epg_core.`EpgUseCase$$ExternalSyntheticLambda0`
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideScopeImpl
import com.tordanor.android.tv_core.`TvUseCase$$ExternalSyntheticLambda0`

/**
 * Fills the guide scope one section at a time: programs, channels, timeline, current time, then
 * the top corner.
 */
class StbEpgProgramGuideBuilder(
    private val channelCount: Int,
    private val slotCount: Int,
    private val currentTimeProvider: () -> Long,
    private val dimensions: ProgramGuidePxDimensions,
    private val controller: StbEpgController,
    private val onItemSelected: Function1<*, *>,
    private val fadeSize: Float,
    private val lifecycleCallback: Function1<*, *>,
    private val lifecycleKey: Int,
    private val topCornerContent: () -> Unit,
) : (ProgramGuideScopeImpl) -> Unit {

    override fun invoke(scope: ProgramGuideScopeImpl) {
        with(scope) {
            // Cells form a flat channel-by-slot grid, so 10 channels and 48 slots give 480 items.
            programsBlock(
                channelCount * slotCount,
                `StbEpgGridKt$$ExternalSyntheticLambda12`(slotCount, dimensions, 0),
                composableLambdaInstance(-1054083170, true, `StbEpgGridKt$$ExternalSyntheticLambda15`(slotCount, controller, dimensions, onItemSelected)),
                `StbEpgGridKt$$ExternalSyntheticLambda12`(dimensions, slotCount, 4)
            )
            // One entry per channel row.
            channels(
                channelCount,
                `EpgUseCase$$ExternalSyntheticLambda0`(28),
                composableLambdaInstance(-1315586114, true, `TvUseCase$$ExternalSyntheticLambda0`(controller, 12)),
                `StbEpgGridKt$$ExternalSyntheticLambda19`(dimensions, 0)
            )
            // One entry per time slot, matching the slot count used for the programs block.
            timeline(
                slotCount,
                `StbEpgGridKt$$ExternalSyntheticLambda19`(dimensions, 6),
                composableLambdaInstance(-921379539, true, `FadingEffectKt$$ExternalSyntheticLambda0`(fadeSize, 4, dimensions, controller)),
                `StbEpgGridKt$$ExternalSyntheticLambda19`(dimensions, 7)
            )
            // The same time provider is passed both to this section and to its content.
            currentTime(
                currentTimeProvider,
                composableLambdaInstance(-275470802, true, `LifecycleEffectKt$$ExternalSyntheticLambda2`(lifecycleCallback, controller, lifecycleKey, currentTimeProvider)),
                `EpgUseCase$$ExternalSyntheticLambda0`(27)
            )
            topCorner(composableLambdaInstance(-1216483575, true, `StbEpgGridKt$$ExternalSyntheticLambda14`(topCornerContent)))
        }
    }

}
