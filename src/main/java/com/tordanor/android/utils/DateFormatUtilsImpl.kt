/*
 * Turns epoch milliseconds, duration strings and server timestamp strings into display text, and
 * parses server timestamps back into milliseconds, using java.text, java.time and Joda-Time side
 * by side. Clock patterns carry two placeholder labels that checkAmPmFormat swaps for hour and
 * marker letters according to is24TimeFormat, which reads a stored preference and may defer to the
 * system setting. Several formatters share one lazily created SimpleDateFormat whose pattern each
 * caller reapplies just before formatting, so a pattern set by one method does not carry into the
 * next. Day arithmetic uses fixed 24-hour steps, and the start-of-day helper at the end backs the
 * catch-up, today and offset methods.
 */
package com.tordanor.android.utils

import android.content.Context
import android.os.Build
import android.text.format.DateUtils
import androidx.core.os.LocaleListCompat
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.utils.date_format.DateFormatUtils
import com.tordanor.android.base_core.utils.date_format.TimeFormatState
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

/**
 * Implements DateFormatUtils; the context supplies shared preferences, the system 24-hour setting
 * and the current locale list.
 */
class DateFormatUtilsImpl(val context: Context) : DateFormatUtils {

    /**
     * Lazily created by getSimpleDateFormatInstance with the default locale and reused by every
     * method that calls it; its pattern is whatever the last caller applied.
     */
    var serverDateFormat: SimpleDateFormat? = null
    /**
     * Cache for formTimeStringStableLocale, rebuilt whenever the first configured locale differs
     * from previousLocale.
     */
    var serverDateFormatStableLocale: SimpleDateFormat? = null
    /**
     * Locale the stable-locale formatter was last built for; null until the first
     * formTimeStringStableLocale call.
     */
    var previousLocale: Locale? = null

    /**
     * Creates the shared formatter on the first call and then returns the same instance, so
     * callers must apply their own pattern before use.
     */
    fun getSimpleDateFormatInstance(): SimpleDateFormat {
        if (serverDateFormat == null) {
            serverDateFormat = SimpleDateFormat()
        }
        return serverDateFormat!!
    }

    /**
     * Resolves the hour and marker placeholders, using two-digit hours in 12-hour mode, and
     * applies the result to the given formatter; patterns without placeholders, such as "dd MMM",
     * are applied unchanged.
     */
    fun applyPatternToDateFormatWith12HourFormatIfNeeded(pattern: String, format: SimpleDateFormat) {
        var inputPattern: String = pattern
        inputPattern = checkAmPmFormat(inputPattern, false)
        format.applyPattern(inputPattern)
    }

    /**
     * Both placeholders are replaced wherever they occur. With a 24-hour clock,
     * "LABEL_FOR_HOUR_PLACE:mm LABEL_FOR_AM_PM_MARKER" becomes "HH:mm " and isFirstH is ignored;
     * with a 12-hour clock it becomes "hh:mm a", or "h:mm a" when isFirstH is true. The marker is
     * removed but the space before it stays, which is why some callers trim the result.
     */
    private fun checkAmPmFormat(pattern: String, isFirstH: Boolean = false): String {
        val HOUR_PLACE = "LABEL_FOR_HOUR_PLACE"
        val AM_PM = "LABEL_FOR_AM_PM_MARKER"
        val jodaHoursFormat = if (isFirstH) "h" else "hh"
        val am_pm_format = if (is24TimeFormat()) "" else "a"
        val finalHourFormat = if (is24TimeFormat()) "HH" else jodaHoursFormat
        return pattern.replace(AM_PM, am_pm_format).replace(HOUR_PLACE, finalHourFormat)
    }

