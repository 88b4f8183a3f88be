/*
 * Implements DateFormatUtils with fixed results, so code that needs the interface can run without
 * any real date or time formatting. Every String-returning member gives the empty string, even
 * those declared String?. Every Boolean member gives false, and toDate gives null. Every Long or
 * Int member gives 0, apart from getCurrentTimeMillis, which reads the system clock. No member
 * reads its arguments, and the class keeps no state, so calls may come in any order and give the
 * same answers each time.
 */
package com.tordanor.android.base_core.utils.date_format

import java.util.Date
import java.util.TimeZone

/**
 * Has no fields or constructor arguments, so all instances behave the same and one can be shared.
 */
class DateFormatUtilsStub : DateFormatUtils {
    override fun convertLongToTime(timeMillis: Long, dateFormat: String): String = ""

    /**
     * Gives the empty string whether length is null or not, and the hour and minute tags never
     * appear in it.
     */
    override fun formContinueWatchingLengthTime(length: String?, hourTag: String, minutesTag: String): String = ""

    override fun formEpgHeaderDateString(millis: Long): String = ""

    override fun formEpgHeaderDateStringFullMonth(millis: Long): String = ""

    override fun formLeftTimeWithHoursMinuteFormat(millis: Long, hours: Int, minutes: Int, seconds: Int): String = ""

    override fun formProgrammeTimeSimplyStartOrEnd(millis: Long): String = ""

    override fun formProgrammeTimeString(startMillis: Long, endMillis: Long): String = ""

    /**
     * No parsing of length happens, so even a malformed length string returns the empty string
     * instead of throwing.
     */
    override fun formServerVodLengthToDoganStyle(
        length: String?,
        hourTag: String,
        minutesTag: String,
        secondsTag: String,
        withHours: Boolean
    ): String = ""

    override fun formSimpleDate(millis: Long): String = ""

    override fun formSimpleDateForAnalytic(millis: Long): String = ""

    override fun formSimpleTime(millis: Long): String = ""

    override fun formTimeString(millis: Long): String = ""

    override fun formTimeStringStableLocale(millis: Long): String = ""

    /**
     * All seven arguments are ignored: a durationMillis of 3600000 with every flag true still
     * yields the empty string.
     */
    override fun formVideoTimeStringByDuration(
        durationMillis: Long,
        withDays: Boolean,
        divider: String,
        withHours: Boolean,
        withMinutes: Boolean,
        withSeconds: Boolean,
        withMillis: Boolean
    ): String = ""

    override fun formatMillisToClockTime(millis: Long): String = ""

    override fun formatMillisToClockTimeWithSeconds(millis: Long): String = ""

    override fun formatMillisToDayMonth(millis: Long): String = ""

    override fun formatMillisToDayNumber(millis: Long): String = ""

    /**
     * The today, yesterday and tomorrow labels are never returned, even when relative is true.
     */
    override fun formatMillisToDayOfWeekDayMonth(
        millis: Long,
        relative: Boolean,
        today: String,
        yesterday: String,
        tomorrow: String,
        withYear: Boolean
    ): String = ""

    override fun formatMillisToDayOfWeekDayMonthSimple(millis: Long, today: String): String = ""

    override fun formatMillisToDayShortMonthYear(millis: Long): String = ""

    override fun formatMillisToHourDayMonthYear(millis: Long): String = ""

    override fun formatMillisToHourMonthDayYear(millis: Long): String = ""

    override fun formatMillisToIsoFormatPT(millis: Long): String = ""

    override fun formatMillisToMonthDayOfWeekDay(millis: Long): String = ""

    override fun formatMillisToMonthDayYear(millis: Long): String = ""


    override fun formatTo(date: Date, dateFormat: String, timeZone: TimeZone): String = ""

    override fun fromDateForAppsFlyer(date: String, timeZone: TimeZone): String = ""

    override fun fromDateToTimeZoneDate(date: String, timeZone: TimeZone): String = ""

    override fun fromDateToTimeZoneDateAMPM(date: String, timeZone: TimeZone): String = ""

