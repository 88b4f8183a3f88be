/*
 * Composable box content that renders the program currently held in state. A group of programs
 * gets the group-programs content with its three group callbacks and pixel dimensions. A single
 * program gets a portrait or horizontal detail view chosen by classId. NoProgram draws nothing.
 * The state is read on every invocation, so a new state value decides which branch runs on the
 * next recomposition.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.mobile.environments.ClickedProgramDto
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import kotlin.reflect.KFunction

private class ProgramClickBoxContent(
    val groupsContentFunction: (GroupProgramsContent) -> Unit,
    val groupsItemFunction: KFunction<LazyGridState>,
    val groupsClickFunction: (ProgramClickCallback) -> Unit,
    val dimensions: ProgramGuidePxDimensions,
    val dto: ClickedProgramDto,
    val function: KFunction<Unit>,
    val helper: GridClickHelper,
    val type: SourceDataType,
    val state: State<ClickedProgramDto?>,
    val classId: Int,
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        // A null state value yields null here, which matches none of the type checks below, so the
        // box stays empty just as it does for NoProgram.
        val clickedProgram = state.value?.clickedProgram

        if (clickedProgram is EpgCompositeUiProgram.GroupPrograms) {
            // The group branch ignores classId, dto, function, helper and type and uses only the
            // group callbacks and dimensions.
            MobileEpgGroupProgramsContent(
                boxScope,
                clickedProgram,
                groupsContentFunction,
                groupsItemFunction,
                groupsClickFunction,
                dimensions
            )
        } else if (clickedProgram is EpgCompositeUiProgram.NoProgram) {
        } else if (clickedProgram is EpgCompositeUiProgram.Program) {
            // classId 0 is the portrait layout, any other id the horizontal one
            if (classId == 0) {
                // The program comes from the current state value, while the epg item is taken from
                // the dto passed at construction.
                MobileEpgSingleProgramPortrait(
                    boxScope, clickedProgram, dto.epgItem, function, helper, type
                )
            } else {
                MobileEpgSingleProgramHorizontal(
                    boxScope, clickedProgram, dto.epgItem, function, helper, type
                )
            }
        }
    }
}
