/*
 * Declares the date and time operations the codebase reaches through DateFormatUtilsProvider:
 * turning epoch seconds, milliseconds and server date strings into display text and back, checking
 * day boundaries, and building duration labels. Kotlin does not let an overriding member restate
 * default arguments, so the defaults written here (mostly TimeZone.getDefault(), UTC for toDate)
 * are the ones Kotlin callers get from any implementation. Java callers get no defaults, since no
 * overloads are generated.
 */
package com.tordanor.android.base_core.utils.date_format

import java.text.ParseException
import java.util.Date
import java.util.TimeZone

/**
 * An implementation is installed through DateFormatUtilsProvider.initialize; until that call,
 * DateFormatUtilsStub answers.
 */
interface DateFormatUtils {

    fun getTimeInStringWithAdditionalHours(hours: Int): String

    fun getDatePart(dateInSeconds: Long): Long

    fun getDateEpgStartPart(dateInSeconds: Long): Long

    fun getTimeZoneOffset(): Int

    fun formatMillisToMillisOfStartDay(date: Long): Long

    @Throws(ParseException::class)
    fun fromDateToTimeZoneDate(date: String, timeZone: TimeZone = TimeZone.getDefault()): String

    @Throws(ParseException::class)
    fun fromDateToTimeZoneDateAMPM(date: String, timeZone: TimeZone = TimeZone.getDefault()): String

    /**
     * By default this reads ANNOUNCEMENT_SERVER_DATE_FORMAT ("yyyy-MM-dd'T'HH:mm:ss", no offset
     * field) as UTC, unlike the other members here, whose zone defaults to the JVM default; the
     * result is nullable and ParseException may also be thrown.
     */
    @Throws(ParseException::class)
    fun toDate(date: String, dateFormat: String = ANNOUNCEMENT_SERVER_DATE_FORMAT, timeZone: TimeZone = TimeZone.getTimeZone("UTC")): Date?

    fun formatTo(date: Date, dateFormat: String, timeZone: TimeZone = TimeZone.getDefault()): String

    fun fromDateToTimeZoneShortDate(date: String, timeZone: TimeZone = TimeZone.getDefault()): String

    fun fromDateToTimeZoneShortDateBirthDate(date: String, timeZone: TimeZone = TimeZone.getDefault()): String

    /**
     * Unlike its sibling string converters this returns String?, so callers must handle null.
     */
    fun fromDateForAppsFlyer(date: String, timeZone: TimeZone = TimeZone.getDefault()): String?

    fun formLeftTimeWithHoursMinuteFormat(leftMillis: Long, days: Int, hours: Int, minutes: Int): String

    fun getCurrentTime(): String

    fun getCurrentTimeShort(): String

    fun getCurrentTimeMillis(): Long

    fun parseFromStringToZDataFormat(value: String, forceLocalTimeZone: Boolean = false): Long

    fun parseHttpDateFormat(value: String, forceLocalTimeZone: Boolean = false): Long

    fun getExpirationTime(dateMillis: String): String

    /**
     * isTomorrow is overloaded: this one takes epoch seconds, the next a Date, and Kotlin picks by
     * argument type.
     */
    fun isTomorrow(lastUpdateTimeSec: Long): Boolean

    fun isTomorrow(lastUpdateTime: Date): Boolean

    fun isYesterday(lastUpdateTime: Date): Boolean

    fun isToday(date: Long): Boolean

    /**
     * The five …AmountFromMillis members share one shape: a Long amount, a lambda turning an Int
     * count into text, and a nullable result.
     */
    fun getDaysAmountFromMillis(days: Long, daysFormatter: (Int) -> String): String?

    fun getHoursAmountFromMillis(hours: Long, hoursFormatter: (Int) -> String): String?

    fun getMinutesAmountFromMillis(minutes: Long, minutesFormatter: (Int) -> String): String?

    fun getMonthAmountFromMillis(months: Long, monthsFormatter: (Int) -> String): String?

    fun getYearsAmountFromMillis(years: Long, yearsFormatter: (Int) -> String): String?

    fun formatSecondsToMillis(seconds: Int): Long

    fun getDayHoursFromMillis(timeInMillis: Long, daysSymbol: String, hoursSymbol: String): String?

