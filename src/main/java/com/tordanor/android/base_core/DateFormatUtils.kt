/*
 * Formats and parses dates, times and durations for display and for server and analytics strings.
 * Display helpers take epoch milliseconds and print them in one of two ways. Some use one cached
 * SimpleDateFormat that each call re-patterns. Others use Joda DateTime. Patterns may hold
 * LABEL_FOR_HOUR_PLACE and LABEL_FOR_AM_PM_MARKER placeholders, which checkAmPmFormat resolves
 * from the 12/24-hour choice in is24TimeFormat. Duration helpers split milliseconds with TimeUnit
 * into days, hours and minutes, using 30-day months and 364-day years. Server strings in the Z
 * pattern are read and printed as local wall time, with getTimeZoneOffset added or subtracted;
 * because the cached formatters are shared, each caller applies its pattern right before
 * formatting.
 */
package com.tordanor.android.base_core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.format.DateFormat
import android.text.format.DateUtils
import androidx.core.os.ConfigurationCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import kotlin.time.Duration.Companion.milliseconds

object DateFormatUtils {

    /**
     * ONE_MONTH is 30 days and ONE_YEAR is twelve such months, 360 days (31_104_000_000 ms), while
     * DAYS_IN_YEAR, used by the year helpers, is 364.
     */
    const val ONE_SECOND = 1000L
    const val ONE_DAY = 1000 * 60 * 60 * 24L
    const val ONE_MINUTE = 1000 * 60L
    const val ONE_HOUR = 1000 * 60 * 60L
    const val ONE_YEAR = 1000L * 60 * 60 * 24 * 30 * 12
    const val ONE_MONTH = 1000L * 60 * 60 * 24 * 30
    const val DAYS_IN_YEAR = 364
    /**
     * Patterns holding LABEL_FOR_HOUR_PLACE or LABEL_FOR_AM_PM_MARKER are meant to pass through
     * checkAmPmFormat before use. For example PROGRAMME_TIME_FORMAT becomes "hh:mm a" in 12-hour
     * mode with short false, "h:mm a" with short true, and "HH:mm " with a trailing space in
     * 24-hour mode. This constant spells the labels out literally, which yields the same text as
     * the templated ones.
     */
    private const val CURR_PROGRAMME_DATE_FORMAT = "LABEL_FOR_HOUR_PLACE:mm LABEL_FOR_AM_PM_MARKER"
    private const val PROGRAMME_TIME_PERIOD = "%s - %s"
    private const val PROGRAMME_TIME_PERIOD_TWO_LINE = "%s\n%s"
    private const val H = "h"
    private const val LABEL_FOR_HOUR_PLACE = "LABEL_FOR_HOUR_PLACE"
    private const val LABEL_FOR_AM_PM_MARKER = "LABEL_FOR_AM_PM_MARKER"
    private const val CLOCK_TIME_FORMAT = "$LABEL_FOR_HOUR_PLACE:mmLABEL_FOR_AM_PM_MARKER"
    private const val CLOCK_TIME_FORMAT_LITERAL = "$LABEL_FOR_HOUR_PLACE'h' m'm' LABEL_FOR_AM_PM_MARKER"
    private const val PROGRAMME_TIME_FORMAT = "$LABEL_FOR_HOUR_PLACE:mm LABEL_FOR_AM_PM_MARKER"
    private const val PROGRAMME_TIME_FORMAT_WITH_DATE = "dd MMM yyyy LABEL_FOR_HOUR_PLACE:mm LABEL_FOR_AM_PM_MARKER"
    private const val PROGRAMME_TIME_FORMAT_WITH_DAY = "dd.MM, LABEL_FOR_HOUR_PLACE:mm LABEL_FOR_AM_PM_MARKER"
    private const val PROGRAMME_TIME_FORMAT_WITH_DATE_FULL_MONTH = "dd MMMM yyyy - LABEL_FOR_HOUR_PLACE:mm LABEL_FOR_AM_PM_MARKER"
    private const val PROGRAMME_FULL_DATE_FORMAT = "dd MMMM yyyy - LABEL_FOR_HOUR_PLACE:mm LABEL_FOR_AM_PM_MARKER"
    private const val PROGRAMME_FULL_DATE_RECORD_FORMAT = "dd MMMM yyyy "
    private const val PROGRAMME_DATE_FORMAT = "dd MMM yyyy "
    private const val PROGRAMME_DATE_FORMAT_FULL_MONTH = "dd MMMM yyyy "
    private const val PROGRAMME_EPG_DATE_FORMAT = "dd MMM, LABEL_FOR_HOUR_PLACE:mm LABEL_FOR_AM_PM_MARKER"
    private const val NEW_TIME_FORMAT = "LABEL_FOR_HOUR_PLACE:mm LABEL_FOR_AM_PM_MARKER"
    private const val NEW_DATE_FORMAT = "EEE,dd MMMM"
    private const val HOUR_IN_AM_PM_FORMAT = "hh"
    private const val HOUR_IN_DAY_FORMAT = "HH"
    private const val DAY_OF_WEEK_FORMAT = "EEE"
    private const val DAY_FORMAT = "dd"
    private const val DAY_MONTH_DAY_OF_WEEK = "dd.MM EEEE"
    private const val DAY_MONTH_DAY_OF_WEEK_FORMAT = "dd.MM EEE"
    private const val MONTH_DAY_OF_WEEK_DAY = "MMMM dd, EEE"
    private const val DATE_MONTH_DAY_OF_WEEK_DAY = "dd MMM, EEEE"
    private const val DAY_OF_WEEK_DAY_MONTH = "EEEE, dd MMM"
    private const val DAY_OF_WEEK_DAY_MONTH_SHORT = "EEE, dd MMM "
    private const val DAY_AND_MONTH_FORMAT = "dd MMM"
    private const val DAY_AND_MONTH_FULL_FORMAT = "dd MMMM"
    private const val MONTH_FORMAT = "MMM"
    private const val MONTH_AND_DAY_FORMAT = "MMM dd"
    private const val MONTH_AND_DAY_YEAR_FORMAT = "MMM dd, yyyy"
    private const val HOUR_MONTH_AND_DAY_YEAR_FORMAT = "$LABEL_FOR_HOUR_PLACE:mm$LABEL_FOR_AM_PM_MARKER, MMM dd, yyyy"
    private const val HOUR_DAY_AND_MONTH_YEAR_FORMAT = "$LABEL_FOR_HOUR_PLACE:mm$LABEL_FOR_AM_PM_MARKER \u00B7 dd MMM yyyy"
    /**
     * Holds no placeholders, so checkAmPmFormat returns it unchanged and it always prints a
     * 24-hour hour followed by the AM/PM text.
     */
    private const val HOUR_MONTH_AND_DAY_YEAR_FORMAT_FOR_EVENTS = "HH:mmaa \u00B7 MMM dd, yyyy"
    private const val DAY_SHORT_MONTH_YEAR_FORMAT = "dd MMM yyyy"
    private const val AM_PM_FORMAT_MARKER = "a"

    const val Z_DATE_FORMAT_SHORT = "yyyy-MM-dd'T'HH:mm"

