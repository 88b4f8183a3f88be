/*
 * Checks formEventsStartEndLabel under a fixed English, 24-hour, UTC setup that each test builds
 * by calling the private setUp first. setUp fills the global providers that the label code is
 * built on: app config, the localization engine and the date format utils. tearDown puts back the
 * java.util and Joda default zones, so later tests in the same process do not run in a shifted
 * zone. The first test covers the same-day, multi-day and null-start forms. The second moves the
 * default zone so that the local day differs from the UTC day.
 */
package com.tordanor.android.base_ui.compose.common

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.I18nEngineImpl
import com.tordanor.android.base_core.utils.date_format.TimeFormatState
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.localization.I18nRepository
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.utils.DateFormatUtilsImpl
import java.lang.reflect.Proxy
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The live-event date label (formEventsStartEndLabel) as the event cards show it, with the app's
 * date utils and localizator: an event starting today gets the "Today" prefix and one full date,
 * an event spanning days gets the start and end dates with their times.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentPreviewHelperTest {

    /**
     * Robolectric's application context; it backs the shared preferences, the attached Application
     * subclass and the date utils below.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Captured when the test instance is built, before any test changes the defaults, so tearDown
     * restores the zone each test started with.
     */
    private val zone = TimeZone.getDefault()
    private val jodaZone = DateTimeZone.getDefault()

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        DateTimeZone.setDefault(jodaZone)
    }

    private fun setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        DateTimeZone.setDefault(DateTimeZone.UTC)
        // commit writes synchronously, so the 24-hour ordinal is stored before the providers below
        // are built.
        app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE).edit()
            .putInt("PREFS_SETTINGS_DEFAULT_TIME_FORMAT", TimeFormatState.DATE_FORMAT_24.ordinal).commit()
        // A dynamic proxy that answers only two config calls, i18n off and English as the selected
        // language; any other method returns null, so a call with a primitive return type would
        // throw.
        AppConfigProvider.initialize(Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, _ ->
            when (method.name) {
                "isI18Enabled" -> false
                "getSelectedLanguageLocale" -> Locale.ENGLISH
                else -> null
            }
        } as AppConfig)
        // Offers English as the only language, returns no bundle or string for any key, and does
        // nothing on load or save.
        val repository = object : I18nRepository {
            override fun getI18n(lang: String) = null
            override fun getI18nLanguages(): List<Locale> = listOf(Locale.ENGLISH)
            override suspend fun getI18StringByKey(listId: Int, id: String): String? = null
            override suspend fun loadI18n(lang: String) {}
            override suspend fun loadI18nLanguages(lang: String) {}
            override suspend fun saveI18nToDb(i18nBundle: I18nBundle) {}
        }
        // attachBaseContext is protected in ContextWrapper, so reflection calls it to give the new
        // Application subclass the test context as its base before I18nEngineImpl receives it.
        val application = ApplicationTordanor().also {
            ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
                .apply { isAccessible = true }
                .invoke(it, app)
        }
        I18nEngineProvider.initialize(I18nEngineImpl(application, repository))
        // Attaching the application sets its default language (pt); the labels are checked in English.
        Locale.setDefault(Locale.US)
        // Built last, after the default locale and the time-format preference are set.
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(app))
    }

    @Test
    fun eventLabelsShowTodayOrBothDates() {
        setUp()
        // Taken in UTC to match the default zone setUp installed, so the expected date is the day
        // the label code treats as today.
        val today = LocalDate.now(ZoneOffset.UTC)
        // Expected date text: the enum month name is lowercased, capitalized and cut to three
        // letters, then the two-digit day and the year follow, e.g. JUNE and 7 give "Jun 07, " and
        // then the year.
        val day = "%s %02d, %d".format(today.month.name.lowercase().replaceFirstChar { it.uppercase() }.take(3), today.dayOfMonth, today.year)
        // Start and end on the same day give the "Today, " prefix, one date, " · " and the two
        // times joined by " - ".
        assertEquals("Today, $day · 10:00 - 11:30", formEventsStartEndLabel("${today}T10:00:00Z", "${today}T11:30:00Z"))

        // From 22:00 one day to 01:00 the next, each side gets its own month and day with its
        // time, with no year and no prefix.
        assertEquals("Mar 05 22:00 - Mar 06 01:00", formEventsStartEndLabel("2024-03-05T22:00:00Z", "2024-03-06T01:00:00Z"))
        // A null start yields an empty label even when an end is given.
        assertEquals("", formEventsStartEndLabel(null, "2024-03-06T01:00:00Z"))
    }

    @Test
    fun anEventStartingNowIsTodayInAZoneWhoseDayDiffersFromUtc() {
        setUp()
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        // UTC+14 is already tomorrow from 12:00 UTC on, UTC-12 still yesterday before it.
        val hours = if (now.hour >= 12) 14 else -12
        // Both the java.util and Joda defaults move, so the two agree on the shifted offset.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(hours)))
        DateTimeZone.setDefault(DateTimeZone.forOffsetHours(hours))
        // The 'Z' is a literal, so the UTC fields are written as they stand, in the same backend
        // form the first test passes.
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")

        val label = formEventsStartEndLabel(now.format(format), now.plusHours(1).format(format))

        // The label is also the failure message, so a failure shows the text actually produced.
        assertTrue(label, label.startsWith("Today, "))
    }
}
