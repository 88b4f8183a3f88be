/*
 * Turns one click callback into a ClickedProgramDto for GridClickHelper.updateClickedProgram,
 * reading the argument according to the clickType fixed at construction. A program-cell click
 * takes its programme from the composite cell and looks up the owning channel through the
 * controller. A click by channel id only looks the channel up. Any other type treats the argument
 * as an EpgItem, resets the PIN lock defaults and rewrites the controller's global EPG state
 * before reporting. Lookups that return null end the click without reporting anything.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.mobile.environments.ClickedProgramDto
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgController

// clickType: 0 - program cell, 1 - channel id, otherwise - channel item
class MobileEpgClickHandler(
    private val controller: MobileEpgController,
    private val helper: GridClickHelper,
    private val clickType: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (clickType) {
            0 -> {
                // The nullable cast lets a null argument reach the null branch; any other
                // non-EpgCompositeUiProgram argument throws ClassCastException.
                val program = p1 as EpgCompositeUiProgram?
                val programItem: SmartCatchUpProgrammeItem? = when (program) {
                    is EpgCompositeUiProgram.GroupPrograms -> {
                        // A grouped cell counts as clicked only by its first programme; first()
                        // throws if the group's list is empty.
                        program.programs.first()
                    }

                    is EpgCompositeUiProgram.Program -> {
                        program.program
                    }

                    is EpgCompositeUiProgram.NoProgram -> {
                        null
                    }

                    null -> {
                        null
                    }
                }
                // NoProgram and null cells yield no programme, so clicks on empty cells are
                // ignored.
                if (programItem != null) {
                    // A non-null programItem implies program was non-null, so this non-null
                    // re-cast cannot fail; parentId is used as the channel id.
                    val ownerChannelId = (p1 as EpgCompositeUiProgram).parentId
                    val channel = controller.getEpgItemById(ownerChannelId)
                    if (channel != null) {
                        // The whole composite cell is passed, not the extracted item, and the
                        // third argument is null here while channel clicks pass an empty lambda.
                        val clickedProgramDto = ClickedProgramDto(program, channel, null)
                        helper.updateClickedProgram(clickedProgramDto)
                    }
                }
            }

            1 -> {
                // Throws if the argument is null or not an Int.
                val channel = controller.getEpgItemById(p1 as Int)
                if (channel != null) {
                    val clickedProgramDto = ClickedProgramDto(null, channel, {})
                    helper.updateClickedProgram(clickedProgramDto)
                }
            }

            else -> {
                val item = p1 as EpgItem
                PinCodeLockedUtils.setDefaultLockedValues()
                // The state is written through the mutable backing field before the helper is
                // notified; copy keeps every other field, sets the selected channel and clears the
                // focused programme.
                controller._globalEpgState.value = controller.globalEpgState.value.copy(
                    lastSelectedEpgItem = item,
                    lastFocusedEpgProgramme = null
                )
                val clickedProgramDto = ClickedProgramDto(null, item, {})
                helper.updateClickedProgram(clickedProgramDto)
            }
        }
    }
}
