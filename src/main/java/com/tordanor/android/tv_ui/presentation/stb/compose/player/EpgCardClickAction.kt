/*
 * Handles a click on an EPG card: a live card runs the live callback, while a catch-up card sends
 * its catch-up programme to the programme callback, with a finish action that puts focus back on
 * this card.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

class EpgCardClickAction(
    private val isLive: Boolean,
    private val liveClick: () -> Unit,
    private val isCatchup: Boolean,
    private val item: SmartCatchUpProgrammeItem,
    private val onProgramClick: (ProgramActionDto) -> Unit,
    private val requester: FocusRequester
) : Function0<Unit> {
    override fun invoke() {
        // Live wins when both flags are set. With neither flag set, or a catch-up item whose
        // catchupProgramme is null, the click does nothing.
        if (isLive) {
            liveClick.invoke()
        } else if (isCatchup) {
            val catchupProgramme = item.catchupProgramme
            if (catchupProgramme != null) {
                onProgramClick.invoke(
                    ProgramActionDto(catchupProgramme, finishAction = {
                        // Returns focus to this card; failures are ignored
                        try {
                            requester.requestFocus()
                        } catch (ex: Exception) {
                        }
                    }, channelItem = null)
                )
            }
        }
    }
}