    private const val Z_DATE_FORMAT_FOR_EPG_REQ = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    private const val ANNOUNCEMENT_SHOW_DATE_FORMAT = "yyyy-MM-dd' at 'HH:mm:ss"
    private const val ANNOUNCEMENT_SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    private const val SIMPLE_TIME_FORMAT = "hh:mm aa"
    private const val SIMPLE_DATE_TIME_FORMAT = "yyyy.MM.dd hh:mm aa"
    private const val SIMPLE_DATE_TIME_FORMAT_ANALYTIC = "yyyy-MM-dd HH:mm:ss"

    private const val RELEASE_DATE_SLASH_FORMAT = "dd/MM/yyyy"

    private const val VIDEO_LENGTH_TIME_FULL_FORMAT = "HH:mm:ss"
    private const val VIDEO_LENGTH_TIME_FULL_FORMAT_WITHOUT_SECONDS = "HH:mm"
    private const val VIDEO_TV_LENGTH_TIME_FULL_FORMAT = "$LABEL_FOR_HOUR_PLACE:mm:ss $LABEL_FOR_AM_PM_MARKER"
    private const val VIDEO_LENGTH_TIME_MIN_FORMAT = "mm:ss"

    private const val VIDEO_SPEED_TIME_FORMAT = "m:ss"

    private const val VIDEO_CURRENT_AND_ALL = " %s / %s "

    /**
     * The 'Z' is a quoted literal, not an offset field, so parsing and printing with it use the
     * formatter's zone (the device default) and the trailing Z carries no zone meaning.
     */
    private const val Z_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    private const val EXPIRATION_DATE_FORMAT = "yyyy-MM-dd"

    /**
     * serverDateFormat is built lazily and reused by every SimpleDateFormat-based helper; its
     * pattern is whatever the last caller applied. serverDateFormatStableLocale is rebuilt
     * whenever the requested locale differs from previousLocale.
     */
    private var serverDateFormat: SimpleDateFormat? = null
    private var serverDateFormatStableLocale: SimpleDateFormat? = null
    private var previousLocale: Locale? = null

    /**
     * EPG_RANGE_AFTER is seven days (604_800_000 ms); EPG_RANGE_BEFORE and CATHUP_RANGE are
     * fourteen days each.
     */
    private const val EPG_RANGE_AFTER = ONE_HOUR * 24 * 7
    private const val EPG_RANGE_BEFORE = ONE_HOUR * 24 * 14
    private const val CATHUP_RANGE = ONE_HOUR * 24 * 14

    const val APPSFLYER_DATE_FORMAT: String = "dd/MM/yyyy HH:mm:ss"

    /**
     * This pattern pairs HH (0-23) with the AM/PM marker, so an evening time prints as "21:05:00
     * PM" in an English locale.
     */
    const val MOENGAGE_DATE_FORMAT: String = "dd/MM/yyyy HH:mm:ss a"
    const val MOENGAGE_DATE_FORMAT_AM_PM: String = "dd MM yyyy, HH:mm:ss a"
    const val MOENGAGE_DATE_FORMAT_SHORT: String = "dd/MM/yyyy"
    const val MOENGAGE_DATE_FORMAT_BIRTH_DATE: String = "yyyy-MM-dd"

    /**
     * Exposes the private range constants as plain functions.
     */
    fun getCATHUP_RANGE(): Long {
        return CATHUP_RANGE
    }


    fun getEPG_RANGE_AFTER(): Long {
        return EPG_RANGE_AFTER
    }

    fun getEPG_RANGE_BEFORE(): Long {
        return EPG_RANGE_BEFORE
    }

    /**
     * A missing key reads as 0. When the stored value equals TimeFormatState.DEFAULT's ordinal,
     * the device's 24-hour system setting decides. Any other value means 24-hour unless it equals
     * DATE_FORMAT_12's ordinal. The preference is read on every call, so a settings change applies
     * to the next format.
     */
    fun is24TimeFormat(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE)
        val settingsPreference = sharedPreferences.getInt("PREFS_SETTINGS_DEFAULT_TIME_FORMAT", 0)

