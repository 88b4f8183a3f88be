/*
 * Models one horizontal cell of an EPG row: an empty gap, a single programme, or a group of
 * programmes. Each cell is placed by xStart and carries a parentId. Data classes give field-based
 * equality, and PersistentList compares its programmes by content.
 */
package com.tordanor.android.epg_ui.presentation

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import kotlinx.collections.immutable.PersistentList

sealed class EpgCompositeUiProgram {
    abstract val parentId: Int
    abstract val xStart: Float

    data class NoProgram(override val xStart: Float, val xEnd: Float, override val parentId: Int) : EpgCompositeUiProgram()
    data class Program(
        override val xStart: Float,
        val xEnd: Float,
        val program: SmartCatchUpProgrammeItem,
        override val parentId: Int,
    ) : EpgCompositeUiProgram()

    /**
     * Holds both the programme list and a nullable foregroundProgram, plus a totalWidth stored
     * apart from xStart and xEnd.
     */
    data class GroupPrograms(
        override val xStart: Float,
        val xEnd: Float,
        val programs: PersistentList<SmartCatchUpProgrammeItem>,
        val foregroundProgram: SmartCatchUpProgrammeItem?,
        val totalWidth: Float,
        override val parentId: Int
    ) : EpgCompositeUiProgram()
}
