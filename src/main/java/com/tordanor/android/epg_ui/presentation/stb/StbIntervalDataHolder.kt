/*
 * Builds and caches one channel's EPG programme lists per time interval, publishing them through a
 * state flow that only works while observed. An init coroutine watches the subscriber count: above
 * zero it runs setupData with the stored programmes, and at zero it cancels the running job.
 * setupData fills missing intervals under a mutex and republishes the count.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.collection.MutableScatterMap
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.formEpgProgramsForTimeIntervals
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class StbIntervalDataHolder(
    val channelId: Int,
    private val timeIntervalParams: List<TimeIntervalParams>,
    private val constMap: HashMap<Any, Any?>,
    val scope: CoroutineScope,
    programs: List<SmartCatchUpProgrammeItem>?,
    val isProgramsEnabled: Boolean,
) {

    val intervalsMap: MutableScatterMap<Int, List<SmartCatchUpProgrammeItem>> = MutableScatterMap()
    /**
     * Given programmes are sorted by timeForSort. With none given, the list is null while
     * programmes are enabled and empty when they are disabled.
     */
    var programs: List<SmartCatchUpProgrammeItem>? = programs?.sortedBy { it.timeForSort }
        ?: if (isProgramsEnabled) null else emptyList()
    private var formJob: Job? = null
    private val formMutex = Mutex()
    val activeIntervals: CopyOnWriteArrayList<Int> = CopyOnWriteArrayList()

    private var isActive = false
    /**
     * Data is validated when programmes were passed in or programmes are disabled, so only an
     * enabled holder built without programmes sorts and stores its first input.
     */
    var isDataValidated: Boolean = programs?.let { true } ?: !isProgramsEnabled
    var isNoProgramsByDefault: Boolean = !isProgramsEnabled

    private val _intervalsProgramsStateHolder = MutableStateFlow(StbIntervalsMap(intervalsMap, intervalsMap.size))
    val intervalsProgramsStateHolder: StateFlow<StbIntervalsMap> = _intervalsProgramsStateHolder

    init {
        // Intervals are formed only while the state has subscribers
        scope.launch(Dispatchers.IO) {
            // Each change in subscribers re-emits here: going from 0 to 1 starts forming, and
            // going from 1 to 0 cancels it.
            _intervalsProgramsStateHolder.subscriptionCount.collect { subscribers ->
                isActive = subscribers > 0
                if (isActive.not()) {
                    formJob?.cancel()
                } else {
                    setupData(this@StbIntervalDataHolder.programs)
                }
            }
        }
    }

    /**
     * Any previous job is cancelled first. With no subscribers the argument is not kept, and
     * re-subscription uses the programs field. A null list launches a job that does nothing.
     */
    fun setupData(smartCatchUpProgrammeItems: List<SmartCatchUpProgrammeItem>?) {
        formJob?.cancel()
        if (isActive) {
            formJob = scope.launch(Dispatchers.IO) {
                smartCatchUpProgrammeItems?.let { newProgrammes ->
                    val intervalPrograms =
                        if (isDataValidated.not()) {
                            newProgrammes.sortedBy { it.timeForSort }.also {
                                programs = it
                                isDataValidated = true
                            }
                        } else if (isProgramsEnabled.not()) {
                            emptyList()
                        } else {
                            newProgrammes
                        }

                    formMutex.withLock {
                        // activeIntervals entries index timeIntervalParams. ensureActive stops the
                        // loop between intervals once the job is cancelled.
                        activeIntervals.forEach { interval ->
                            ensureActive()
                            // Intervals already present are never rebuilt, even for a newer
                            // programme list.
                            if (intervalsMap[interval] == null) {
                                intervalsMap[interval] =
                                    intervalPrograms.formEpgProgramsForTimeIntervals(timeIntervalParams[interval], constMap)
                            }
                        }
                        // The map instance stays the same, so only a changed count makes the
                        // StateFlow emit. If nothing was added, collectors see no new value.
                        _intervalsProgramsStateHolder.value = intervalsProgramsStateHolder.value.copy(count = intervalsMap.size)
                    }
                }
            }
        }
    }
}
