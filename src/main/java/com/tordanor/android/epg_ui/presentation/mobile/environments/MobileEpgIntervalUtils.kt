/*
 * Builds the composite cells of a channel row. computeProgramToCompositePrograms appends one
 * catch-up programme to a GroupPrograms. validateAndPutCompositeProgram turns the finished group
 * into a group, a single Program or a NoProgram, and adds it to the list.
 */
package com.tordanor.android.epg_ui.presentation.mobile.environments

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram.GroupPrograms
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram.NoProgram
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram.Program

import java.util.ArrayList

import kotlinx.collections.immutable.toPersistentList

/**
 * The foreground becomes item unless ignoreWidth is set, in which case the group's earlier
 * foreground is kept.
 */
fun computeProgramToCompositePrograms(
    currentGroup: GroupPrograms,
    item: SmartCatchUpProgrammeItem,
    ignoreWidth: Boolean,
    itemWidth: Float,
    currX: Float
): GroupPrograms {
    // A new list is built, so the group passed in keeps its own programme list.
    val currentList = mutableListOf<SmartCatchUpProgrammeItem>()
    currentGroup.programs?.let { currentList.addAll(it) }
    currentList.add(item)
    // Example: totalWidth 30 with itemWidth 20 gives 50, and xEnd becomes currX.
    return currentGroup.copy(
        xEnd = currX,
        programs = currentList.toPersistentList(),
        foregroundProgram = if (!ignoreWidth) item else currentGroup.foregroundProgram,
        totalWidth = currentGroup.totalWidth + itemWidth
    )
}

internal fun ArrayList<EpgCompositeUiProgram>.validateAndPutCompositeProgram(
    currentGroupPrograms: GroupPrograms,
    availableWidth: Long,
    channelId: Int,
) {

    var compositeProgram: EpgCompositeUiProgram = currentGroupPrograms
    val foreground = currentGroupPrograms.foregroundProgram
    val xEnd = currentGroupPrograms.xEnd
    val xStart = currentGroupPrograms.xStart

    val programDurationMs = (foreground?.endDate ?: 0L) - (foreground?.date ?: 0L)

    // A group of more than one programme keeps its foreground only if that programme's duration in
    // ms is at least availableWidth; for example, 600000 against 900000 clears it.
    if (currentGroupPrograms.programs != null && currentGroupPrograms.programs.size > 1) {
        if (programDurationMs < availableWidth) {
            compositeProgram = currentGroupPrograms.copy(foregroundProgram = null)
        }
    } else {
        // With one or no programme, the group collapses to a Program of its foreground, or to
        // NoProgram over the same xStart to xEnd when there is no foreground.
        compositeProgram =
            foreground?.let {
                Program(
                    xStart = xStart,
                    xEnd = xEnd,
                    program = it,
                    parentId = channelId
                )
            } ?: NoProgram(xStart, xEnd, channelId)
    }

    this.add(compositeProgram)
}
