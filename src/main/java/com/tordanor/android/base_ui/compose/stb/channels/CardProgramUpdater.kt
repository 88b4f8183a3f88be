/*
 * Keeps a channel card's currently airing programme as Compose state derived from an EPG list. The
 * initial value is computed once in init. Later refreshes run through listenProgramsUpdates, which
 * writes into the same mutable state that programData exposes read-only.
 */
package com.tordanor.android.base_ui.compose.stb.channels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.tordanor.android.base_core.domain.tv_core.Utils
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

class CardProgramUpdater(val programs: List<BaseEpgProgramme>?, val scope: CoroutineScope) {
    val _programData: MutableState<ProgramData?>
    val programData: State<ProgramData?>
        get() = _programData

    var job: Deferred<*>? = null

    suspend fun listenProgramsUpdates() = CardProgramUpdaterLaunchListenProgramsUpdates1(this)()

    init {
        var tmpProgramData: ProgramData? = null

        // A null or empty list skips the lookup, so the state starts as null.
        if (programs?.isNotEmpty() == true) {
            // If no programme is current, the state also stays null.
            Utils.getCurrentProgramme(programs)?.let {
                tmpProgramData = ProgramData(
                    programName = it.title,
                    programStart = it.startMillis,
                    programEnd = it.stopMillis,
                    timeStamp = System.currentTimeMillis()
                )
            }
        }
        _programData = mutableStateOf(tmpProgramData)
    }

}
