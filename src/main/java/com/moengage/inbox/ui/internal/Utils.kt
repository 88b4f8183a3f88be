/*
 * Formats an inbox timestamp for display and returns an empty string on any failure.
 */
package com.moengage.inbox.ui.internal

import android.text.format.DateFormat
import com.moengage.core.internal.logger.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Dates from a year earlier than the current one come out as unpadded month/day/year, so
 * 2021-03-05T10:00:00 gives 3/5/2021. Dates in the current or a later year give the short month
 * name and a two-digit day, such as Mar 05. Parsing uses the default time zone.
 */
fun getDate(dateStr: String): String {
    try {
        val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(dateStr)
        if (date != null) {
            val calendar = Calendar.getInstance()
            calendar.time = date
            val year = calendar.get(Calendar.YEAR)
            if (Calendar.getInstance().get(Calendar.YEAR) > year) {
                // Calendar.MONTH is zero-based.
                return String.format("%d/%d/%d", calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR))
            }
            val day = DateFormat.format("dd", date) as String
            return String.format("%s %s", DateFormat.format("MMM", date), day)
        }
        return ""
    } catch (e: Exception) {
        // A parse error or any other exception is logged, and the function returns an empty
        // string.
        Logger.print(1, e) { GetDateLogMessage() }
        return ""
    }
}
