/*
 * A no-argument composable that renders one program's details inside a box scope captured at
 * construction, choosing portrait or horizontal by classId. It mirrors the single-program branch
 * of ProgramClickBoxContent, but the program and item are fixed up front instead of read from
 * state.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import kotlin.reflect.KFunction

private class SingleProgramBoxContent(
    val boxScope: BoxScope,
    val program: EpgCompositeUiProgram.Program,
    val item: EpgItem,
    val function: KFunction<Unit>,
    val helper: GridClickHelper,
    val type: SourceDataType,
    val classId: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // classId 0 is the portrait layout, any other id the horizontal one
        when (classId) {
            // Both layouts take the same six arguments in the same order, so classId changes only
            // the layout.
            0 -> MobileEpgSingleProgramPortrait(
                boxScope, program, item, function, helper, type
            )
            else -> MobileEpgSingleProgramHorizontal(
                boxScope, program, item, function, helper, type
            )
        }
    }
}
