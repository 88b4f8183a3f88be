/*
 * Handles a click on a programme. Live is checked first, so a live item calls only liveClick even
 * if it is also catch-up. A catch-up item with a catch-up programme sends a ProgramActionDto to
 * onProgramClick. Any other click does nothing.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.tv_ui.presentation.stb.compose.player.ProgramActionDto

class StbTvPlayerCombinedInfoProgramsOnClick(
    private val isLive: Boolean,
    private val liveClick: () -> Unit,
    private val isCatchup: Boolean,
    private val item: SmartCatchUpProgrammeItem,
    private val onProgramClick: (ProgramActionDto) -> Unit,
    private val selectedChannel: ChannelItem,
    private val requester: FocusRequester,
) : Function0<Unit> {
    override fun invoke() {
        if (isLive) {
            liveClick()
        } else if (isCatchup) {
            // A catch-up item without a catch-up programme is silently ignored.
            item.catchupProgramme?.let { catchupProgramme ->
                onProgramClick(
                    ProgramActionDto(
                        catchupProgramme,
                        { requester.requestFocus() },
                        selectedChannel,
                    ),
                )
            }
        }
    }
}