    override fun is24TimeFormat(): Boolean {
        // A missing key reads as 0. The stored value is compared with TimeFormatState ordinals:
        // DEFAULT defers to the device setting, DATE_FORMAT_12 forces 12 hours, and any other
        // number, including an unknown one, means 24 hours.
        val format = context.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE).getInt("PREFS_SETTINGS_DEFAULT_TIME_FORMAT", 0)
        return when (format) {
            TimeFormatState.DEFAULT.ordinal -> android.text.format.DateFormat.is24HourFormat(context)
            TimeFormatState.DATE_FORMAT_12.ordinal -> false
            else -> true
        }
    }

    /**
     * Builds a new formatter with the default locale and zone on each call, so dateFormat may be
     * any SimpleDateFormat pattern; an invalid pattern throws.
     */
    override fun convertLongToTime(time: Long, dateFormat: String): String {
        val date = java.util.Date(time)
        val format = SimpleDateFormat(dateFormat)
        return format.format(date)
    }

    /**
     * Expects "HH:MM:SS" text. For "01:25:00" with tags "h" and "m", the first colon becomes "h"
     * giving "01h25:00", the second becomes "m " giving "01h25m 00", leading zeros and non-digits
     * are stripped to "1h25m 00", and cutting after "m" leaves "1h25m". A null duration yields an
     * empty string.
     */
    override fun formContinueWatchingLengthTime(vodDuration: String?, hourTag: String, minutesTag: String): String {
        var vodDurationStringHoursFix = vodDuration?.replaceFirst(":", hourTag)
        vodDurationStringHoursFix = vodDurationStringHoursFix.let {
            if (it?.contains(":") == true) {
                it.replaceFirst(":", "$minutesTag ")
            } else {
                it?.plus(minutesTag)
            }
        }
        val buffer = StringBuilder(vodDurationStringHoursFix ?: "")
        // Deletes from the front until a nonzero digit leads, so "00h45m 10" becomes "45m 10"; an
        // all-zero input ends up empty.
        while (buffer.isNotEmpty() && (buffer.startsWith("0", true) || !buffer.first().isDigit())) {
            buffer.deleteCharAt(0)
        }
        // When the minutes are "00" the text is cut after the hour tag, so "2h00m 30" becomes
        // "2h". replaceAfter leaves the string as it is when the tag is absent.
        return buffer.toString()
            .let { if (it.contains("00$minutesTag")) it.replaceAfter(hourTag, "") else it }
            .replaceAfter(minutesTag, "")

    }


    /**
     * Steps back daysFromNow fixed 24-hour days and snaps to local midnight; with daysFromNow 2 it
     * returns the start of the day two days before the given instant. Negative values step
     * forward.
     */
    override fun formDayForCatchupsInterval(daysFromNow: Int, currentListDateMillis: Long): Long {
        val percent24HourDayInMillis = (86400000L * daysFromNow)
        return getStartOfDayInMillisUsingSystemDefaultZone(currentListDateMillis = (currentListDateMillis - percent24HourDayInMillis))
    }

    /**
     * Day and abbreviated month name in the default locale; the pattern has no placeholders, so
     * the clock setting has no effect.
     */
    override fun formEpgHeaderDateString(currentListDateMillis: Long): String {
        val format = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded("dd MMM", format)
        return format.format(currentListDateMillis)
    }

    /**
     * Same as formEpgHeaderDateString but with the full month name.
     */
    override fun formEpgHeaderDateStringFullMonth(currentListDateMillis: Long): String {
        val format = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded("dd MMMM", format)
        return format.format(currentListDateMillis)
    }

    /**
     * The sign is dropped, so elapsed and remaining times read the same. For 5,400,000 ms, hours
     * is 1 and minutes is 30; seconds are truncated, so 59,999 ms gives 0 minutes.
     */
    override fun formLeftTimeWithHoursMinuteFormat(
        timeInMills: Long,
        oneMinuteRemainsPluralsId: Int,
        moreThanOneHourRemainsPluralsId: Int,
        hourMinutesRemainsPluralsId: Int,
    ): String {
        val possibleRestSecondsFromProgramEndTimeDuration = abs(timeInMills).toDuration(DurationUnit.MILLISECONDS)

        val hours: Long = possibleRestSecondsFromProgramEndTimeDuration.toLong(DurationUnit.HOURS)

        val minutesComponent = (possibleRestSecondsFromProgramEndTimeDuration.inWholeMinutes % 60).toInt()
        val secondsComponent = (possibleRestSecondsFromProgramEndTimeDuration.inWholeSeconds % 60).toInt()
        val nanosecondsComponent = (possibleRestSecondsFromProgramEndTimeDuration.inWholeNanoseconds % 1_000_000_000L).toInt()

        // Under an hour only the minute part is built, for example "25 " followed by the minute
        // plural text. Otherwise the text is the hour count and its plural, a space, then the
        // minute count and its plural. In both cases the combined text is passed as the argument
        // of the wrapping string id.
        if (hours == 0L) {
            var minutesLeftText = "$minutesComponent "
            minutesLeftText += I18nEngineProvider.i18nEngine.translateById(
                    id = oneMinuteRemainsPluralsId,
                    count = minutesComponent,
                    minutesComponent.toString())
            return I18nEngineProvider.i18nEngine.translateById(hourMinutesRemainsPluralsId, minutesLeftText)
        } else {
            //more than one hour
            var hoursLeftText = "$hours "
            hoursLeftText += I18nEngineProvider.i18nEngine.translateById(
                    id = moreThanOneHourRemainsPluralsId,
                    count = hours.toInt(),
                    hours.toString())

            var minutesLeftText = "$hoursLeftText "
            minutesLeftText += "$minutesComponent "
            minutesLeftText += I18nEngineProvider.i18nEngine.translateById(
                    id = oneMinuteRemainsPluralsId,
                    count = minutesComponent,
                    minutesComponent.toString())
            return I18nEngineProvider.i18nEngine.translateById(hourMinutesRemainsPluralsId, minutesLeftText)
        }
    }

    /**
     * Formats a start or end time on the shared formatter in the user's clock mode; any exception
     * during formatting yields an empty string.
     */
    override fun formProgrammeTimeSimplyStartOrEnd(time: Long): String {
        val format = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded("LABEL_FOR_HOUR_PLACE:mm LABEL_FOR_AM_PM_MARKER", format)
        return try {
            val startTime = format.format(Date(time))
            String.format(startTime)
        } catch (ex: Exception) {
            ""
        }
    }

    /**
     * Formats both ends with the same resolved pattern and joins them with " - ". In 24-hour mode
     * each time keeps the trailing space left by the removed marker.
     */
    override fun formProgrammeTimeString(start: Long, end: Long): String {
        val format = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded("LABEL_FOR_HOUR_PLACE:mm LABEL_FOR_AM_PM_MARKER", format)
        val startTime = format.format(Date(start))
        val endTime = format.format(Date(end))
        return String.format("%s - %s", startTime, endTime)
    }

    /**
     * Uses the same colon-to-tag scheme as formContinueWatchingLengthTime. With seconds,
     * "00:05:30" and tags "h", "m" and "s" becomes "00h05m 30s", and after stripping, "5m 30s".
     */
    override fun formServerVodLengthToDoganStyle(vodDuration: String?, hourTag: String, minutesTag: String, secondsTag: String, isNeedShowSeconds: Boolean): String {
        if (isNeedShowSeconds) {
            var vodDurationStringHoursFix = vodDuration?.replaceFirst(":", hourTag)
            vodDurationStringHoursFix = vodDurationStringHoursFix.let {
                if (it?.contains(":") == true) {
                    it.replaceFirst(":", "$minutesTag ") + secondsTag
                } else {
                    it?.plus(minutesTag)
                }
            }
            val buffer = StringBuilder(vodDurationStringHoursFix ?: "")
            while (buffer.isNotEmpty() && (buffer.startsWith("0", true) || !buffer.first().isDigit())) {
                buffer.deleteCharAt(0)
            }

            var bufferResult = buffer.toString()

            // A zero-seconds part is removed first, and only then a zero-minutes part, both
            // case-insensitively; "00" minutes stay when the seconds are not zero.
            if (bufferResult.contains("00$secondsTag")) {
                bufferResult = bufferResult.replace("00$secondsTag", "", true)
                if (bufferResult.contains("00$minutesTag")) {
                    bufferResult = bufferResult.replace("00$minutesTag", "", true)
                }
            }
            return bufferResult

        } else {
            // Without seconds the input is read as hours and minutes: "01:30" becomes "01h30m" and
            // then "1h30m", while "02:00" ends as "2h" after the "00m" removal.
            var vodDurationStringHoursFix = vodDuration?.replaceFirst(":", hourTag)
            vodDurationStringHoursFix = vodDurationStringHoursFix.let {
                it?.plus(minutesTag)
            }
            val buffer = StringBuilder(vodDurationStringHoursFix ?: "")
            while (buffer.isNotEmpty() && (buffer.startsWith("0", true) || !buffer.first().isDigit())) {
                buffer.deleteCharAt(0)
            }
            return buffer.toString().replace("00$minutesTag", "", true)
        }
    }

    /**
     * Fixed 12-hour pattern with a marker; it does not consult is24TimeFormat.
     */
    override fun formSimpleDate(timestamp: Long): String {
        val format = getSimpleDateFormatInstance()
        format.applyPattern("yyyy.MM.dd hh:mm aa")
        return format.format(timestamp)
    }

    /**
     * Always 24-hour with seconds, independent of the user setting.
     */
    override fun formSimpleDateForAnalytic(timestamp: Long): String {
        val format = getSimpleDateFormatInstance()
        format.applyPattern("yyyy-MM-dd HH:mm:ss")
        return format.format(timestamp)
    }

    /**
     * Fixed 12-hour clock with a marker, regardless of the user setting.
     */
    override fun formSimpleTime(timestamp: Long): String {
        val format = getSimpleDateFormatInstance()
        format.applyPattern("hh:mm aa")
        return format.format(timestamp)
    }

    /**
     * Time of day in the user's clock mode on the shared formatter; a 24-hour result ends with a
     * space.
     */
    override fun formTimeString(time: Long): String {
        val format = getSimpleDateFormatInstance()
        applyPatternToDateFormatWith12HourFormatIfNeeded("LABEL_FOR_HOUR_PLACE:mm LABEL_FOR_AM_PM_MARKER", format)
        return format.format(time)
    }

    /**
     * Keeps a separate formatter bound to the first locale of the current configuration, so marker
     * and digits follow the app locale rather than the default locale.
     */
    override fun formTimeStringStableLocale(time: Long): String {
        val locales = context.resources.configuration.locales
        // get(0) is null for an empty locale list, and the formatter then falls back to Locale.US.
        val currentLocale: Locale? = LocaleListCompat.wrap(locales).get(0)
        if (previousLocale == null) {
            previousLocale = currentLocale
        }
        // Rebuilds only on first use or after a locale change, so repeated calls reuse the same
        // instance.
        if (serverDateFormatStableLocale == null || previousLocale != currentLocale) {
            serverDateFormatStableLocale = SimpleDateFormat("hh:mm aa", currentLocale ?: Locale.US)
            previousLocale = currentLocale
        }
        val format = serverDateFormatStableLocale!!
        // The constructor pattern is always overwritten here, so the clock setting is re-read on
        // every call.
        applyPatternToDateFormatWith12HourFormatIfNeeded("LABEL_FOR_HOUR_PLACE:mm LABEL_FOR_AM_PM_MARKER", format)
        return format.format(time)
    }

    /**
     * Splits the absolute duration into whole hours, minute of hour and second of minute, then
     * picks a layout from the flags. For example, 3,725,000 ms with divider ":" and no letters
     * gives hours 1, minutes 2 and seconds 5.
     */
    override fun formVideoTimeStringByDuration(millisDuration: Long, isNeedShowMinutes: Boolean, divider: String,
                                               isNeedShowLetters: Boolean,
                                               isNeedShowSeconds: Boolean,
                                               isNeedShowHours: Boolean,
                                               isNeedToShowHourWhenDurationMoreThan100Hours: Boolean): String {

        val fullDuration = abs(millisDuration).toDuration(DurationUnit.MILLISECONDS)

        var hours: Long = fullDuration.toLong(DurationUnit.HOURS)

        val minutesComponent = (fullDuration.inWholeMinutes % 60).toInt()
        val secondsComponent = (fullDuration.inWholeSeconds % 60).toInt()
        val nanosecondsComponent = (fullDuration.inWholeNanoseconds % 1_000_000_000L).toInt()

        //durations of more than 100 hours are shown without the hours part
        if (hours > 100) {
            // Exactly 100 hours is kept; only larger values are zeroed, leaving the minute and
            // second parts.
            hours = 0
        }

        // isNeedShowSeconds only controls zero-padding of the first field, not whether seconds
        // appear: "02" renders the example as "01:02:05", and an empty width as "1:02:05".
        val checkDigitFormat = when {
            isNeedShowSeconds -> "02"
            else -> ""
        }

        // Unit letters follow each number directly, giving for example "1h:02m:05s" when letters
        // and the ":" divider are both used.
        val hour = if (isNeedShowLetters) "h" else ""
        val sec = if (isNeedShowLetters) "s" else ""
        val min = if (isNeedShowLetters) "m" else ""

        // With isNeedShowHours, hours and minutes are always printed, even when hours is 0, and
        // seconds are added only when isNeedShowMinutes is also set.
        return if (isNeedShowHours) {
            if (isNeedShowMinutes) {
                String.format("%" + checkDigitFormat + "d" + hour + divider + "%02d" + min + divider + "%02d" + sec, hours, minutesComponent, secondsComponent)
            } else {
                String.format("%" + checkDigitFormat + "d" + hour + divider + "%02d" + min, hours, minutesComponent)
            }
        } else if (isNeedShowMinutes) {
            // Without the hours flag, nonzero hours still show all three fields. Otherwise minutes
            // and seconds are shown, for example "02:05" for 125,000 ms with padding. Seconds
            // appear alone when the minutes are 0 and the flag does not force the minute field.
            if (hours != 0L) {

                String.format("%" + checkDigitFormat + "d" + hour + divider + "%02d" + min + divider + "%02d" + sec, hours, minutesComponent, secondsComponent)
            } else if (minutesComponent != 0 || isNeedToShowHourWhenDurationMoreThan100Hours) {
                String.format("%" + checkDigitFormat + "d" + min + divider + "%02d" + sec, minutesComponent, secondsComponent)
            } else {
                String.format("%" + checkDigitFormat + "d" + sec, secondsComponent)
            }
        } else if (hours != 0L) {
            // With neither the hours nor the minutes flag, nonzero hours give hours, divider and
            // minutes, or hours alone when minutes are 0. Under an hour only the minute count is
            // printed, and seconds are never shown.
            if (minutesComponent != 0) {
                String.format("%" + checkDigitFormat + "d" + hour + divider + "%02d" + min, hours, minutesComponent)
            } else {
                String.format("%" + checkDigitFormat + "d" + hour, hours)
            }
        } else {
            String.format("%" + checkDigitFormat + "d" + min, minutesComponent)
        }
    }

    /**
     * Uses Joda-Time in the device zone with a single-digit 12-hour hour, for example "9:05 PM",
     * or "21:05" in 24-hour mode after trim removes the trailing space.
     */
    override fun formatMillisToClockTime(millis: Long): String {
        val formatToPattern = checkAmPmFormat("LABEL_FOR_HOUR_PLACE:mm LABEL_FOR_AM_PM_MARKER", true).trim()
        return DateTimeFormat.forPattern(formatToPattern).print(DateTime(millis))
    }

    /**
     * Keeps two-digit 12-hour hours and adds seconds, for example "09:05:07 PM".
     */
    override fun formatMillisToClockTimeWithSeconds(millis: Long): String {
        val formatToPattern = checkAmPmFormat("LABEL_FOR_HOUR_PLACE:mm:ss LABEL_FOR_AM_PM_MARKER", false).trim()
        return DateTimeFormat.forPattern(formatToPattern).print(DateTime(millis))
    }

    /**
     * The Joda-Time patterns here print in the default zone and locale; this one gives the
     * abbreviated month, then the two-digit day.
     */
    override fun formatMillisToDayMonth(millis: Long): String {
        val formatToPattern = "MMM dd"
        return DateTimeFormat.forPattern(formatToPattern).print(DateTime(millis))
    }

    /**
     * Two-digit day of month only.
     */
    override fun formatMillisToDayNumber(millis: Long): String {
        val formatToPattern = "dd"
        return DateTimeFormat.forPattern(formatToPattern).print(DateTime(millis))
    }

    /**
     * The checks are ordered: today first, then tomorrow and yesterday, each used only when its
     * label is non-empty, so an empty label makes that day fall through to the plain date. isLarge
     * puts the label before the short date and picks the weekday-first form for other days.
     */
    override fun formatMillisToDayOfWeekDayMonth(millis: Long,
                                                 isLarge: Boolean,
                                                 today: String,
                                                 yesterday: String,
                                                 tomorrow: String,
                                                 showToday: Boolean,
    ): String {
        val miniSupportsDate = DateTimeFormat.forPattern("dd MMM").print(DateTime(millis))
        val fullSupportsDate = DateTimeFormat.forPattern("EEEE, dd MMM").print(DateTime(millis))
        // showToday only changes the small form for days without a label, adding the weekday after
        // the date.
        val sideProfileSupportsDate = if (showToday) DateTimeFormat.forPattern("dd MMM, EEEE").print(DateTime(millis)) else miniSupportsDate
        return when {
            // DateUtils.isToday compares against the current local day.
            DateUtils.isToday(millis) -> {
                when {
                    isLarge -> {
                        "$today, $miniSupportsDate"
                    }
                    else -> {
                        "$miniSupportsDate, $today"
                    }
                }
            }
            isTomorrow(Date(millis)) && tomorrow.isNotEmpty() -> {
                when {
                    isLarge -> {
                        "$tomorrow, $miniSupportsDate"
                    }
                    else -> {
                        "$miniSupportsDate, $tomorrow"
                    }
                }
            }
            isYesterday(Date(millis)) && yesterday.isNotEmpty() -> {
                when {
                    isLarge -> {
                        "$yesterday, $miniSupportsDate"
                    }
                    else -> {
                        "$miniSupportsDate, $yesterday"
                    }
                }
            }
            else -> {
                if (isLarge) {
                    fullSupportsDate
                } else {
                    sideProfileSupportsDate
                }
            }
        }
    }

    /**
     * Today gets the label before a short date; any other day gets an abbreviated weekday, and
     * that pattern ends in a space.
     */
    override fun formatMillisToDayOfWeekDayMonthSimple(millis: Long, today: String): String {
        val formatToPattern = "dd MMM"
        return when {
            DateUtils.isToday(millis) -> {
                "$today, ${DateTimeFormat.forPattern(formatToPattern).print(DateTime(millis))}"
            }
            else -> {
                DateTimeFormat.forPattern("EEE, dd MMM ").print(DateTime(millis))
            }
        }
    }

    /**
     * Day, short month and four-digit year.
     */
    override fun formatMillisToDayShortMonthYear(millis: Long): String {
        val formatToPattern = "dd MMM yyyy"
        return DateTimeFormat.forPattern(formatToPattern).print(DateTime(millis))
    }

    /**
     * The hour pattern has no space before the marker, so 12-hour output reads like "9:05PM",
     * followed by a middle dot and the date; trim only affects the clock part.
     */
    override fun formatMillisToHourDayMonthYear(millis: Long): String {
        val formatToPattern = checkAmPmFormat("LABEL_FOR_HOUR_PLACE:mmLABEL_FOR_AM_PM_MARKER", true).trim() +
                " \u00B7 dd MMM yyyy"
        return DateTimeFormat.forPattern(formatToPattern).print(DateTime(millis))
    }

    /**
     * Not trimmed, and the marker is followed directly by a comma, so in 24-hour mode the comma
     * comes right after the minutes.
     */
    override fun formatMillisToHourMonthDayYear(millis: Long): String {
        val formatToPattern = checkAmPmFormat("LABEL_FOR_HOUR_PLACE:mmLABEL_FOR_AM_PM_MARKER, MMM dd, yyyy", true)
        return DateTimeFormat.forPattern(formatToPattern).print(DateTime(millis))
    }

    /**
     * Builds an ISO 8601 duration string from whole hours and minutes. 5,430,000 ms gives
     * "PT1H30M" with the 30 seconds dropped. Seconds appear only when hours and minutes are both
     * 0, so 45,000 ms gives "PT45S" and 0 gives "PT0S".
     */
    override fun formatMillisToIsoFormatPT(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)

        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hours))

        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.HOURS.toMillis(hours) -
                TimeUnit.MINUTES.toMillis(minutes))

        var formatToPattern = "PT"

        if (hours != 0L) {
            formatToPattern += hours.toString() + "H"
        }
        if (minutes != 0L) {
            formatToPattern += minutes.toString() + "M"
        }
        if (minutes == 0L && hours == 0L) {
            formatToPattern += seconds.toString() + "S"
        }
        return formatToPattern.trim()
    }

    /**
     * Local midnight of the day containing millis.
     */
    override fun formatMillisToMillisOfStartDay(millis: Long): Long {
        return getStartOfDayInMillisUsingSystemDefaultZone(millis)
    }

    /**
     * Full month name, day, then abbreviated weekday.
     */
    override fun formatMillisToMonthDayOfWeekDay(millis: Long): String {
        val formatToPattern = "MMMM dd, EEE"
        return DateTimeFormat.forPattern(formatToPattern).print(DateTime(millis))
    }

    /**
     * Abbreviated month, day and year.
     */
    override fun formatMillisToMonthDayYear(millis: Long): String {
        val formatToPattern = "MMM dd, yyyy"
        return DateTimeFormat.forPattern(formatToPattern).print(DateTime(millis))
    }

    /**
     * Creates a new formatter per call in the default locale and renders the date in the given
     * zone rather than the device zone.
     */
    override fun formatTo(
        date: java.util.Date,
        dateFormat: String,
        timeZone: TimeZone,
    ): String {
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
        sdf.timeZone = timeZone
        return sdf.format(date)
    }

    /**
     * Multiplies as Long, so large second counts do not overflow Int.
     */
    override fun formatSecondsToMillis(seconds: Int): Long {
        return seconds * 1000L
    }

    /**
     * The trailing 'Z' is a quoted literal and the parser has no zone set, so the input is read as
     * device-local time and then rendered in timeZone as day/month/year with 24-hour time.
     * Unparseable input throws ParseException to the caller.
     */
    override fun fromDateForAppsFlyer(date: String, timeZone: TimeZone): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())

        val sdf2 = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
        sdf2.timeZone = timeZone
        return sdf2.format(sdf.parse(date))
    }

    /**
     * Parses as in fromDateForAppsFlyer but renders back in the same layout in timeZone, so the
     * only change to the text is the clock shift between the device zone and timeZone.
     */
    override fun fromDateToTimeZoneDate(date: String, timeZone: TimeZone): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())

        val sdf2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        sdf2.timeZone = timeZone
        return sdf2.format(sdf.parse(date))
    }

    /**
     * The output pairs 24-hour HH with an am/pm marker, in day, month and year order separated by
     * spaces.
     */
    override fun fromDateToTimeZoneDateAMPM(date: String, timeZone: TimeZone): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())

        val sdf2 = SimpleDateFormat("dd MM yyyy, HH:mm:ss a", Locale.getDefault())
        sdf2.timeZone = timeZone
        return sdf2.format(sdf.parse(date))
    }

    /**
     * Date only, as day/month/year, in timeZone.
     */
    override fun fromDateToTimeZoneShortDate(date: String, timeZone: TimeZone): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())

        val sdf2 = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        sdf2.timeZone = timeZone
        return sdf2.format(sdf.parse(date))
    }

    /**
     * Date only, in year-month-day order, in timeZone.
     */
    override fun fromDateToTimeZoneShortDateBirthDate(date: String, timeZone: TimeZone): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())

        val sdf2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        sdf2.timeZone = timeZone
        return sdf2.format(sdf.parse(date))
    }

    /**
     * Current local date and time. API 26 and later use java.time, and older devices use
     * SimpleDateFormat with the same pattern, both in the device zone.
     */
    override fun getCurrentTime(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss a")
            val text = LocalDateTime.now().format(formatter)
            return text
        } else {
            val now: Date = Calendar.getInstance().getTime()
            val df = SimpleDateFormat("dd/MM/yyyy HH:mm:ss a", Locale.getDefault())
            val formattedDate: String = df.format(now)
            return formattedDate
        }
    }

    /**
     * Subtracts the zone offset from getTimeZoneOffset; with an offset of two hours the result is
     * 7,200,000 ms behind the system clock.
     */
    override fun getCurrentTimeMillis(): Long {
        return System.currentTimeMillis() - getTimeZoneOffset()
    }

    /**
     * Current local date as day/month/year, chosen by API level as in getCurrentTime.
     */
    override fun getCurrentTimeShort(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
            val text = LocalDateTime.now().format(formatter)
            return text
        } else {
            val now: Date = Calendar.getInstance().getTime()
            val df = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val formattedDate: String = df.format(now)
            return formattedDate
        }
    }

    /**
     * Floors the local time to the start of its two-hour block and drops minutes, seconds and
     * milliseconds: 15:40 becomes 14:00 and 16:10 becomes 16:00.
     */
    override fun getDateEpgStartPart(date: Long): Long {
        val epgEventDate = DateTime(date, DateTimeZone.forTimeZone(TimeZone.getDefault()))
        // rounds the hour down to an even value
        val hours = epgEventDate.chronology.hourOfDay().get(epgEventDate.millis).let {
            if (it % 2 == 0) {
                epgEventDate.chronology.hourOfDay().get(epgEventDate.millis)
            } else {
                epgEventDate.chronology.hourOfDay().get(epgEventDate.millis) - 1
            }
        }
        // The five-argument constructor builds the result in the default zone, matching the zone
        // used to read the fields.
        val dateTime = DateTime(epgEventDate.chronology.year().get(epgEventDate.millis),
                epgEventDate.chronology.monthOfYear().get(epgEventDate.millis),
                epgEventDate.chronology.dayOfMonth().get(epgEventDate.millis),
                hours, 0)
        return dateTime.millis
    }

    /**
     * Takes the local date of the instant and returns it as a java.util.Date at its local
     * midnight.
     */
    override fun getDatePart(date: Long): Long {
        val epgEventDate = org.joda.time.DateTime(date, org.joda.time.DateTimeZone.forTimeZone(TimeZone.getDefault()))
        return LocalDate(epgEventDate.millis, epgEventDate.chronology).toDate().time
    }

    /**
     * Whole days plus the leftover whole hours: 90,000,000 ms gives "1" plus the day label, a
     * space, then "1" plus the hour label. Zero parts are omitted, so anything under an hour
     * returns an empty string.
     */
    override fun getDayHoursFromMillis(intervalMillis: Long, dayNominative: String, hoursNominative: String): String {
        val days = TimeUnit.MILLISECONDS.toDays(intervalMillis)
        var formattedInterval = ""
        val hour = (TimeUnit.MILLISECONDS.toHours(intervalMillis - TimeUnit.DAYS.toMillis(days)))

        if (days != 0L) {
            formattedInterval += days.toString() + dayNominative + " "
        }

        if (hour != 0L) {
            formattedInterval += hour.toString() + hoursNominative
        }
        return formattedInterval
    }

    /**
     * Whole days only; the localized label for that count is lowercased with the root locale and
     * placed after the number.
     */
    override fun getDaysAmountFromMillis(intervalMillis: Long, localize: (Int) -> String): String {
        val days = TimeUnit.MILLISECONDS.toDays(intervalMillis).toInt()
        val mearningText = localize(days).lowercase(Locale.ROOT)
        return "$days $mearningText"
    }

    /**
     * Takes the last millisecond of today in the default zone, then moves it by daysOffset fixed
     * 24-hour steps.
     */
    override fun getEndOfCurrentDayTimePlusDaysInMillisWithOfset(daysOffset: Int): Long {
        val currentDateTime = DateTime()
        return currentDateTime
            .withHourOfDay(23)
            .withMinuteOfHour(59)
            .withSecondOfMinute(59)
            .withMillisOfSecond(999).millis + (daysOffset * 86400000L)
    }

    /**
     * Computes the same instant as the millis variant, printed in the default zone with a literal
     * 'Z' suffix.
     */
    override fun getEndOfCurrentDayTimePlusDaysInString(daysOffset: Int): String {
        val currentDateTime = DateTime()
        val endofDay = currentDateTime
            .withHourOfDay(23)
            .withMinuteOfHour(59)
            .withSecondOfMinute(59)
            .withMillisOfSecond(999).millis + (daysOffset * 86400000L)
        return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").print(endofDay)
    }

    /**
     * Only input containing "T" is parsed. The part before it must be year-month-day, and the
     * result is day, short month and year with a trailing space. Input without "T", including an
     * empty string, returns an empty string.
     */
    override fun getExpirationTime(input: String): String {
        if (input.isNotEmpty() && input.contains("T")) {
            try {
                val date = input.substring(0, input.indexOf("T"))
                val expirationDateTime = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(date)
                return DateTimeFormat.forPattern("dd MMM yyyy ").print(DateTime(expirationDateTime.millis))
            } catch (ex: IllegalArgumentException) {
                // A badly formatted date is logged when a Firebase engine is present; other
                // throwables are swallowed.
                FirebaseEngineProvider.firebaseEngine?.log("Expiration time invalid format $input")
            } catch (ex: Throwable) {
            }
            return "'"
        }
        return ""
    }

    /**
     * Returns the hours left after whole days are removed, so 26 hours gives 2, not 26.
     */
    override fun getHoursAmountFromMillis(intervalMillis: Long, localize: (Int) -> String): String {
        val days = TimeUnit.MILLISECONDS.toDays(intervalMillis)
        val hoursLong = (TimeUnit.MILLISECONDS.toHours(intervalMillis - TimeUnit.DAYS.toMillis(days)))

        val hours = hoursLong.toInt()
        val mearningText = localize(hours).lowercase(Locale.ROOT)
        return "$hours $mearningText"
    }

    /**
     * Total whole hours, not capped at a day, then the leftover minutes: 5,400,000 ms gives "1"
     * and the hour label, a space, then "30" and the minute label. Zero parts are omitted.
     */
    override fun getHoursMinuteFromMillis(intervalMillis: Long, hoursNominative: String, minutesNominative: String): String {
        val hours = TimeUnit.MILLISECONDS.toHours(intervalMillis)
        val minutes = (TimeUnit.MILLISECONDS.toMinutes(intervalMillis - TimeUnit.HOURS.toMillis(hours)))
        var formattedInterval = ""

        if (hours != 0L) {
            formattedInterval += hours.toString() + hoursNominative + " "
        }

        if (minutes != 0L) {
            formattedInterval += minutes.toString() + minutesNominative
        }

        return formattedInterval
    }

    /**
     * Reads colon-separated fields from the left as hours, minutes and seconds: "01:02:03" gives
     * 3,723,000 ms, and "02:03" gives two hours and three minutes. Fields after the third are
     * ignored, and any non-numeric field makes the whole result 0.
     */
    override fun getMillisFromVideoTimeString(fullVideoDurationString: String): Long {

        return try {
            var millis = 0L
            val listOfSplit = fullVideoDurationString.split(":")

            listOfSplit.forEachIndexed { index, string ->
                when (index) {
                    0 -> {
                        millis += TimeUnit.HOURS.toMillis(string.intern().toLong())
                    }
                    1 -> {
                        millis += TimeUnit.MINUTES.toMillis(string.intern().toLong())
                    }
                    2 -> {
                        millis += TimeUnit.SECONDS.toMillis(string.intern().toLong())
                    }
                }
            }
            millis
        } catch (ex: Exception) {
            0L
        }
    }

    /**
     * Total whole minutes with the lowercased localized label; the Long is narrowed to Int.
     */
    override fun getMinutesAmountFromMillis(intervalMillis: Long, localize: (Int) -> String): String {
        val minutesLong = TimeUnit.MILLISECONDS.toMinutes(intervalMillis)
        val minutes = minutesLong.toInt()
        val mearningText = localize(minutes).lowercase(Locale.ROOT)
        return "$minutes $mearningText"
    }

    /**
     * Total whole minutes followed directly by the label, with no space.
     */
    override fun getMinutesFromMillis(intervalMillis: Long, minutesNominative: String): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(intervalMillis)
        return minutes.toString() + minutesNominative
    }

    /**
     * Counts 30-day months, so 65 days gives 2. Only the lowercased localized text is returned,
     * without the number.
     */
    override fun getMonthAmountFromMillis(intervalMillis: Long, localize: (Int) -> String): String {
        val days = TimeUnit.MILLISECONDS.toDays(intervalMillis).let {
            it / 30
        }
        val mearningText = localize(days.toInt()).lowercase(Locale.ROOT)
        return mearningText
    }

    /**
     * Always prints both parts, even when zero: 65 days gives "2" plus the month label, a space,
     * then "5" plus the day label.
     */
    override fun getMouthsDaysFromMillis(intervalMillis: Long, dayNominative: String, monthsNominative: String): String {
        val fullDays = TimeUnit.MILLISECONDS.toDays(intervalMillis)
        var formattedInterval = ""
        val mouth = fullDays / 30

        formattedInterval += mouth.toString() + monthsNominative + " "

        val days = fullDays - 30 * mouth
        formattedInterval += days.toString() + dayNominative
        return formattedInterval
    }

    /**
     * Null yields an empty string; otherwise the date is printed as day/month/year in the default
     * zone.
     */
    override fun getReleaseTime(date: Long?): String {
        return if (date != null) {
            DateTimeFormat.forPattern("dd/MM/yyyy").print(DateTime(date))
        } else {
            ""
        }
    }

    /**
     * Takes local midnight today, then moves it back daysOffset fixed 24-hour days.
     */
    override fun getStartOfCurrentDayTimeMinusDaysInMillisWithOfset(daysOffset: Int): Long {
        val miliseconsOfset = (daysOffset * 86400000L)
        return getStartOfDayInMillisUsingSystemDefaultZone(currentListDateMillis = (System.currentTimeMillis())) - miliseconsOfset
    }

    /**
     * Computes the same start of day minus the offset, printed in the default zone with a literal
     * 'Z'.
     */
    override fun getStartOfCurrentDayTimeMinusDaysInString(daysOffset: Int): String {
        val currentDateTime = DateTime()
        val startOfDay = currentDateTime
            .withHourOfDay(0)
            .withMinuteOfHour(0)
            .withSecondOfMinute(0)
            .withMillisOfSecond(0).millis - (daysOffset * 86400000L)
        return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").print(startOfDay)
    }

    /**
     * Now plus the given hours, with negative values going back, printed in the default zone with
     * a literal 'Z'.
     */
    override fun getTimeInStringWithAdditionalHours(hoursOffset: Int): String {
        val startOfDay = System.currentTimeMillis() +
                TimeUnit.HOURS.toMillis(hoursOffset.toLong())

        return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").print(startOfDay)
    }

    /**
     * DST savings are added unless the zone uses daylight saving and is outside it at the moment
     * of the call. For a zone with a raw offset of one hour and one hour of savings, the result is
     * 7,200,000 in summer and 3,600,000 in winter.
     */
    override fun getTimeZoneOffset(): Int {
        if (!TimeZone.getDefault().inDaylightTime(Date()) && TimeZone.getDefault().useDaylightTime()) {
            return TimeZone.getDefault().rawOffset
        }
        return TimeZone.getDefault().rawOffset + TimeZone.getDefault().dstSavings
    }

    /**
     * Counts 364-day years, so 400 days gives 1. Only the lowercased label is returned.
     */
    override fun getYearsAmountFromMillis(intervalMillis: Long, localize: (Int) -> String): String {
        val days = TimeUnit.MILLISECONDS.toDays(intervalMillis).let {
            it / 364
        }
        val mearningText = localize(days.toInt()).lowercase(Locale.ROOT)
        return mearningText
    }

    /**
     * Counts 364-day years, then the remaining days in 30-day months, dropping leftover days: 400
     * days gives year 1 and month 1 from the remaining 36 days. Both parts are always printed.
     */
    override fun getYearsMouthsFromMillis(intervalMillis: Long, yearsNominative: String, monthsNominative: String): String {
        val fullDays = TimeUnit.MILLISECONDS.toDays(intervalMillis)
        val year = fullDays.let {
            it / 364
        }
        val mouth = (fullDays - 364 * year) / 30
        var formattedInterval = ""

        formattedInterval += year.toString() + yearsNominative + " "

        formattedInterval += mouth.toString() + monthsNominative
        return formattedInterval
    }

    /**
     * Compares the local midnights of the given instant and of now, both in the default zone.
     */
    override fun isToday(currentListDateMillis: Long): Boolean {
        val nowDateTime = DateTime()
        val millisOfNow = LocalDate(nowDateTime.millis, nowDateTime.chronology).toDateTimeAtStartOfDay(nowDateTime.chronology.zone).millis
        return getStartOfDayInMillisUsingSystemDefaultZone(currentListDateMillis) == millisOfNow
    }

    /**
     * True when the local day of the given instant starts at the same millisecond as the local day
     * 24 hours from now.
     */
    override fun isTomorrow(currentListDateMillis: Long): Boolean {
        val nowDateTime = DateTime(currentListDateMillis)
        val millisOfTomorrow = LocalDate(nowDateTime.millis, nowDateTime.chronology).toDateTimeAtStartOfDay(nowDateTime.chronology.zone).millis
        return getStartOfDayInMillisUsingSystemDefaultZone((System.currentTimeMillis() + 86400000)) == millisOfTomorrow
    }

    /**
     * Shifts the date back 24 hours and checks whether that falls today; isYesterday below shifts
     * forward instead.
     */
    override fun isTomorrow(date: java.util.Date): Boolean {
        return DateUtils.isToday(date.time - 86400000)
    }

    override fun isYesterday(date: java.util.Date): Boolean {
        return DateUtils.isToday(date.time + 86400000)
    }

    /**
     * Parses year-month-day 'T' time text with a literal 'Z' in the default zone. With the flag
     * set, the current zone offset is added, for example 3,600,000 ms for an offset of one hour.
     * Any parse failure yields 0.
     */
    override fun parseFromStringToZDataFormat(dateStr: String, isNeedConvertToMillisInCurrentTimeZone: Boolean): Long {
        return try {
            var parseddateStr = 0L
            val offsets: Int = getTimeZoneOffset()
            parseddateStr = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").parseDateTime(dateStr).millis
            if (isNeedConvertToMillisInCurrentTimeZone) {
                parseddateStr += offsets
            }
            parseddateStr
        } catch (ex: Exception) {
            0L
        }
    }

    /**
     * Reads an HTTP-style date whose "GMT" suffix is a literal, so the fields are taken in the
     * default zone; the optional offset and the 0 on failure work as in
     * parseFromStringToZDataFormat.
     */
    override fun parseHttpDateFormat(dateStr: String, isNeedConvertToMillisInCurrentTimeZone: Boolean): Long {
        return try {
            var parseddateStr = 0L
            val offsets: Int = getTimeZoneOffset()
            parseddateStr = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'").parseDateTime(dateStr).millis
            if (isNeedConvertToMillisInCurrentTimeZone) {
                parseddateStr += offsets
            }
            parseddateStr
        } catch (ex: Exception) {
            0L
        }
    }

    /**
     * Adds the current zone offset to the instant and prints it in the default zone with a literal
     * 'Z'; any exception yields an empty string.
     */
    override fun programmeTimeFromMillis(millis: Long): String {
        return try {
            val dateTime = DateTime(millis + getTimeZoneOffset())
            return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").print(dateTime)
        } catch (ex: Exception) {
            ""
        }
    }

    /**
     * Null input or a parse failure returns null rather than 0, unlike
     * parseFromStringToZDataFormat; on success the zone offset is always added.
     */
    override fun programmeTimeFromString(programmeTimeString: String?): Long? {
        programmeTimeString ?: return null

        val millis = try {
            val offsets: Int = getTimeZoneOffset()

            val parsedDate = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").parseDateTime(programmeTimeString)
            parsedDate.millis + offsets
        } catch (ex: Exception) {
            return null
        }

        return millis
    }

    /**
     * Returns the value unchanged.
     */
    override fun resetTimeZoneOffset(longProgrammeTime: Long): Long {
        return longProgrammeTime
    }

    /**
     * Parses with the given pattern in timeZone; a mismatch throws ParseException to the caller.
     */
    override fun toDate(date: String, dateFormat: String, timeZone: TimeZone): java.util.Date? {
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
        sdf.timeZone = timeZone
        return sdf.parse(date)
    }

    /**
     * Returns local midnight in the default zone. The Joda LocalDate route gives the first valid
     * instant of the day; if it throws, the fallback sets hour, minute, second and millisecond to
     * zero on the same DateTime.
     */
    fun getStartOfDayInMillisUsingSystemDefaultZone(currentListDateMillis: Long): Long {
        val dt = DateTime(currentListDateMillis)

        try {
            return LocalDate(dt.millis, dt.chronology).toDateTimeAtStartOfDay(dt.chronology.zone).millis
        } catch (ex: Exception) {
            return dt
                .withHourOfDay(0)
                .withMinuteOfHour(0)
                .withSecondOfMinute(0)
                .withMillisOfSecond(0).millis
        }
    }
}
