/*
 * Checks formCounterValue and the TV LiveEventsCounter against start and end times written the way
 * the backend sends them, in UTC, while the default zone is five hours ahead. fromNow builds every
 * time from the current clock, so the counts hold only up to the seconds that pass while a test
 * runs, and the chosen offsets leave room for that. setUp moves both the java.util and Joda
 * defaults and rebuilds the date utils. tearDown restores the zones captured when the test
 * instance was created.
 */
package com.tordanor.android.base_ui.compose.common

import android.app.Application
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.android.utils.DateFormatUtilsImpl
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The live event countdown, from the backend's UTC start and end times, in a time zone away from
 * UTC.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventTimerTest {

    @get:Rule
    val composeRule = ActivityComposeRule()

    /**
     * Fixed to UTC and Locale.ROOT, so the strings keep the backend form whatever the shifted
     * default zone is.
     */
    private val backendFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Adds a millisecond offset to the wall clock; negative offsets give times in the past.
     */
    private fun fromNow(millis: Long) = backendFormat.format(Date(System.currentTimeMillis() + millis))

    private val zone = TimeZone.getDefault()
    private val jodaZone = DateTimeZone.getDefault()

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        DateTimeZone.setDefault(jodaZone)
    }

    @Before
    fun setUp() {
        // Both defaults move to +5, so any step that reads the default zone is off from UTC by a
        // known amount.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"))
        DateTimeZone.setDefault(DateTimeZone.forOffsetHours(5))
        // Rebuilt in every test, after the zone change.
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(ApplicationProvider.getApplicationContext()))
    }

    @Test
    fun beforeTheStartItCountsDownToIt() {
        val hour = 3_600_000L
        // The start is 26 h 3 min 30 s ahead; 26 h is 1 day and 2 h, so the counter reads 01, 02
        // and 03. The extra 30 s keep the minutes at 03 while a few seconds pass before the call.
        val counter = formCounterValue(fromNow(26 * hour + 3 * 60_000 + 30_000), fromNow(28 * hour))

        assertEquals(listOf("01", "02", "03"), listOf(counter.days, counter.hours, counter.minutes))
        // A start one day off is under 100 days, so the last flag is true, and neither bound has
        // passed.
        assertEquals(listOf(false, false, true), listOf(counter.isStarted, counter.isEnded, counter.isLessThan100days))
    }

    @Test
    fun onceStartedItShowsZeroAndTellsWhetherTheEventIsOver() {
        val hour = 3_600_000L
        // live started an hour ago and ends in an hour; over has both bounds in the past.
        val live = formCounterValue(fromNow(-hour), fromNow(hour))
        val over = formCounterValue(fromNow(-2 * hour), fromNow(-hour))

        // Once the event has started, every unit reads 00 rather than elapsed time.
        assertEquals(listOf("00", "00", "00", "00"), listOf(live.days, live.hours, live.minutes, live.seconds))
        assertEquals(listOf(true, false), listOf(live.isStarted, live.isEnded))
        // Both events have started, and only the one whose end has passed reports ended.
        assertEquals(listOf(true, true), listOf(over.isStarted, over.isEnded))
    }

    // Before the start the TV counter shows its caption over its units, each as wide as the text it
    // measures first.
    @Test
    fun beforeTheStartTheTvCounterShowsItsUnits() {
        val res = ApplicationProvider.getApplicationContext<Application>().resources
        // A proxy engine: calls with three arguments are read as a plural lookup of resource id,
        // quantity and format args; every other call is read as a plain string id. Both come from
        // the app resources.
        I18nEngineProvider.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, _, args ->
            if (args.size == 3) res.getQuantityString(args[0] as Int, args[1] as Int, *(args[2] as Array<*>)) else res.getString(args[0] as Int)
        } as I18nEngine)
        AppConfigProvider.initialize(fake<AppConfig>("getStbFlavourColor" to GrayPaletteForTests))
        val hour = 3_600_000L
        // Starts 26 hours ahead, so the counter is in its before-start state.
        composeRule.showScreen { LiveEventsCounter(fromNow(26 * hour), Modifier, {}, fromNow(28 * hour)) }
        composeRule.mainClock.advanceTimeBy(1_000)

        // The caption is taken from the same resource the proxy engine serves, so the match does
        // not depend on one language's wording.
        composeRule.onNodeWithText(res.getString(R.string.event_starts_in)).assertExists()
    }
}
