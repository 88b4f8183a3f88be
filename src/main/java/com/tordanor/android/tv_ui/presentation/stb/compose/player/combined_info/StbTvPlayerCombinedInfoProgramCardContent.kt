/*
 * Draws the programme card for one catch-up item as a composable lambda that Compose calls with a
 * composer and change flags. When it runs, it reads start, stop, title and description from the
 * item's EPG programme, builds a full-width modifier with app-dimension padding, and hands
 * everything to EpgInfoProgramCard. When the flags say nothing changed and the composer allows
 * skipping, it skips and keeps what it drew before.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_ui.compose.stb.getAppDimens

class StbTvPlayerCombinedInfoProgramCardContent(
    private val item: SmartCatchUpProgrammeItem,
    private val isCatchup: Boolean,
    private val isLive: Boolean,
    private val source: MutableInteractionSource,
    private val sizeLabel: Dp,
    private val catchupsText: String,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // The low two flag bits decide the skip: for example flags 2 gives (2 and 3) == 2, so no
        // change is reported and the body may be skipped, while flags 3 reports a change and
        // forces the body to run.
        if (p1.shouldExecute(parametersChanged = (p2 and 3) != 2, flags = p2 and 1)) {
            // Each of these reads is null-safe, so a missing EPG programme passes null for start,
            // stop, title and description instead of throwing.
            val startMillis = item.epgProgramme?.startMillis
            val stopMillis = item.epgProgramme?.stopMillis
            val title = item.epgProgramme?.title
            val modifier = Modifier.fillMaxWidth().padding(horizontal = getAppDimens().value40dp, vertical = getAppDimens().value32dp)
            val description = item.epgProgramme?.description
            // The card is always shown as selected here, whatever the focus state.
            EpgInfoProgramCard(
                startMillis = startMillis,
                stopMillis = stopMillis,
                title = title,
                modifier = modifier,
                isCatchup = isCatchup,
                isLive = isLive,
                selected = true,
                source = source,
                description = description,
                sizeLabel = sizeLabel,
                catchupsText = catchupsText
            )
        } else {
            p1.skipToGroupEnd()
        }
    }
}