    fun getYearsMouthsFromMillis(timeInMillis: Long, yearsSymbol: String, monthSymbol: String): String?

    fun getMouthsDaysFromMillis(timeInMillis: Long, monthSymbol: String, daysSymbol: String): String?

    fun getMinutesFromMillis(timeInMillis: Long, minutesSymbol: String): String?

    fun formEpgHeaderDateString(startMillis: Long): String

    fun formEpgHeaderDateStringFullMonth(startMillis: Long): String

    fun formTimeString(startMillis: Long): String

    fun formTimeStringStableLocale(startMillis: Long): String

    fun formProgrammeTimeString(startMillis: Long, endMillis: Long): String

    fun formProgrammeTimeSimplyStartOrEnd(startMillis: Long): String

    fun programmeTimeFromString(timeValue: String?): Long?

    fun programmeTimeFromMillis(millis: Long): String

    /**
     * isShortFormatUsed and needEclipsedGroup have defaults but the parameters between them do
     * not, so a Kotlin caller that leaves out isShortFormatUsed must pass the later arguments by
     * name.
     */
    fun formVideoTimeStringByDuration(
        durationInMillis: Long,
        isShortFormatUsed: Boolean = true,
        labelSeparator: String,
        isSecondVisible: Boolean,
        isFullHourVisible: Boolean,
        isShortLabelUsed: Boolean,
        needEclipsedGroup: Boolean = false
    ): String

    /**
     * The default pattern is the same text as MOENGAGE_DATE_FORMAT.
     */
    fun convertLongToTime(timeStamp: Long, format: String = "dd/MM/yyyy HH:mm:ss a"): String

    fun formSimpleTime(millis: Long): String

    fun formSimpleDate(millis: Long): String

    fun formSimpleDateForAnalytic(millis: Long): String

    /**
     * The labels default to "H" and "m"; formServerVodLengthToDoganStyle adds ss = "s", and its
     * showSeconds has no default, so it must be passed by name when the labels keep their
     * defaults.
     */
    fun formContinueWatchingLengthTime(input: String?, hs: String = "H", ms: String = "m"): String

    fun formServerVodLengthToDoganStyle(
        input: String?,
        hs: String = "H",
        ms: String = "m",
        ss: String = "s",
        showSeconds: Boolean
    ): String

    fun getHoursMinuteFromMillis(timeInMillis: Long, hoursSymbol: String, minutesSymbol: String): String

    fun formatMillisToIsoFormatPT(millis: Long): String

    fun getReleaseTime(millis: Long?): String

    fun formatMillisToHourMonthDayYear(millis: Long): String

    fun formatMillisToHourDayMonthYear(millis: Long): String

    fun formatMillisToClockTime(millis: Long): String

    fun formatMillisToClockTimeWithSeconds(millis: Long): String

    fun formatMillisToDayNumber(millis: Long): String

    fun formatMillisToDayShortMonthYear(millis: Long): String

    fun formatMillisToMonthDayYear(millis: Long): String

    fun formatMillisToDayMonth(millis: Long): String

    fun formatMillisToMonthDayOfWeekDay(millis: Long): String

    /**
     * Only isTodayVisible has a default (true); the other five arguments are required.
     */
    fun formatMillisToDayOfWeekDayMonth(millis: Long, isFullDateFormat: Boolean, textDateFormat: String, textDateFormatShort: String, textDateToday: String, isTodayVisible: Boolean = true): String

    fun formatMillisToDayOfWeekDayMonthSimple(millis: Long, textDateFormat: String): String

    fun getMillisFromVideoTimeString(duringString: String): Long

    fun resetTimeZoneOffset(fromTimeZoneOffset: Long): Long

    fun getEndOfCurrentDayTimePlusDaysInMillisWithOfset(days: Int): Long

    fun getStartOfCurrentDayTimeMinusDaysInMillisWithOfset(days: Int): Long

    fun getEndOfCurrentDayTimePlusDaysInString(days: Int): String

    fun getStartOfCurrentDayTimeMinusDaysInString(days: Int): String

    fun formDayForCatchupsInterval(days: Int, millis: Long): Long

    fun is24TimeFormat(): Boolean
}