    override fun fromDateToTimeZoneShortDate(date: String, timeZone: TimeZone): String = ""

    override fun fromDateToTimeZoneShortDateBirthDate(date: String, timeZone: TimeZone): String = ""


    override fun getCurrentTime(): String = ""

    /**
     * Reads the system clock, unlike every other member here. Elapsed times computed from it
     * therefore change between calls, while getCurrentTime and getCurrentTimeShort stay empty.
     */
    override fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    override fun getCurrentTimeShort(): String = ""

    /**
     * Declared nullable but gives the empty string, so a caller's null branch is never taken.
     */
    override fun getDayHoursFromMillis(millis: Long, dayMarker: String, hourMarker: String): String? = ""

    /**
     * The localize lambda is never called, so a callback passed by a caller has no effect here.
     */
    override fun getDaysAmountFromMillis(millis: Long, localize: (Int) -> String): String? = ""

    override fun getEndOfCurrentDayTimePlusDaysInString(days: Int): String = ""

    override fun getExpirationTime(dateMillis: String): String = ""

    override fun getHoursAmountFromMillis(millis: Long, localize: (Int) -> String): String? = ""

    override fun getHoursMinuteFromMillis(millis: Long, hourMarker: String, minuteMarker: String): String = ""

    override fun getMinutesAmountFromMillis(millis: Long, localize: (Int) -> String): String? = ""

    override fun getMinutesFromMillis(millis: Long, minuteMarker: String): String? = ""

    override fun getMonthAmountFromMillis(millis: Long, localize: (Int) -> String): String? = ""

    override fun getMouthsDaysFromMillis(millis: Long, dayMarker: String, monthMarker: String): String? = ""

    override fun getReleaseTime(releaseMillis: Long?): String = ""

    override fun getStartOfCurrentDayTimeMinusDaysInString(days: Int): String = ""

    override fun getTimeInStringWithAdditionalHours(hours: Int): String = ""

    override fun getYearsAmountFromMillis(millis: Long, localize: (Int) -> String): String? = ""

    override fun getYearsMouthsFromMillis(millis: Long, yearsMarker: String, monthMarker: String): String? = ""

    override fun isTomorrow(millis: Long): Boolean = false

    override fun programmeTimeFromMillis(millis: Long): String = ""

    /**
     * Gives 0 rather than null, so a caller checking for null gets epoch zero as the parsed time
     * instead.
     */
    override fun programmeTimeFromString(time: String?): Long? = 0

    /**
     * Of the members declared nullable here, this is the only one that returns null.
     */
    override fun toDate(date: String, dateFormat: String, timeZone: TimeZone): Date? = null


    /**
     * Both day checks on Date give false, and so does isToday for millis.
     */
    override fun isTomorrow(lastUpdateTime: Date): Boolean = false

    override fun isYesterday(lastUpdateTime: Date): Boolean = false


    override fun formDayForCatchupsInterval(days: Int, millis: Long): Long = 0

    override fun formatMillisToMillisOfStartDay(millis: Long): Long = 0

    override fun formatSecondsToMillis(seconds: Int): Long = 0

    override fun getDateEpgStartPart(millis: Long): Long = 0

    override fun getDatePart(millis: Long): Long = 0

    override fun getEndOfCurrentDayTimePlusDaysInMillisWithOfset(days: Int): Long = 0

    override fun getMillisFromVideoTimeString(duringString: String): Long = 0

    override fun getStartOfCurrentDayTimeMinusDaysInMillisWithOfset(days: Int): Long = 0

    override fun getTimeZoneOffset(): Int = 0

    override fun is24TimeFormat(): Boolean = false

    override fun isToday(millis: Long): Boolean = false

    override fun parseFromStringToZDataFormat(value: String, withTimeZone: Boolean): Long = 0

    /**
     * isLenient is ignored, and any dateStr, readable or not, gives 0 without throwing.
     */
    override fun parseHttpDateFormat(dateStr: String, isLenient: Boolean): Long = 0

    /**
     * Gives 0 rather than the input, so millis of 5000 comes back as 0.
     */
    override fun resetTimeZoneOffset(millis: Long): Long = 0
}
