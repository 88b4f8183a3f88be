/*
 * Replays a call to MobileEpgOneProgramExternal with the stored programme item, the two callbacks,
 * the function reference, the horizontal offset and the pixel dimensions. The changed constructor
 * argument is not kept, and invoke's second argument is not read.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions

import kotlin.reflect.KFunction

class MobileEpgGridItemsLambda20(
    private val item: SmartCatchUpProgrammeItem,
    private val action: () -> Unit,
    private val reference: KFunction<Unit>,
    private val callback: (SmartCatchUpProgrammeItem) -> Unit,
    private val offsetX: Long,
    private val localPxDimensions: ProgramGuidePxDimensions,
    changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Built from the same constant on every invoke, so each run passes identical flags.
        val label = Updater.updateChangedFlags(433)
        MobileEpgOneProgramExternal(item, action, reference, callback, offsetX, localPxDimensions, p1, label)
    }
}
