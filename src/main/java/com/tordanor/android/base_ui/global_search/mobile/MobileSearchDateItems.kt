/*
 * Renders the date pieces of the mobile search results. MobileSearchDateCardContent centres a
 * one-line label built by formatMillisToDayOfWeekDayMonthSimple, which also gets the translated
 * "today" string. MobileSearchDateHeader formats the header date with
 * formEpgHeaderDateStringFullMonth. It adds a "today" or "tomorrow" prefix when that formatted
 * text equals the one for the current time or for the current time plus one day.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B24Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

@Composable
fun ColumnScope.MobileSearchDateCardContent(value: Long) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = appDimens.value16dp),
        contentAlignment = Alignment.Center
    ) {
        // The translated "today" string goes in as textDateFormat; color null leaves the colour
        // choice to TextLabel1B16Bold.
        TextLabel1B16Bold(
            text = DateFormatUtilsProvider.utils.formatMillisToDayOfWeekDayMonthSimple(
                millis = value,
                textDateFormat = LocalAppLocalizator.current.engine.translateById(id = R.string.today)
            ),
            color = null,
            maxLines = 1,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun LazyItemScope.MobileSearchDateHeader(value: Long) {
    Box(
        modifier = Modifier
            .height(appDimens.value56dp)
            .padding(start = appDimens.value16dp, bottom = appDimens.value8dp)
    ) {
        val context = LocalContext.current
        // Remembered without keys, so both titles stay fixed for the life of this item.
        val todayTitle = remember { localizator(R.string.today) }
        val tomorrowTitle = remember { localizator(R.string.tomorrow) }
        // Prefixes the date with "today" / "tomorrow" when the header date matches
        val dateLabel = remember(value) {
            val todayNumber = DateFormatUtilsProvider.utils.formEpgHeaderDateStringFullMonth(System.currentTimeMillis())
            val dayNumber = DateFormatUtilsProvider.utils.formEpgHeaderDateStringFullMonth(value)
            // 86400000 ms is 24 hours. For example, if now is the 5th at 23:00, the 6th's header
            // formats equal to this and gets the tomorrow prefix.
            val tomorrowNumber = DateFormatUtilsProvider.utils
                .formEpgHeaderDateStringFullMonth(System.currentTimeMillis() + 86400000L)
            // The formatted header dates (day and month) are compared, and today takes
            // precedence over tomorrow.
            when {
                todayNumber == dayNumber ->
                    "$todayTitle, ${DateFormatUtilsProvider.utils.formEpgHeaderDateStringFullMonth(value)}"
                dayNumber == tomorrowNumber ->
                    "$tomorrowTitle, ${DateFormatUtilsProvider.utils.formEpgHeaderDateStringFullMonth(value)}"
                else -> DateFormatUtilsProvider.utils.formEpgHeaderDateStringFullMonth(value)
            }
        }
        // Anchored bottom-start inside the fixed 56dp box, so the 8dp bottom padding sets the gap
        // below the title.
        TextTitle1B24Bold(
            modifier = Modifier.align(alignment = Alignment.BottomStart),
            text = dateLabel,
            color = appColors.textAndIcons.primary
        )
    }
}
