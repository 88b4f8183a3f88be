/*
 * Passes every captured value straight to EpgInfoProgramCard. This differs from
 * StbTvPlayerCombinedInfoProgramCardContent in two ways: it ignores the change flags and never
 * skips, so it redraws on every call, and selected comes from the caller instead of being fixed to
 * true. Nullable times, title, description and catch-up text are passed through unchanged.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class StbTvPlayerCombinedInfoProgramsLambda5(
    private val startMillis: Long?,
    private val stopMillis: Long?,
    private val title: String?,
    private val modifier: Modifier,
    private val isCatchup: Boolean,
    private val isLive: Boolean,
    private val selected: Boolean,
    private val source: MutableInteractionSource,
    private val description: String?,
    private val sizeLabel: Dp,
    private val catchupsText: String?,
    i: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        EpgInfoProgramCard(
            startMillis = startMillis,
            stopMillis = stopMillis,
            title = title,
            modifier = modifier,
            isCatchup = isCatchup,
            isLive = isLive,
            selected = selected,
            source = source,
            description = description,
            sizeLabel = sizeLabel,
            catchupsText = catchupsText
        )
    }
}