        return if (settingsPreference == TimeFormatState.DEFAULT.ordinal) {
            DateFormat.is24HourFormat(context)
        } else {
            settingsPreference != TimeFormatState.DATE_FORMAT_12.ordinal
        }
    }

    /**
     * Prints now plus the given hours in Z_DATE_FORMAT in the default zone. The Int is widened to
     * Long by the multiplication, so -2 yields the time two hours ago with no Int overflow.
     */
    fun getTimeInStringWithAdditionalHours(additionalHours: Int): String =
            DateTimeFormat.forPattern(Z_DATE_FORMAT).print(System.currentTimeMillis() + additionalHours * ONE_HOUR)

    /**
     * Resolves placeholders with short false, so a 12-hour setting gives the two-digit "hh" hour.
     */
    private fun applyPatternToDateFormatWith12HourFormatIfNeeded(context: Context, pattern: String, simpleDateFormatInstance: SimpleDateFormat) {
        simpleDateFormatInstance.applyPattern(checkAmPmFormat(context, pattern, false))
    }

    @SuppressLint("SimpleDateFormat")
    private fun getSimpleDateFormatInstance(): SimpleDateFormat {
        // Created once with the default pattern and the locale current at that moment; that locale
        // stays fixed even if the device language changes later.
        if (serverDateFormat == null) {
            serverDateFormat = SimpleDateFormat()
        }
        return serverDateFormat!!
    }

    @SuppressLint("SimpleDateFormat")
    private fun getSDFInstanceStableLocale(pattern: String = SIMPLE_TIME_FORMAT, locale: Locale?): SimpleDateFormat {
        if (previousLocale == null) {
            previousLocale = locale
        }
        if (serverDateFormatStableLocale == null || previousLocale != locale) {
            serverDateFormatStableLocale = SimpleDateFormat(pattern, locale ?: Locale.US)
            previousLocale = locale
        }
        return serverDateFormatStableLocale!!
    }

    /**
     * NEW_DATE_FORMAT has no placeholders, so this "EEE,dd MMMM" output does not depend on the
     * 12/24-hour setting.
     */
    fun formCurrentDateClockViewDefaultString(context: Context, date: Date): String {
        val format = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, NEW_DATE_FORMAT, format)
        return format.format(date)
    }

    /**
     * Gives "hh:mm a" or "HH:mm " (trailing space kept) depending on the setting.
     */
    fun formCurrentTimeClockViewDefaultString(context: Context, date: Date): String {
        val format = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, NEW_TIME_FORMAT, format)
        return format.format(date)
    }

    /**
     * Always 12-hour "hh:mm aa", whatever the user setting. DateFormat.format accepts a Number as
     * epoch milliseconds, so the Long can be passed directly.
     */
    fun formSimpleTime(timestamp: Long): String {
        val formatter = getSimpleDateFormatInstance()
        formatter.applyPattern(SIMPLE_TIME_FORMAT)
        return formatter.format(timestamp)
    }

    /**
     * Always the 12-hour "yyyy.MM.dd hh:mm aa" form.
     */
    fun formSimpleDate(timestamp: Long): String {
        val formatter = getSimpleDateFormatInstance()
        formatter.applyPattern(SIMPLE_DATE_TIME_FORMAT)
        return formatter.format(timestamp)
    }

    /**
     * Always the 24-hour "yyyy-MM-dd HH:mm:ss" form, in the default zone and the cached instance's
     * locale.
     */
    fun formSimpleDateForAnalytic(timestamp: Long): String {
        val formatter = getSimpleDateFormatInstance()
        formatter.applyPattern(SIMPLE_DATE_TIME_FORMAT_ANALYTIC)
        return formatter.format(timestamp)
    }

    /**
     * Same output as formCurrentTimeClockViewDefaultString, but takes milliseconds instead of a
     * Date.
     */
    fun formTimeString(context: Context, timestamp: Long): String {
        val formatter = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, NEW_TIME_FORMAT, formatter)
        return formatter.format(timestamp)
    }

    /**
     * Uses the first locale of the current resources configuration, so the output follows a
     * language change made after the shared instance was created.
     */
    fun formTimeStringStableLocale(context: Context, timestamp: Long): String {
        val formatter = getSDFInstanceStableLocale(locale = ConfigurationCompat.getLocales(context.resources.configuration)[0])
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, NEW_TIME_FORMAT, formatter)
        return formatter.format(timestamp)
    }

    /**
     * Short month name, "dd MMM".
     */
    fun formEpgHeaderDateString(context: Context, timestamp: Long): String {
        val formatter = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, DAY_AND_MONTH_FORMAT, formatter)
        return formatter.format(timestamp)
    }

    /**
     * Full month name, "dd MMMM".
     */
    fun formEpgHeaderDateStringFullMonth(context: Context, timestamp: Long): String {
        val formatter = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, DAY_AND_MONTH_FULL_FORMAT, formatter)
        return formatter.format(timestamp)
    }

    /**
     * "dd.MM EEE"; no placeholders, so the setting does not matter.
     */
    fun formPlayedNpvrDateString(context: Context, timestamp: Long): String {
        val formatter = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, DAY_MONTH_DAY_OF_WEEK_FORMAT, formatter)
        return formatter.format(Date(timestamp))
    }

    /**
     * The formatted time is itself used as a format string. Any exception, from formatting or from
     * String.format, yields an empty string.
     */
    fun formProgrammeTimeSimplyStartOrEnd(context: Context, timestamp: Long): String {
        val formatter = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, PROGRAMME_TIME_FORMAT, formatter)

        return try {
            String.format(formatter.format(Date(timestamp)))
        } catch (e: Exception) {
            ""
        }

    }

    /**
     * Both ends use the same resolved pattern. In 12-hour mode with an English locale this gives
     * "09:00 PM - 10:30 PM". In 24-hour mode it gives "21:00  - 22:30 ", since each part keeps its
     * trailing space.
     */
    fun formProgrammeTimeString(context: Context, startTimestamp: Long, endTimestamp: Long): String {
        val formatter = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, PROGRAMME_TIME_FORMAT, formatter)
        return PROGRAMME_TIME_PERIOD.format(formatter.format(Date(startTimestamp)), formatter.format(Date(endTimestamp)))
    }

    /**
     * Prints the start only, as "dd MMM, " followed by the resolved time.
     */
    fun formProgrammeTimeStringForRecord(context: Context, startTimestamp: Long): String {
        val formatter = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, PROGRAMME_EPG_DATE_FORMAT, formatter)
        return formatter.format(startTimestamp)
    }

    /**
     * Order matters here. The nested call re-patterns the shared formatter, so the end-time
     * pattern must be applied after it returns. Otherwise the end would also print its day and
     * month.
     */
    fun formProgrammeTimeStringForRecordWithEndDate(context: Context, startTimestamp: Long, endTimestamp: Long): String {
        val formatter = getSimpleDateFormatInstance()
        val startRecordString = formProgrammeTimeStringForRecord(context = context, startTimestamp = startTimestamp)
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, CURR_PROGRAMME_DATE_FORMAT, formatter)
        return PROGRAMME_TIME_PERIOD.format(startRecordString, formatter.format(Date(endTimestamp)))
    }

    /**
     * The start shows "dd.MM, " before its time and the end shows the time only. Each pattern is
     * applied right before its own format call.
     */
    fun formProgrammeTimeStringWithStartDay(context: Context, startTimestamp: Long, endTimestamp: Long): String {
        val formatter = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, PROGRAMME_TIME_FORMAT_WITH_DAY, formatter)
        val startTime = formatter.format(Date(startTimestamp))

        applyPatternToDateFormatWith12HourFormatIfNeeded(context, PROGRAMME_TIME_FORMAT, formatter)
        val endTime = formatter.format(Date(endTimestamp))
        return PROGRAMME_TIME_PERIOD.format(startTime, endTime)
    }

    /**
     * Takes the absolute value; toComponents then splits it into whole hours (not capped at 24)
     * and minutes, dropping seconds. For 5_400_000 ms, hours is 1 and minutes 30, giving "1 <hour
     * plural> 30 <minute plural>" wrapped by formatId. Under an hour only the minutes part is
     * built, so 59 seconds gives "0 <minute plural>".
     */
    fun formLeftTimeWithHoursMinuteFormat(context: Context, milliseconds: Long, minutesPluralId: Int, hoursPluralId: Int, formatId: Int): String {
        return milliseconds.absoluteValue.milliseconds.toComponents { hours, minutes, _, _ ->
            val i18nEngine = I18nEngineProvider.i18nEngine
            if (hours == 0L) {
                val minutesText = "$minutes " + i18nEngine.translateById(minutesPluralId, minutes, minutes.toString())
                i18nEngine.translateById(formatId, minutesText)
            } else {
                val hoursText = "$hours " + i18nEngine.translateById(hoursPluralId, hours.toInt(), hours.toString())
                val leftText = "$hoursText $minutes " + i18nEngine.translateById(minutesPluralId, minutes, minutes.toString())
                i18nEngine.translateById(formatId, leftText)
            }
        }
    }

    /**
     * Counts 30-day months and leftover days and always prints both: 45 days gives "1<month>
     * 15<day>", and 10 days gives "0<month> 10<day>".
     */
    fun getMouthsDaysFromMillis(millis: Long, dayMarker: String, monthMarker: String): String {
        var result = ""
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val mouths = days / 30
        result += "$mouths$monthMarker "
        return result + "${days - mouths * 30}$dayMarker"
    }

    /**
     * Hours are total hours, so 26 hours prints 26; minutes are the remainder. Zero parts are
     * omitted: 90 minutes gives "1h 30m" with those markers, exactly one hour gives "1h " with a
     * trailing space, and under a minute gives "".
     */
    fun getHoursMinuteFromMillis(milliseconds: Long, hourMarker: String, minuteMarker: String): String {
        var result = ""
        val hour = TimeUnit.MILLISECONDS.toHours(milliseconds)
        if (hour != 0L) {
            result += "$hour$hourMarker "
        }

        val minute = TimeUnit.MILLISECONDS.toMinutes(milliseconds - ONE_HOUR * hour)
        if (minute != 0L)
            result += "$minute$minuteMarker"
        return result
    }

    /**
     * Uses 364-day years and 30-day months on the remaining days: 400 days gives 1 year plus 36
     * days, so "1<year> 1<month>".
     */
    fun getYearsMouthsFromMillis(millis: Long, yearsMarker: String, monthMarker: String): String {
        var result = ""
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val years = days / DAYS_IN_YEAR

        result += "$years$yearsMarker "
        return result + "${(days - years * DAYS_IN_YEAR) / 30}$monthMarker"
    }

    /**
     * 26 hours gives "1d 2h" and exactly 24 hours gives "1d " with a trailing space; zero parts
     * are omitted.
     */
    fun getDayHoursFromMillis(milliseconds: Long, dayMarker: String, hourMarker: String): String {
        var result = ""
        val day = TimeUnit.MILLISECONDS.toDays(milliseconds)
        if (day != 0L) {
            result += "$day$dayMarker "
        }
        val hour = TimeUnit.MILLISECONDS.toHours(milliseconds - ONE_DAY * day)
        if (hour != 0L)
            result += "$hour$hourMarker"
        return result
    }

    /**
     * Keeps only the hours inside the last partial day: 26 hours gives "2h" and 24 hours gives "".
     */
    fun getHoursFromMillis(milliseconds: Long, hourMarker: String): String {
        var result = ""
        val hour = TimeUnit.MILLISECONDS.toHours(milliseconds - ONE_DAY * TimeUnit.MILLISECONDS.toDays(milliseconds))
        if (hour != 0L) result += "${hour}${hourMarker}"
        return result
    }

    /**
     * Same hour-within-day value as getHoursFromMillis, but always printed, even 0, followed by
     * the lowercased label localize returns for that count.
     */
    fun getHoursAmountFromMillis(milliseconds: Long, localize: (Int) -> String): String {
        val hour = TimeUnit.MILLISECONDS.toHours(milliseconds - ONE_DAY * TimeUnit.MILLISECONDS.toDays(milliseconds))
        val localHour = localize(hour.toInt()).lowercase()
        return "${hour} ${localHour}"
    }

    /**
     * Whole 30-day months plus a trailing space: 59 days gives "1<month> ".
     */
    fun getMonthFromMillis(milliseconds: Long, monthMarker: String): String {
        val month = TimeUnit.MILLISECONDS.toDays(milliseconds) / 30
        return "${month}${monthMarker} "
    }

    /**
     * Returns only the lowercased label. The count goes to localize but is not prepended, unlike
     * the other Amount helpers.
     */
    fun getMonthAmountFromMillis(milliseconds: Long, localize: (Int) -> String): String {
        val month = TimeUnit.MILLISECONDS.toDays(milliseconds) / 30
        val localMonth = localize(month.toInt()).lowercase()
        return localMonth
    }

    /**
     * Empty under one day; otherwise the day count, the marker and a trailing space.
     */
    fun getDaysFromMillis(milliseconds: Long, dayMarker: String): String {
        var result = ""
        val day = TimeUnit.MILLISECONDS.toDays(milliseconds)
        if (day != 0L) result += "${day}${dayMarker} "
        return result
    }

    fun getDaysAmountFromMillis(milliseconds: Long, localize: (Int) -> String): String {
        val day = TimeUnit.MILLISECONDS.toDays(milliseconds)
        val localDay = localize(day.toInt()).lowercase()
        return "${day} ${localDay}"
    }

    /**
     * Total minutes, not reduced by hours: 90 minutes gives "90m".
     */
    fun getMinutesFromMillis(milliseconds: Long, minuteMarker: String): String {
        return "${TimeUnit.MILLISECONDS.toMinutes(milliseconds)}${minuteMarker}"
    }

    fun getMinutesAmountFromMillis(milliseconds: Long, localize: (Int) -> String): String {
        val minute = TimeUnit.MILLISECONDS.toMinutes(milliseconds)
        val localMinute = localize(minute.toInt()).lowercase()
        return "${minute} ${localMinute}"
    }

    /**
     * Whole years of 364 days: 729 days gives 1.
     */
    fun getYearsAmountFromMillis(milliseconds: Long, localize: (Int) -> String): String {
        val year = TimeUnit.MILLISECONDS.toDays(milliseconds) / DAYS_IN_YEAR
        val localYear = localize(year.toInt()).lowercase()
        return "${year} ${localYear}"
    }

    /**
     * checkAmPmFormat leaves this pattern as it is, so the result is always the 24-hour hour with
     * AM/PM text appended, in Joda's default zone and locale.
     */
    fun formatMillisToAmPmTimeDateFormat(endTimestamp: Long, context: Context): String {
        val format = checkAmPmFormat(context, HOUR_MONTH_AND_DAY_YEAR_FORMAT_FOR_EVENTS, true)

        return DateTime(endTimestamp).toString(format)
    }

    /**
     * short true gives "h:mm a" in 12-hour mode. In 24-hour mode the pattern is "HH:mm ", and trim
     * drops the trailing space.
     */
    fun formatMillisToClockTime(endTimestamp: Long, context: Context): String {
        val format = checkAmPmFormat(context, PROGRAMME_TIME_FORMAT, true).trim()

        return DateTime(endTimestamp).toString(format)
    }

    fun formatMillisToDayMonth(endDateTime: Long): String {
        return DateTime(endDateTime).toString(MONTH_AND_DAY_FORMAT)
    }

    fun formatMillisToDayMonthDayOfWeek(endDateTime: Long): String {
        return DateTime(endDateTime).toString(DAY_MONTH_DAY_OF_WEEK)
    }

    fun formatMillisToDayofWeek(endDateTime: Long): String {
        return DateTime(endDateTime).toString(DAY_OF_WEEK_FORMAT)
    }

    /**
     * Today, tomorrow and yesterday each put the matching label beside "dd MMM": label first when
     * short is true, last otherwise. Other days print the weekday name with the date, in the same
     * two orders. Tomorrow and yesterday are found by shifting a fixed 24 hours and asking
     * DateUtils.isToday.
     */
    fun formatMillisToDayOfWeekDayMonth(startDateTime: Long, short: Boolean, today: String, yesterday: String, tomorrow: String): String {
        val dayAndMonth = DateTime(startDateTime).toString(DAY_AND_MONTH_FORMAT)
        val dayOfWeekDayMonth = DateTime(startDateTime).toString(DAY_OF_WEEK_DAY_MONTH)
        val dateMonthDayOfWeekDay = DateTime(startDateTime).toString(DATE_MONTH_DAY_OF_WEEK_DAY)
        return if (DateUtils.isToday(startDateTime)) {
            if (short) "$today, $dayAndMonth" else "$dayAndMonth, $today"
        } else if (isTomorrow(Date(startDateTime))) {
            if (short) "$tomorrow, $dayAndMonth" else "$dayAndMonth, $tomorrow"
        } else if (isYesterday(Date(startDateTime))) {
            if (short) "$yesterday, $dayAndMonth" else "$dayAndMonth, $yesterday"
        } else {
            if (short) dayOfWeekDayMonth else dateMonthDayOfWeekDay
        }
    }

    /**
     * Dates other than today use "EEE, dd MMM ", trailing space included.
     */
    fun formatMillisToDayOfWeekDayMonthSimple(startDateTime: Long, today: String): String {
        return if (DateUtils.isToday(startDateTime)) {
            "$today, ${DateTime(startDateTime).toString(DAY_AND_MONTH_FORMAT)}"
        } else DateTime(startDateTime).toString(DAY_OF_WEEK_DAY_MONTH_SHORT)
    }

    fun formatMillisToDayShortMonthYear(endDateTime: Long): String {
        return DateTime(endDateTime).toString(DAY_SHORT_MONTH_YEAR_FORMAT)
    }

    fun formatMillisToMonth(startDateTime: Long): String {
        return DateTime(startDateTime).toString(MONTH_FORMAT)
    }

    fun formatMillisToSeconds(milliseconds: Long): Long {
        return TimeUnit.MILLISECONDS.toSeconds(milliseconds)
    }

    /**
     * Builds an ISO 8601 duration: 5_400_000 ms gives "PT1H30M", 3_600_000 gives "PT1H", and
     * 45_000 gives "PT45S". Seconds appear only when hours and minutes are both zero, so 61_000 ms
     * gives "PT1M".
     */
    fun formatMillisToIsoFormatPT(milliseconds: Long): String {
        var result = "PT"
        val hour = TimeUnit.MILLISECONDS.toHours(milliseconds)
        val minute = TimeUnit.MILLISECONDS.toMinutes(milliseconds - ONE_HOUR * hour)

        if (hour != 0L) result += "${hour}H"
        if (minute != 0L) result += "${minute}M"
        if (minute == 0L && hour == 0L) result += "${TimeUnit.MILLISECONDS.toSeconds(milliseconds)}S"

        return result.trim()
    }

    fun formatMillisToMonthDayYear(milliseconds: Long): String {
        return DateTime(milliseconds).toString(MONTH_AND_DAY_YEAR_FORMAT)
    }

    /**
     * The placeholders sit next to the minutes, giving "h:mma, MMM dd, yyyy" in 12-hour mode and
     * "HH:mm, MMM dd, yyyy" in 24-hour mode.
     */
    fun formatMillisToHourMonthDayYear(milliseconds: Long, context: Context): String {
        val format = checkAmPmFormat(context, HOUR_MONTH_AND_DAY_YEAR_FORMAT, true)
        return DateTime(milliseconds).toString(format)
    }

    /**
     * Gives "h:mma · dd MMM yyyy" or "HH:mm · dd MMM yyyy"; trim affects only the ends.
     */
    fun formatMillisToHourDayMonthYear(milliseconds: Long, context: Context): String {
        val format = checkAmPmFormat(context, HOUR_DAY_AND_MONTH_YEAR_FORMAT, true).trim()
        return DateTime(milliseconds).toString(format)
    }

    fun formatMillisToMonthDayOfWeekDay(startDateTime: Long): String {
        return DateTime(startDateTime).toString(MONTH_DAY_OF_WEEK_DAY)
    }

    fun formatMillisToDayNumber(startDateTime: Long): String {
        return DateTime(startDateTime).toString(DAY_FORMAT)
    }

    /**
     * Sets the time to 86_399_999 ms into the day, which is 23:59:59.999 of the same calendar day
     * in Joda's default zone.
     */
    fun formatMillisToMillisOfEndDay(endDateTime: Long): Long {

        val date = DateTime(endDateTime)
        val oneMillis = TimeUnit.DAYS.toMillis(1).toInt()

        return date.withMillisOfDay(oneMillis - 1).millis
    }

    fun formatMillisToMillisOfStartDay(startDateTime: Long): Long {
        return getStartOfDayInMillisUsingSystemDefaultZone(timeInMillis = startDateTime)
    }


    /**
     * In 12-hour mode without isTV, the marker becomes "a" and the hour "h" when short, "hh"
     * otherwise. In 24-hour mode, or whenever isTV is true, the marker becomes empty and the hour
     * "HH". Neither label contains the other, so replacement order does not affect the result. The
     * preference is read twice per call.
     */
    private fun checkAmPmFormat(context: Context, format: String, short: Boolean, isTV: Boolean = false): String {
        var temp: String = format.replace(
                oldValue = LABEL_FOR_AM_PM_MARKER,
                newValue = if (!is24TimeFormat(context) && !isTV) AM_PM_FORMAT_MARKER else "",
                ignoreCase = false
        )
        temp = temp.replace(
                oldValue = LABEL_FOR_HOUR_PLACE,
                if (!is24TimeFormat(context) && !isTV) if (short) H else HOUR_IN_AM_PM_FORMAT else HOUR_IN_DAY_FORMAT,
                ignoreCase = false
        )
        return temp
    }

    /**
     * Subtracts the current offset from now; in a zone at UTC+3 the result is 10_800_000 ms below
     * System.currentTimeMillis.
     */
    fun getCurrentTimeMillis(): Long {
        return System.currentTimeMillis() - getTimeZoneOffset()
    }

    /**
     * Takes the start of the local date in the timestamp's zone; Joda moves it to the first valid
     * instant on days where midnight does not exist. If that throws, the time fields are zeroed
     * directly instead.
     */
    fun getStartOfDayInMillisUsingSystemDefaultZone(timeInMillis: Long): Long {
        val date = DateTime(timeInMillis)
        return try {
            date.toLocalDate().toDateTimeAtStartOfDay(date.zone).millis

        } catch (e: Exception) {
            date.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).millis
        }
    }

    /**
     * 15:40 becomes 14:00 and 14:20 stays 14:00; minutes, seconds and milliseconds drop to zero.
     */
    fun getDateEpgStartPart(timestamp: Long): Long {
        val date = DateTime(timestamp, DateTimeZone.forTimeZone(TimeZone.getDefault()))
        // EPG parts start at even hours
        val hour = if (date.hourOfDay % 2 == 0) date.hourOfDay else date.hourOfDay - 1
        return DateTime(date.year, date.monthOfYear, date.dayOfMonth, hour, 0).millis
    }

    /**
     * Midnight of the timestamp's local date, via LocalDate.toDate, as epoch milliseconds.
     */
    fun getDatePart(timestamp: Long): Long {
        val date = DateTime(timestamp, DateTimeZone.forTimeZone(TimeZone.getDefault()))
        return date.toLocalDate().toDate().time
    }

    /**
     * Compares start-of-day values, so any instant on the current local date matches.
     */
    fun isToday(timestamp: Long): Boolean {
        val now = DateTime()
        val startOfToday = now.toLocalDate().toDateTimeAtStartOfDay(now.zone).millis
        return getStartOfDayInMillisUsingSystemDefaultZone(timestamp) == startOfToday
    }

    /**
     * True when the timestamp's start of day equals the start of the day that holds now plus 24
     * hours.
     */
    fun isTomorrow(timestamp: Long): Boolean {
        val date = DateTime(timestamp)
        val startOfDay = date.toLocalDate().toDateTimeAtStartOfDay(date.zone).millis
        return getStartOfDayInMillisUsingSystemDefaultZone(System.currentTimeMillis() + ONE_DAY) == startOfDay
    }

    /**
     * Shifts by exactly 24 hours, so yesterday means the date that becomes today once one day is
     * added.
     */
    fun isYesterday(date: Date): Boolean {
        return DateUtils.isToday(date.time + ONE_DAY)
    }

    fun isTomorrow(date: Date): Boolean {
        return DateUtils.isToday(date.time - ONE_DAY)
    }

    /**
     * Moves back daysAgo whole days, then snaps to that day's start: daysAgo 2 with a 15:00
     * timestamp gives 00:00 two days earlier.
     */
    fun formDayForCatchupsInterval(daysAgo: Int, timestamp: Long): Long {
        val timestampInMillisWithoutHours = getDaysCountInMillis(daysAgo)
        val dateWithoutTimeStamp = timestamp - timestampInMillisWithoutHours
        return getStartOfDayInMillisUsingSystemDefaultZone(dateWithoutTimeStamp)
    }

    /**
     * Int times Long, so the product is computed as Long.
     */
    private fun getDaysCountInMillis(daysAgo: Int) = daysAgo * ONE_DAY

    /**
     * Midnight today minus daysAgo days, printed in Z_DATE_FORMAT as local wall time with a
     * literal Z.
     */
    fun getStartOfCurrentDayTimeMinusDaysInString(daysAgo: Int): String {
        val timestampInMillisWithoutHours = getDaysCountInMillis(daysAgo)
        val date = DateTime()
        return DateTimeFormat.forPattern(Z_DATE_FORMAT).print(date.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).millis - timestampInMillisWithoutHours)
    }

    /**
     * Ends at 23:59:00 with seconds zeroed, then adds daysAfter days.
     */
    fun getEndOfCurrentDayTimePlusDaysInString(daysAfter: Int): String {
        val timestampInMillisWithoutHours = getDaysCountInMillis(daysAfter)
        val date = DateTime()
        return DateTimeFormat.forPattern(Z_DATE_FORMAT).print(date.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(0).withMillisOfSecond(0).millis + timestampInMillisWithoutHours)
    }

    /**
     * Millisecond counterpart of the string form; it uses the start-of-day helper rather than
     * zeroing fields.
     */
    fun getStartOfCurrentDayTimeMinusDaysInMillisWithOfset(daysAgo: Int): Long {
        val timestampInMillisWithoutHours = getDaysCountInMillis(daysAgo)
        return getStartOfDayInMillisUsingSystemDefaultZone(System.currentTimeMillis()) - timestampInMillisWithoutHours
    }

    /**
     * 23:59:00 today plus daysAfter days, as milliseconds.
     */
    fun getEndOfCurrentDayTimePlusDaysInMillisWithOfset(daysAfter: Int): Long {
        val timestampInMillisWithoutHours = getDaysCountInMillis(daysAfter)
        val date = DateTime()
        return date.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(0).withMillisOfSecond(0).millis + timestampInMillisWithoutHours
    }

    /**
     * Truncates now to the hour and adds EPG_RANGE_AFTER, which is seven days.
     */
    fun getCurrentTimePlus24HInString(): String {
        val date = DateTime()

        return DateTimeFormat.forPattern(Z_DATE_FORMAT).print(date.withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).millis + EPG_RANGE_AFTER)
    }

    /**
     * Truncates now to the hour and subtracts EPG_RANGE_BEFORE, which is fourteen days.
     */
    fun getCurrentTimeMinus24HInString(): String {
        val date = DateTime()

        return DateTimeFormat.forPattern(Z_DATE_FORMAT).print(date.withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).millis - EPG_RANGE_BEFORE)
    }

    /**
     * Keeps the text before the first "T", parses it as "yyyy-MM-dd" and prints "dd MMM yyyy "
     * with a trailing space. Empty input, or input with no "T", returns "". A parse failure is
     * logged to Crashlytics and, like any other throwable, returns a single apostrophe.
     */
    fun getExpirationTime(expirationTime: String): String {

        if (expirationTime.isNotEmpty() && expirationTime.contains("T")) {

            return try {
                val formatter = DateTimeFormat.forPattern(EXPIRATION_DATE_FORMAT)
                val timeWithoutHours = expirationTime.substring(0, expirationTime.indexOf("T"))
                val parsedDateTimeWithoutHour = formatter.parseDateTime(timeWithoutHours)

                val formatterForView = DateTimeFormat.forPattern(PROGRAMME_DATE_FORMAT)
                formatterForView.print(DateTime(parsedDateTimeWithoutHour.millis))
            } catch (e: IllegalArgumentException) {
                val string = "Expiration time invalid format $expirationTime"
                FirebaseCrashlytics.getInstance().log(string)

                "'"
            } catch (e: Throwable) {
                "'"
            }
        }

        return ""
    }

    /**
     * Null gives an empty string; otherwise the value prints as "dd/MM/yyyy" in the default zone.
     */
    fun getReleaseTime(releaseTimeInitial: Long?): String {
        var releaseTime = ""
        if (releaseTimeInitial != null) {
            releaseTime = DateTime(releaseTimeInitial).toString(RELEASE_DATE_SLASH_FORMAT)
        }
        return releaseTime
    }

    /**
     * Same output as formTimeString.
     */
    fun formTimeClockViewDefaultString(context: Context, startTimestamp: Long): String {
        val formatter = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded(context, NEW_TIME_FORMAT, formatter)
        return formatter.format(Date(startTimestamp))
    }

    /**
     * Returns the raw offset plus DST savings, except when the zone observes DST but is not in it
     * right now. For a UTC+1 zone with one hour of DST this gives 3_600_000 in winter and
     * 7_200_000 in summer. Zones without DST report 0 savings, so only the raw offset counts. The
     * offset reflects the current moment, not the timestamp being converted.
     */
    fun getTimeZoneOffset(): Int {
        return if (!TimeZone.getDefault().inDaylightTime(Date()) && TimeZone.getDefault().useDaylightTime()) {
            TimeZone.getDefault().rawOffset
        } else {
            TimeZone.getDefault().rawOffset + TimeZone.getDefault().dstSavings
        }
    }

    /**
     * Returns its argument unchanged.
     */
    fun resetTimeZoneOffset(timestamp: Long): Long {
        return timestamp
    }

    /**
     * Adds the current offset, then prints in Z_DATE_FORMAT in the default zone; any exception
     * yields "".
     */
    fun programmeTimeFromMillis(timestamp: Long): String {
        return try {
            val dateTime = DateTime(timestamp + getTimeZoneOffset())
            DateTimeFormat.forPattern(Z_DATE_FORMAT).print(dateTime)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Null or unparsable input gives null. The text is read as local wall time, since the Z is a
     * literal, and the current offset is then added, the reverse of the subtraction in
     * getCurrentTimeMillis.
     */
    fun programmeTimeFromString(timestamp: String?): Long? {
        if (timestamp == null) {
            return null
        }

        return try {
            val formatter = DateTimeFormat.forPattern(Z_DATE_FORMAT)
            val parsedDateTime = formatter.parseDateTime(timestamp).millis

            parsedDateTime + getTimeZoneOffset()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Int times Long, so 3_000_000 seconds becomes 3_000_000_000 ms without Int overflow.
     */
    fun formatSecondsToMillis(duration: Int): Long {
        return duration * ONE_SECOND
    }

    /**
     * Returns 0L on any parse failure, so callers cannot tell an error from the epoch. The offset
     * is added only when applyTimeOffset is true.
     */
    @SuppressLint("SimpleDateFormat")
    fun parseFromStringToZDataFormat(string: String, applyTimeOffset: Boolean = false): Long {
        return try {
            val timeZoneOffset = getTimeZoneOffset()
            val formatter = DateTimeFormat.forPattern(Z_DATE_FORMAT)

            val parsedDateTime = formatter.parseDateTime(string).millis

            if (applyTimeOffset) parsedDateTime + timeZoneOffset else parsedDateTime
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Colon parts are positional: first hours, then minutes, then seconds. So "01:30:15" gives
     * 5_415_000 ms, but "05:30" means five hours thirty minutes. Parts past the third are ignored,
     * and a non-numeric part makes the whole result 0.
     */
    fun getMillisFromVideoTimeString(time: String): Long {
        return try {
            var result = 0L
            time.split(":").forEachIndexed { index, part ->
                when (index) {
                    0 -> result += TimeUnit.HOURS.toMillis(part.intern().toLong())
                    1 -> result += TimeUnit.MINUTES.toMillis(part.intern().toLong())
                    2 -> result += TimeUnit.SECONDS.toMillis(part.intern().toLong())
                }
            }
            result
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Splits the absolute duration into whole hours, minutes and seconds. put0BeforeDigit pads
     * only the leading field to two digits; later fields always use "%02d". For 3_725_000 ms with
     * divider ":" and padding, the full format gives "01:02:05" and the short one "01:02"; with
     * showLetters the full one becomes "01h:02m:05s".
     */
    fun formVideoTimeStringByDuration(millis: Long, cfgFullShowTimeFormat: Boolean = true, divider: String, showLetters: Boolean, put0BeforeDigit: Boolean, cfgAlwaysShowHours: Boolean, showMinutes: Boolean = false): String {
        val duration = millis.absoluteValue.milliseconds

        val (wholeHours, minutes, seconds) = duration.toComponents { h, m, s, _ -> Triple(h, m, s) }
        var hours: Long = wholeHours

        // hours above 100 are not shown
        if (hours > 100) hours = 0L

        var letterH = ""
        var letterM = ""
        var letterS = ""
        if (showLetters) {
            letterH = "h"
            letterM = "m"
            letterS = "s"
        }

        var digitExtension = ""
        if (put0BeforeDigit) {
            digitExtension = "02"
        }

        // always keep the hours part
        if (cfgAlwaysShowHours) {
            // Hours print even when zero: 125_000 ms with padding and full format gives
            // "00:02:05".
            return if (cfgFullShowTimeFormat) {
                String.format("%${digitExtension}d${letterH}${divider}%02d${letterM}${divider}%02d${letterS}", hours, minutes, seconds)
            } else {
                String.format("%${digitExtension}d${letterH}${divider}%02d${letterM}", hours, minutes)
            }
        }

        // Leading zero units are dropped here: 125_000 ms gives "02:05" and 45_000 ms gives "45",
        // or "00:45" when showMinutes is true.
        if (cfgFullShowTimeFormat) {
            if (hours != 0L) {
                return String.format("%${digitExtension}d${letterH}${divider}%02d${letterM}${divider}%02d${letterS}", hours, minutes, seconds)
            }

            if (minutes != 0 || showMinutes) {
                return String.format("%${digitExtension}d${letterM}${divider}%02d${letterS}", minutes, seconds)
            }

            return String.format("%${digitExtension}d${letterS}", seconds)
        }

        // The short form drops seconds. Under an hour only minutes print, so 45_000 ms gives "00"
        // with padding or "0" without.
        if (hours != 0L) {
            if (minutes != 0) {
                return String.format("%${digitExtension}d${letterH}${divider}%02d${letterM}", hours, minutes)
            }

            return String.format("%${digitExtension}d${letterH}", hours)
        }

        return String.format("%${digitExtension}d${letterM}", minutes)
    }

    /**
     * Prints the instant in the default zone rather than as elapsed time. One hour or more selects
     * the hour pattern, resolved with short false: "hh:mm:ss a" in 12-hour mode, or "HH:mm:ss " in
     * 24-hour mode or when isTV is set. Under an hour it uses "mm:ss".
     */
    fun formVideoTimeStringWithoutOffsetHandling(context: Context, millis: Long, isTV: Boolean = false): String {
        getTimeZoneOffset()
        val dateTime = DateTime(millis)
        val timeString = if (TimeUnit.MILLISECONDS.toHours(millis) > 0) {
            VIDEO_TV_LENGTH_TIME_FULL_FORMAT
        } else {
            VIDEO_LENGTH_TIME_MIN_FORMAT
        }
        val formatterTime = DateTimeFormat.forPattern(checkAmPmFormat(context, timeString, false, isTV))
        return formatterTime.print(dateTime)
    }

    fun formVideoTimeString(millis: Long, isTV: Boolean = false, isSeconds: Boolean = true): String {
        // Printing in UTC leaves the fields showing elapsed time. For example, 90 000 ms prints
        // "01:30". Under one hour only minutes and seconds are shown, unless isTV is set.
        val dateTime = DateTime(millis, DateTimeZone.UTC)

        // isSeconds false drops seconds from the hour form. HH is the hour of the day, so 25 hours
        // (90_000_000 ms) prints "01:00:00".
        val timeString = if (TimeUnit.MILLISECONDS.toHours(millis) > 0 || isTV) {
            if (isSeconds) VIDEO_LENGTH_TIME_FULL_FORMAT else VIDEO_LENGTH_TIME_FULL_FORMAT_WITHOUT_SECONDS
        } else {
            VIDEO_LENGTH_TIME_MIN_FORMAT
        }

        val formatterTime = DateTimeFormat.forPattern(timeString)
        return formatterTime.print(dateTime)
    }

    /**
     * Builds the text by hand from the absolute value: 5_415_000 ms gives "1: 30 : 15" and 75_000
     * ms gives "01 : 15". With hideSeconds, the separator and seconds are left out, giving "1: 30
     * " with two trailing spaces.
     */
    fun formVideoTimeStringNOTJoda(millis: Long, hideSeconds: Boolean = false): String {

        val absMillis = kotlin.math.abs(millis)
        val hours = TimeUnit.MILLISECONDS.toHours(absMillis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(absMillis - hours * ONE_HOUR)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(absMillis - hours * ONE_HOUR - minutes * ONE_MINUTE)

        val hoursString = if (hours != 0L) "$hours: " else ""
        val minutesPrefix = if (minutes < 10) "0" else ""
        val separator = if (hideSeconds) "" else ":"
        val timeString = "$hoursString$minutesPrefix$minutes $separator "
        return if (!hideSeconds) {
            timeString + (if (seconds < 10) "0" else "") + seconds
        } else {
            timeString
        }
    }

    /**
     * Parses in the device zone, where the Z is only a literal, then prints the same pattern in
     * timeZone; malformed input throws ParseException.
     */
    @Throws(ParseException::class)
    fun String.fromDateToTimeZoneDate(
            timeZone: TimeZone = TimeZone.getDefault()
    ): String {
        val formatFrom = SimpleDateFormat(Z_DATE_FORMAT, Locale.getDefault())
        val formatTo = SimpleDateFormat(Z_DATE_FORMAT, Locale.getDefault())
        formatTo.timeZone = timeZone
        return formatTo.format(formatFrom.parse(this))
    }

    /**
     * Same parse, printed as "dd/MM/yyyy"; malformed input throws here too, though the function
     * has no annotation.
     */
    fun String.fromDateToTimeZoneShortDate(
            timeZone: TimeZone = TimeZone.getDefault()
    ): String {
        val formatFrom = SimpleDateFormat(Z_DATE_FORMAT, Locale.getDefault())
        val formatTo = SimpleDateFormat(RELEASE_DATE_SLASH_FORMAT, Locale.getDefault())
        formatTo.timeZone = timeZone
        return formatTo.format(formatFrom.parse(this))
    }

    /**
     * Same parse, printed as "dd/MM/yyyy HH:mm:ss" in timeZone.
     */
    fun String.fromDateForAppsFlyer(
            timeZone: TimeZone = TimeZone.getDefault()
    ): String {
        val formatFrom = SimpleDateFormat(Z_DATE_FORMAT, Locale.getDefault())
        val formatTo = SimpleDateFormat(APPSFLYER_DATE_FORMAT, Locale.getDefault())
        formatTo.timeZone = timeZone
        return formatTo.format(formatFrom.parse(this))
    }

    /**
     * Same parse, printed as "dd MM yyyy, HH:mm:ss a", a 24-hour hour with the marker.
     */
    @Throws(ParseException::class)
    fun String.fromDateToTimeZoneDateAMPM(
            timeZone: TimeZone = TimeZone.getDefault()
    ): String {
        val formatFrom = SimpleDateFormat(Z_DATE_FORMAT, Locale.getDefault())
        val formatTo = SimpleDateFormat(MOENGAGE_DATE_FORMAT_AM_PM, Locale.getDefault())
        formatTo.timeZone = timeZone
        return formatTo.format(formatFrom.parse(this))
    }


    /**
     * Same parse, printed as "yyyy-MM-dd" in timeZone.
     */
    fun String.fromDateToTimeZoneShortDateBirthDate(
            timeZone: TimeZone = TimeZone.getDefault()
    ): String {
        val formatFrom = SimpleDateFormat(Z_DATE_FORMAT, Locale.getDefault())
        val formatTo = SimpleDateFormat(MOENGAGE_DATE_FORMAT_BIRTH_DATE, Locale.getDefault())
        formatTo.timeZone = timeZone
        return formatTo.format(formatFrom.parse(this))
    }

    /**
     * By default reads the server form, which has no zone letter, as UTC. A failed parse throws
     * rather than returning null.
     */
    @Throws(ParseException::class)
    fun String.toDate(
            dateFormat: String = ANNOUNCEMENT_SERVER_DATE_FORMAT,
            timeZone: TimeZone = TimeZone.getTimeZone("UTC")
    ): Date? {
        val format = SimpleDateFormat(dateFormat, Locale.getDefault())
        format.timeZone = timeZone
        return format.parse(this)
    }

    /**
     * Prints with the default locale in the given zone.
     */
    fun Date.formatTo(
            dateFormat: String,
            timeZone: TimeZone = TimeZone.getDefault()
    ): String {
        val format = SimpleDateFormat(dateFormat, Locale.getDefault())
        format.timeZone = timeZone
        return format.format(this)
    }

    /**
     * Uses the default locale and zone; the default pattern pairs HH with the AM/PM marker.
     */
    @SuppressLint("SimpleDateFormat")
    fun convertLongToTime(time: Long, dateFormat: String = MOENGAGE_DATE_FORMAT): String {
        val date = Date(time)
        val format = SimpleDateFormat(dateFormat)
        return format.format(date)
    }

    /**
     * Both branches print the local current time with the same pattern and the default locale:
     * java.time from API 26, SimpleDateFormat below it.
     */
    fun getCurrentTime(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val current = LocalDateTime.now()

            val formatter = DateTimeFormatter.ofPattern(MOENGAGE_DATE_FORMAT)
            current.format(formatter)
        } else {
            val current: Date = Calendar.getInstance().time
            val formatter = SimpleDateFormat(MOENGAGE_DATE_FORMAT, Locale.getDefault())
            formatter.format(current)
        }
    }

    /**
     * Same branching as getCurrentTime, with "dd/MM/yyyy" only.
     */
    fun getCurrentTimeShort(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val current = LocalDateTime.now()

            val formatter = DateTimeFormatter.ofPattern(MOENGAGE_DATE_FORMAT_SHORT)
            current.format(formatter)
        } else {
            val current: Date = Calendar.getInstance().time
            val formatter = SimpleDateFormat(MOENGAGE_DATE_FORMAT_SHORT, Locale.getDefault())
            formatter.format(current)
        }
    }

    /**
     * Turns "H:MM" or "H:MM:SS" text into hour and minute tags. With the defaults, "01:25" becomes
     * "1H25m", "02:00" becomes "2H", and "01:25:30" becomes "1H25m", since the final replaceAfter
     * drops the seconds. "00:45" becomes "45m" because the loop strips zeros and tags until the
     * first nonzero digit. Null or all-zero input gives "".
     */
    fun formContinueWatchingLengthTime(timestamp: String?, hourTag: String = "H", minutesTag: String = "m"): String {
        val priorTimestamp = timestamp?.replaceFirst(":", hourTag)

        val newTimestamp = if (priorTimestamp?.contains(":") == true) {
            priorTimestamp.replaceFirst(":", "$minutesTag ")
        } else {
            priorTimestamp?.plus(minutesTag)
        }

        val result = StringBuilder(newTimestamp ?: "")

        while (result.isNotEmpty() && (result.startsWith("0", true) || !result.first().isDigit())) {
            result.deleteAt(0)
        }
        val s = result.toString()

        // replaceAfter leaves the string unchanged when its delimiter is absent, so the hour cut
        // applies only when a zero minute count is present.
        val temp = if (s.contains("00$minutesTag")) s.replaceAfter(hourTag, "") else s

        return temp.replaceAfter(minutesTag, "")
    }

    /**
     * Three-part input keeps the seconds with secondMarker, then removes zero seconds and, after
     * them, zero minutes. So "01:25:30" gives "1H25m 30s", "01:25:00" gives "1H25m ", and
     * "01:00:00" gives "1H ". Two-part input gets only the minute marker. Both replacements ignore
     * case.
     */
    private fun formServerVodLengthToDoganStyle(originalTimestamp: String?, hourMarker: String = "H", minuteMarker: String = "m", secondMarker: String = "s"): String {
        val priorTimestamp = originalTimestamp?.replaceFirst(":", hourMarker)

        val newTimestamp = if (priorTimestamp?.contains(":") == true) {
            priorTimestamp.replaceFirst(":", "$minuteMarker ") + secondMarker
        } else {
            priorTimestamp?.plus(minuteMarker)
        }

        val result = StringBuilder(newTimestamp ?: "")

        while (result.isNotEmpty() && (result.startsWith("0", true) || !result.first().isDigit())) {
            result.deleteAt(0)
        }
        var s = result.toString()

        if (s.contains("00$secondMarker")) {
            s = s.replace("00$secondMarker", "", true)
            if (s.contains("00$minuteMarker")) {
                s = s.replace("00$minuteMarker", "", true)
            }
        }

        return s
    }

    /**
     * When toServerValue is true, the call goes to the private overload. Otherwise only the first
     * colon is replaced, the minute tag is appended and zero minutes are removed. So "01:25" gives
     * "1H25m", "02:00" gives "2H", and "01:25:30" keeps its second colon as "1H25:30m".
     */
    fun formServerVodLengthToDoganStyle(originalTimestamp: String?, hourTag: String = "H", minutesTag: String = "m", secondsTag: String = "s", toServerValue: Boolean): String {
        return if (toServerValue) {
            formServerVodLengthToDoganStyle(originalTimestamp, hourTag, minutesTag, secondsTag)
        } else {
            val priorTimestamp = originalTimestamp?.replaceFirst(":", hourTag)

            val newTimestamp = priorTimestamp?.plus(minutesTag)

            val result = StringBuilder(newTimestamp ?: "")

            while (result.isNotEmpty() && (result.startsWith("0", true) || !result.first().isDigit())) {
                result.deleteAt(0)
            }
            val s = result.toString()

            s.replace("00$minutesTag", "", true)
        }
    }
}
