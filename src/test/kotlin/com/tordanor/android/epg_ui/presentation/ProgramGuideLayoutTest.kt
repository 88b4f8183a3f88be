package com.tordanor.android.epg_ui.presentation

import android.app.Application
import androidx.compose.ui.unit.Density
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.NoProgramme
import com.tordanor.android.epg_core.EpgProgrammesState
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideDimensionsNew
import com.tordanor.android.epg_ui.presentation.stb.CurrentTimeOffsetX
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgramGuideLayoutTest {

    private val start = 1_700_000_000_000L
    private val twoHours = 7_200_000L

    // 300dp per two hours at density 2 gives 600 px per interval.
    private val dimensions = ProgramGuideDimensionsNew(300f, 30f, 80f, 40f, 10f, 900f, 5f, 0f)
        .roundToPx(Density(2f), listOf(start, start + twoHours, start + 2 * twoHours))

    @Test
    fun timelineIntervalsAreLaidOutSideBySideInPixels() {
        assertEquals(600f, dimensions.twoHoursIntervalWidthPx)
        assertEquals(160, dimensions.channelWidth)
        assertEquals(listOf(0..599, 600..1199, 1200..1799), dimensions.intervals.map { it.xRange })
        val second = dimensions.intervals[1]
        assertEquals(start + twoHours, second.timeRange.first)
        assertEquals(start + 2 * twoHours - 1, second.timeRange.last)
        assertEquals(4, second.halfHoursPoints.size)
        assertEquals(start + twoHours + 1_800_000L, second.halfHoursPoints[1])
        // One and a half hours into an interval is three quarters of its width.
        assertEquals(450f, gridXPositionHelperNew(5_400_000L, dimensions.twoHoursIntervalWidthPx), 0.001f)
    }

    @Test
    fun nowLineSitsAtTheCurrentTimePastTheChannelColumn() {
        val nowLine = CurrentTimeOffsetX(start to 0, dimensions, 0)
        // 2 h 30 min after the grid start: 750 px of programmes, after the 160 px channel column
        // and its 10 px gap, less the 20 px now-line label.
        assertEquals(750f + 160 + 10 - 20, nowLine(start + 9_000_000L), 0.001f)
        assertEquals(nowLine(start) + 600f, nowLine(start + twoHours), 0.001f)
    }

    @Test
    fun programmesAreClippedToTheIntervalAndGapsFilled() {
        val minute = 60_000L
        fun programme(from: Long, to: Long) =
            SmartCatchUpProgrammeItem(from, null, NoProgramme(from, to, "show"), from, to)
        val interval = dimensions.intervals[1]
        val begin = interval.timeRange.first
        val end = interval.timeRange.last
        val cells = listOf(
            programme(begin + 60 * minute, begin + 90 * minute),
            programme(begin - 30 * minute, begin + 30 * minute),
            programme(begin - 90 * minute, begin - 30 * minute),
        ).formEpgProgramsForTimeIntervals(interval, hashMapOf<Any, Any?>(EpgProgrammesState.NO_PROGRAMM to "No programme"))
        // The one that ends before the interval is dropped, the one across its start is cut at the
        // start, and the holes between and after the programmes get placeholders.
        assertEquals(
            listOf(begin to begin + 30 * minute, begin + 30 * minute to begin + 60 * minute,
                begin + 60 * minute to begin + 90 * minute, begin + 90 * minute to end),
            cells.map { it.date to it.endDate },
        )
        assertEquals(listOf("show", "No programme", "show", "No programme"), cells.map { it.epgProgramme?.title })
    }
}
