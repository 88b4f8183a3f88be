/*
 * Shared millisecond durations and date/time pattern strings; @file:JvmName exposes them to Java
 * as static members of DateFormatUtilsKt. Each duration builds on the ones before it, so ONE_YEAR
 * follows from ONE_MONTH and ONE_DAY.
 */
@file:JvmName("DateFormatUtilsKt")

package com.tordanor.android.base_core.utils.date_format

// second presented as millisecond format
const val ONE_SECOND = 1000L

const val ONE_MINUTE = 60_000L

// hour presented as millisecond format
const val ONE_HOUR = 3600_000L

const val ONE_DAY = 86400_000L
/**
 * A fixed 30-day month: 30 × 86,400,000 = 2,592,000,000 ms; ONE_YEAR is 12 of these, 360 days or
 * 31,104,000,000 ms.
 */
const val ONE_MONTH = ONE_DAY * 30
const val ONE_YEAR = ONE_MONTH * 12


const val H = "h"

/**
 * The quoted 'Z' is literal text, so no offset is read or written; the formatter's time zone
 * decides what the fields mean.
 */
const val Z_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
const val APPSFLYER_DATE_FORMAT = "dd/MM/yyyy HH:mm:ss"
const val HTTP_STANDARD_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss 'GMT'"
const val EXPIRATION_DATE_FORMAT = "yyyy-MM-dd"
const val MOENGAGE_DATE_FORMAT_SHORT = "dd/MM/yyyy"
const val MOENGAGE_DATE_FORMAT_BIRTH_DATE = "yyyy-MM-dd"
const val Z_DATE_FORMAT_FOR_EPG_REQ = "yyyy-MM-dd'T'HH:mm:ss'Z'"

const val ANNOUNCEMENT_SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

/**
 * Two %s slots: "10:00" and "11:30" give "10:00 - 11:30".
 */
const val PROGRAMME_TIME_PERIOD = "%s - %s"
const val RELEASE_DATE_SLASH_FORMAT = "dd/MM/yyyy"
const val LABEL_FOR_HOUR_PLACE = "LABEL_FOR_HOUR_PLACE"
const val LABEL_FOR_AM_PM_MARKER = "LABEL_FOR_AM_PM_MARKER"

/**
 * These four patterns contain the literal token names, so they cannot serve as patterns until
 * those tokens are replaced with real pattern letters.
 */
const val PROGRAMME_TIME_FORMAT = LABEL_FOR_HOUR_PLACE + ":mm " + LABEL_FOR_AM_PM_MARKER
const val NEW_TIME_FORMAT = LABEL_FOR_HOUR_PLACE + ":mm " + LABEL_FOR_AM_PM_MARKER
const val NEW_TIME_WITH_SECONDS_FORMAT = LABEL_FOR_HOUR_PLACE + ":mm:ss " + LABEL_FOR_AM_PM_MARKER
const val CLOCK_TIME_FORMAT = LABEL_FOR_HOUR_PLACE + ":mm" + LABEL_FOR_AM_PM_MARKER
const val HOUR_MONTH_AND_DAY_YEAR_FORMAT = LABEL_FOR_HOUR_PLACE + ":mm" + LABEL_FOR_AM_PM_MARKER + ", MMM dd, yyyy"
const val DAY_AND_MONTH_FORMAT = "dd MMM"
const val MONTH_AND_DAY_YEAR_FORMAT = "MMM dd, yyyy"
const val DAY_AND_MONTH_FULL_FORMAT = "dd MMMM"
const val DATE_MONTH_DAY_OF_WEEK_DAY = "dd MMM, EEEE"
const val DAY_OF_WEEK_DAY_MONTH = "EEEE, dd MMM"
const val DAY_OF_WEEK_DAY_MONTH_SHORT = "EEE, dd MMM "

const val MONTH_AND_DAY_FORMAT = "MMM dd"
const val HOUR_IN_AM_PM_FORMAT = "hh"
const val AM_PM_FORMAT_MARKER = "a"
const val HOUR_IN_DAY_FORMAT = "HH"
const val DAY_FORMAT = "dd"
const val PROGRAMME_DATE_FORMAT = "dd MMM yyyy "
const val DAY_SHORT_MONTH_YEAR_FORMAT = "dd MMM yyyy"

const val MOENGAGE_DATE_FORMAT = "dd/MM/yyyy HH:mm:ss a"
const val DAYS_IN_YEAR = 364

const val MOENGAGE_DATE_FORMAT_AM_PM = "dd MM yyyy, HH:mm:ss a"
const val SIMPLE_TIME_FORMAT = "hh:mm aa"
const val SIMPLE_DATE_TIME_FORMAT = "yyyy.MM.dd hh:mm aa"
const val SIMPLE_DATE_TIME_FORMAT_ANALYTIC = "yyyy-MM-dd HH:mm:ss"

/**
 * 14 × 86,400,000 = 1,209,600,000 ms.
 */
const val CATCHUP_RANGE = 14 * ONE_DAY
