/*
 * Looks up the current programme again and writes it into the updater's shared state, either with
 * a fresh timestamp or as null.
 */
package com.tordanor.android.base_ui.compose.stb.channels

import com.tordanor.android.base_core.domain.tv_core.Utils

class CardProgramUpdaterLaunchListenProgramsUpdates1(
    private val updater: CardProgramUpdater,
) {
    suspend operator fun invoke() {
        val currentProgramme = Utils.getCurrentProgramme(updater.programs)
        if (currentProgramme != null) {
            updater._programData.value = ProgramData(
                programName = currentProgramme.title,
                programStart = currentProgramme.startMillis,
                programEnd = currentProgramme.stopMillis,
                timeStamp = System.currentTimeMillis(),
            )
        } else {
            // When no programme matches, writing null clears the stale title instead of keeping
            // the previous one.
            updater._programData.value = null
        }
    }
}
