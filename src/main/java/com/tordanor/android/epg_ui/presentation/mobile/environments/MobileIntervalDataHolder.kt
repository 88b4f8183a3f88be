/*
 * Builds, for one channel, the guide rows of programs for each time interval the grid has marked
 * active, and caches them by interval index. Program lists come in through setupData, which runs
 * one background job at a time. Each new call cancels the previous job and waits for it to end
 * before writing. The job sorts and stores the first list, forms rows for active intervals that
 * have none yet, and publishes the new cache size through a state flow whose value wraps the same
 * map. Forming a row maps program times to pixel positions and merges programs too narrow to tap
 * into groups until they reach the minimum click width.
 */
package com.tordanor.android.epg_ui.presentation.mobile.environments

import androidx.collection.MutableScatterMap
import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.formEpgProgramsForTimeIntervals
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.ceil

/**
 * Holds one channel's interval cache. The integers used as keys in intervalsMap and
 * activeIntervals index into timeIntervalParams. gridStartPoint is subtracted from program times
 * before they are mapped to x positions.
 */
internal class MobileIntervalDataHolder(
    val channelId: Int,
    val timeIntervalParams: List<TimeIntervalParams>,
    val constMap: HashMap<Any, Any>,
    val dimensions: ProgramGuidePxDimensions,
    val scope: CoroutineScope,
    initPrograms: List<SmartCatchUpProgrammeItem>?,
    val gridStartPoint: Long,
    val isProgramsEnabled: Boolean,
) {

    /**
     * Rows keyed by index into timeIntervalParams. setupData never recomputes an entry that is
     * present, so a later program list only reaches intervals that have no entry yet.
     */
    private val intervalsMap = MutableScatterMap<Int, List<EpgCompositeUiProgram>>()
    /**
     * The initial list is ordered by timeForSort. It is null while programs are enabled but not yet
     * delivered, and empty when programs are disabled.
     */
    var programs: List<SmartCatchUpProgrammeItem>? = initPrograms?.sortedWith { first, second ->
        first.timeForSort.compareTo(second.timeForSort)
    } ?: if (!isProgramsEnabled) emptyList() else null
    /**
     * Interval indexes that the next setupData forms; nothing in this class adds to it. The
     * copy-on-write list lets the job iterate a snapshot while other threads change it.
     */
    val activeIntervals = CopyOnWriteArrayList<Int>()
    /**
     * The latest setupData job; the next call cancels and joins it before doing its own work.
     */
    var formJob: Job? = null

    /**
     * True from the start when programs come with the constructor or are disabled, otherwise once
     * setupData stores a list; after that incoming lists are used unsorted.
     */
    var isDataValidated = initPrograms != null || !isProgramsEnabled

    var isNoProgramsByDefault = !isProgramsEnabled

    /**
     * The flow value wraps the same map instance that setupData fills in place, so count is the
     * only part that changes. Readers take the rows from the map when count moves. It starts at 0
     * because the map is new.
     */
    private val _intervalsProgramsStateHolder: MutableStateFlow<IntervalsMap> = MutableStateFlow(IntervalsMap(intervalsMap, intervalsMap.size))
    val intervalsProgramsStateHolder: StateFlow<IntervalsMap> = _intervalsProgramsStateHolder

    init {
        scope.launch(Dispatchers.IO) {
            _intervalsProgramsStateHolder.subscriptionCount.collect { }
        }
    }

    private var isActive = true

    /**
     * A null list forms nothing and publishes nothing, but the call still cancels the running job
     * and so stops its work.
     */
    public fun setupData(smartCatchUpProgrammeItems: List<SmartCatchUpProgrammeItem>?) {
        val previousJob = formJob
        formJob?.cancel()

        if (!isActive) return

        formJob = scope.launch(Dispatchers.IO) {
            // Waiting for the cancelled job keeps two jobs from writing the scatter map, which is
            // not thread-safe, at once. NonCancellable lets the wait finish even if this job is
            // cancelled meanwhile, and ensureActive then drops it.
            withContext(NonCancellable) { previousJob?.join() }
            ensureActive()
            var programs = smartCatchUpProgrammeItems
            if (programs != null) {
                // Only the first non-null list is sorted by timeForSort and stored. Later lists
                // are used as given and do not replace programs.
                if (!isDataValidated) {
                    programs = programs.sortedWith { first, second -> first.timeForSort.compareTo(second.timeForSort) }
                    this@MobileIntervalDataHolder.programs = programs
                    isDataValidated = true
                } else if (!isProgramsEnabled) {
                    // With programs disabled, isDataValidated starts true, so every non-null list
                    // ends here and each missing interval is formed from an empty list.
                    programs = emptyList<SmartCatchUpProgrammeItem>()
                }

                for (key in activeIntervals) {
                    // A newer setupData call cancels this job between intervals. Rows already
                    // stored stay, and the next job skips them.
                    ensureActive()
                    if (intervalsMap.get(key) == null) {
                        val newList = formProgramsForInterval(
                            data = programs,
                            intervalParams = timeIntervalParams[key],
                            constMap = constMap,
                            gridStartPoint = gridStartPoint,
                            dimensions = dimensions,
                            channelId = channelId
                        )
                        intervalsMap[key] = newList
                    }
                }

                // One update per call after the loop; count is the number of cached intervals, for
                // example 3 once intervals 0, 1 and 2 are formed.
                _intervalsProgramsStateHolder.value = _intervalsProgramsStateHolder.value.copy(
                    count = intervalsMap.size
                )
            }
        }
    }

    /**
     * Returns the row for one interval: the programs that formEpgProgramsForTimeIntervals yields
     * for it, turned into groups placed by x position.
     */
    private fun formProgramsForInterval(
        data: List<SmartCatchUpProgrammeItem>,
        intervalParams: TimeIntervalParams,
        constMap: HashMap<Any, Any>,
        dimensions: ProgramGuidePxDimensions,
        gridStartPoint: Long,
        channelId: Int,
    ): List<EpgCompositeUiProgram> {
        val oneMinuteWidthPx = dimensions.oneMinuteWidthPx
        val minClickSize = dimensions.minClickSize
        val twoHoursIntervalWidthPx = dimensions.twoHoursIntervalWidthPx

        val validDividedPrograms =
            data.formEpgProgramsForTimeIntervals(timeIntervalParams = intervalParams, constMap = constMap)

        if (validDividedPrograms.isEmpty()) {
            return emptyList()
        } else {

            // Duration in ms of the whole minutes needed to fill the minimum click size
            val minMilSecAfterClickSize = (ceil(minClickSize.toFloat() / oneMinuteWidthPx) * 60000L).toLong()
            // Example: with minClickSize 48 and oneMinuteWidthPx 5, 48 / 5 = 9.6 rounds up to 10
            // minutes, so minMilSecAfterClickSize is 600000 ms.
            val programsToReturn = arrayListOf<EpgCompositeUiProgram>()
            // The group still open. Programs join it until it is emitted and replaced, and every
            // branch emits it when the last program is handled, so the trailing group is never
            // dropped.
            var curComposProgram: EpgCompositeUiProgram.GroupPrograms? = null
            val lastProgramIndex = validDividedPrograms.lastIndex
            validDividedPrograms.forEachIndexed { i, p ->
                val progamStartPoint = gridXPositionHelperNew(p.date - gridStartPoint, twoHoursIntervalWidthPx)
                val programEndPoint = gridXPositionHelperNew(p.endDate - gridStartPoint, twoHoursIntervalWidthPx)
                val programWidth = programEndPoint - progamStartPoint
                val isLastProgram = lastProgramIndex == i
                when {
                    // Programs narrower than the click size are merged into composite programs
                    minClickSize.toFloat() > programWidth -> {
                        // For a narrow program: open a group if none exists; if the open group is
                        // already wide enough, it may be closed; otherwise the program joins it.
                        when {
                            curComposProgram == null -> {
                                curComposProgram = EpgCompositeUiProgram.GroupPrograms(
                                    progamStartPoint,
                                    programEndPoint,
                                    persistentListOf(p),
                                    p,
                                    programWidth,
                                    channelId
                                ).also {
                                    if (isLastProgram) {
                                        programsToReturn.validateAndPutCompositeProgram(
                                            it,
                                            minMilSecAfterClickSize,
                                            channelId
                                        )
                                    }
                                }
                            }

                            curComposProgram!!.totalWidth >= minClickSize.toFloat() -> {
                                when {
                                    // A narrow program that lasts less than
                                    // minMilSecAfterClickSize closes the wide-enough group and
                                    // starts a new one. This does not happen when it is the last
                                    // program, which always joins. A program lasting at least that
                                    // long also joins.
                                    validDividedPrograms.lastIndex != i && (validDividedPrograms[i].endDate - validDividedPrograms[i].date) < minMilSecAfterClickSize -> {
                                        programsToReturn.validateAndPutCompositeProgram(
                                            curComposProgram!!,
                                            minMilSecAfterClickSize,
                                            channelId
                                        )

                                        curComposProgram = EpgCompositeUiProgram.GroupPrograms(
                                            progamStartPoint,
                                            programEndPoint,
                                            persistentListOf(p),
                                            p,
                                            programWidth,
                                            channelId
                                        )
                                    }

                                    else -> {
                                        curComposProgram = computeProgramToCompositePrograms(
                                            curComposProgram!!,
                                            p,
                                            true,
                                            programWidth,
                                            programEndPoint
                                        )
                                    }
                                }

                                if (isLastProgram) {
                                    programsToReturn.validateAndPutCompositeProgram(
                                        curComposProgram!!,
                                        minMilSecAfterClickSize,
                                        channelId
                                    )
                                }
                            }

                            else -> {
                                // The open group is still below the click width, so the narrow
                                // program joins it.
                                curComposProgram = computeProgramToCompositePrograms(
                                    curComposProgram!!,
                                    p,
                                    true,
                                    programWidth,
                                    programEndPoint
                                )
                                if (isLastProgram) {
                                    programsToReturn.validateAndPutCompositeProgram(
                                        curComposProgram!!,
                                        minMilSecAfterClickSize,
                                        channelId
                                    )
                                }
                            }
                        }

                    }

                    minClickSize.toFloat() <= programWidth -> {
                        // A wide program gets its own group unless the open group is still too
                        // narrow to tap.
                        when {
                            curComposProgram == null -> {
                                curComposProgram = EpgCompositeUiProgram.GroupPrograms(
                                    progamStartPoint,
                                    programEndPoint,
                                    persistentListOf(p),
                                    p,
                                    programWidth,
                                    channelId
                                )
                                if (isLastProgram) {
                                    programsToReturn.validateAndPutCompositeProgram(
                                        curComposProgram!!,
                                        minMilSecAfterClickSize,
                                        channelId
                                    )
                                }
                            }

                            curComposProgram!!.totalWidth >= minClickSize.toFloat() -> {
                                programsToReturn.validateAndPutCompositeProgram(
                                    curComposProgram!!,
                                    minMilSecAfterClickSize,
                                    channelId
                                )

                                curComposProgram = EpgCompositeUiProgram.GroupPrograms(
                                    progamStartPoint,
                                    programEndPoint,
                                    persistentListOf(p),
                                    p,
                                    programWidth,
                                    channelId
                                ).also {
                                    if (isLastProgram) {
                                        programsToReturn.validateAndPutCompositeProgram(
                                            it,
                                            minMilSecAfterClickSize,
                                            channelId
                                        )
                                    }
                                }
                            }

                            curComposProgram!!.totalWidth < minClickSize.toFloat() -> {
                                // Example: with minClickSize 48, a group holding one 20 px program
                                // takes in a following 100 px program here, passing false where
                                // narrow programs pass true.
                                curComposProgram = computeProgramToCompositePrograms(
                                    curComposProgram!!,
                                    p,
                                    false,
                                    programWidth,
                                    programEndPoint
                                )
                                if (isLastProgram) {
                                    programsToReturn.validateAndPutCompositeProgram(
                                        curComposProgram!!,
                                        minMilSecAfterClickSize,
                                        channelId
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Entries that are not GroupPrograms sort with key 0f. Because sortedBy is stable,
            // they come first in the order they were added.
            return programsToReturn.sortedBy { (it as? EpgCompositeUiProgram.GroupPrograms)?.xStart ?: 0f }
        }
    }
}
