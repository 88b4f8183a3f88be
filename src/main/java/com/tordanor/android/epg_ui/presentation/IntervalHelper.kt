/*
 * Turns a channel's programme list into a gap-free sequence that covers one time interval.
 * Programmes that overlap the interval are sorted by start time and cut to the interval's bounds.
 * Placeholder items carrying the NO_PROGRAMM title from constMap fill the time before, between and
 * after them.
 */
package com.tordanor.android.epg_ui.presentation

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.NoProgramme
import com.tordanor.android.epg_core.EpgProgrammesState

/**
 * Builds a placeholder with no catch-up programme, whose NoProgramme and item times both span date
 * to endDate.
 */
fun createFakeSmartCatchUpProgrammeItem(date: Long, endDate: Long, title: String): SmartCatchUpProgrammeItem {
    return SmartCatchUpProgrammeItem(
        date,
        null,
        NoProgramme(
            date,
            endDate,
            title
        ),
        date,
        endDate
    )
}

// Clips the programmes to the interval and fills the gaps with placeholder items.
fun List<SmartCatchUpProgrammeItem>.formEpgProgramsForTimeIntervals(
    timeIntervalParams: TimeIntervalParams,
    constMap: Map<Any, Any?>
): List<SmartCatchUpProgrammeItem> {
    val programs = this
    val interval = timeIntervalParams
    // A missing title falls back to an empty string wherever placeholders are created.
    val noProgrammTitle = constMap[EpgProgrammesState.NO_PROGRAMM] as String?

    val filtered = programs.filter {
        // The one-unit offsets skip programmes that only touch a boundary: with range 100..200, a
        // programme 50..100 fails all three tests and is dropped, while 50..101 passes.
        interval.timeRange.contains(it.date + 1L) ||
                interval.timeRange.contains(it.endDate - 1L) ||
                it.date < interval.timeRange.first && interval.timeRange.last < it.endDate
    }
    val sorted = filtered.sortedBy { it.date }
    val start = interval.timeRange.first
    val end = interval.timeRange.last
    var prev: SmartCatchUpProgrammeItem? = null
    val out = mutableListOf<SmartCatchUpProgrammeItem>()
    // With no overlapping programmes the result is empty; no placeholder is made for the whole
    // interval.
    if (sorted.isEmpty()) {
        return sorted
    }
    sorted.forEach {
        // A positive gap after the previous item gets a filler; overlapping programmes produce no
        // filler and are not trimmed against each other.
        if (prev != null && it.date - prev!!.endDate > 0) {
            out.add(createFakeSmartCatchUpProgrammeItem(prev!!.endDate, it.date, noProgrammTitle ?: ""))
        } else if (prev == null && it.date > start) {
            out.add(createFakeSmartCatchUpProgrammeItem(start, it.date, noProgrammTitle ?: ""))
        }
        val isStartInside = it.date >= start
        val isEndInside = it.endDate <= end
        // For example, with range 0..100 and programmes 10..40 and 60..120, the output is filler
        // 0..10, 10..40, filler 40..60, then 60..100 clipped by the else branch.
        val current = when {
            isStartInside && isEndInside -> {
                it
            }

            // A programme that covers the whole interval on both sides is cut down to exactly
            // start..end.
            !isStartInside && !isEndInside -> SmartCatchUpProgrammeItem(
                start,
                it.catchupProgramme,
                it.epgProgramme,
                start,
                end
            )

            !isStartInside && isEndInside -> SmartCatchUpProgrammeItem(
                start,
                it.catchupProgramme,
                it.epgProgramme,
                start,
                it.endDate
            )

            else -> {
                SmartCatchUpProgrammeItem(
                    it.date,
                    it.catchupProgramme,
                    it.epgProgramme,
                    it.date,
                    end
                )
            }
        }
        out.add(current)
        // prev holds the clipped item, so later gap checks use the clipped end rather than the
        // original one.
        prev = current
    }
    // A trailing filler is added only if the last item ends before the interval end; in the
    // example above it ends at 100, so none is added.
    if (prev != null && prev!!.endDate < end) {
        out.add(createFakeSmartCatchUpProgrammeItem(prev!!.endDate, end, noProgrammTitle ?: ""))
    }

    return out
}
