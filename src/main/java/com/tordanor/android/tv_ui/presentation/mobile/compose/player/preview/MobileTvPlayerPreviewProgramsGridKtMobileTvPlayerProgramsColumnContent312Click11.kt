/*
 * Handles a click on one program row. It acts only on items that have a catchupProgramme and does
 * nothing for the row whose hash equals the stored live hash. Otherwise, when contentAvailable is
 * true, it sends onProgramClick a ProgramActionDto holding the programme, a callback that ignores
 * its Boolean result, and null.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.tv_ui.presentation.stb.compose.player.ProgramActionDto

// Click on a program: the live program is ignored, others are opened when content is available
public final class MobileTvPlayerPreviewProgramsGridKtMobileTvPlayerProgramsColumnContent312Click11 public constructor(
    private val item: SmartCatchUpProgrammeItem,
    private val contentAvailable: Boolean,
    private val onProgramClick: (ProgramActionDto) -> Unit,
    private val selectedProgramParams: MutableState<SelectedProgramParams?>,
) : () -> Unit {

    public override fun invoke() {
        val catchupProgramme = item.catchupProgramme
        // An item without a catch-up programme makes the click do nothing.
        if (catchupProgramme != null) {
            val value: SelectedProgramParams? = selectedProgramParams.value
            if (value != null) {
                val liveProgramHash: Int? = value.liveProgramHash
                // The live check reads the shared state at click time, so a row that became live
                // after this handler was remembered is still ignored.
                if (liveProgramHash != null && item.hashCode() == liveProgramHash) {
                    return
                }
            }
            // When contentAvailable is false, the click is dropped without calling back.
            if (contentAvailable) {
                onProgramClick.invoke(
                    ProgramActionDto(
                        catchupProgramme,
                        MobileTvPlayerPreviewProgramsGridKtMobileTvPlayerProgramsColumnContent312Click111,
                        null,
                    ),
                )
            }
        }
    }
}
