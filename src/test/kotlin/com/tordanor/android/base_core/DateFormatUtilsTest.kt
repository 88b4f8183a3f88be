/*
 * Tests DateFormatUtils under Robolectric, with the time zone pinned to UTC and the locale to US
 * before each test. The clock choice is written to shared preferences before formatting, so the
 * same span prints in 12-hour and 24-hour form. The duration helper is checked on that span and on
 * a value under a minute.
 */
package com.tordanor.android.base_core

import android.app.Application
import android.content.Context
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateFormatUtilsTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    // 2024-03-05 14:05 and 15:30 UTC
    private val start = 1709647500000L
    /**
     * 85 minutes after start, so the span runs 14:05 to 15:30 and lasts 1h 25m.
     */
    private val end = start + 85 * DateFormatUtils.ONE_MINUTE

    /**
     * Captured when the instance is built, before setUp changes the default, so tearDown can
     * restore it.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
    }

    @Before
    fun setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        Locale.setDefault(Locale.US)
    }

    private fun setTimeFormat(state: TimeFormatState) {
        // Stores the enum's ordinal, so reordering TimeFormatState changes what the stored number
        // means; commit writes synchronously before the formatting call.
        context.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE).edit()
            .putInt("PREFS_SETTINGS_DEFAULT_TIME_FORMAT", state.ordinal).commit()
    }

    @Test
    fun programmeTimesFollowTheChosenClock() {
        setTimeFormat(TimeFormatState.DATE_FORMAT_12)
        assertEquals("02:05 PM - 03:30 PM", DateFormatUtils.formProgrammeTimeString(context, start, end))

        setTimeFormat(TimeFormatState.DATE_FORMAT_24)
        // Compared exactly, spaces included.
        assertEquals("14:05  - 15:30 ", DateFormatUtils.formProgrammeTimeString(context, start, end))
    }

    @Test
    fun durationsInHoursAndMinutes() {
        assertEquals("1h 25m", DateFormatUtils.getHoursMinuteFromMillis(end - start, "h", "m"))
        // 59 seconds is under one minute and yields an empty string, not "0h 0m".
        assertEquals("", DateFormatUtils.getHoursMinuteFromMillis(59 * DateFormatUtils.ONE_SECOND, "h", "m"))
    }
}
