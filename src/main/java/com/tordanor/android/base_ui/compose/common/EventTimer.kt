/*
 * Drives the live event countdown: formCounterValue turns the two backend timestamps into padded
 * day, hour, minute and second strings plus started and ended flags. Three composables (set-top
 * box, tablet, phone) each keep those values in a remembered state, which is handed with the
 * running-state callback to a per-variant loop that LaunchedEffect starts. Each variant stays
 * hidden while the state is null, while the event has started, or while 100 days or more remain.
 * Each lays out one column per unit, a value over a plural unit name chosen from that value. Only
 * the set-top box variant shows seconds and sizes its units by measuring a sample; tablet and
 * phone use fixed widths.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Regular
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The live event countdown at this moment: the time left until startTime as two-digit units, and
 * whether the event has started and ended. Both times are the backend's UTC timestamps.
 */
fun formCounterValue(startTime: String, endTime: String): CounterValues {
    // The clock is read once per call, so each result is a snapshot and a running countdown must
    // call this again to tick.
    val now = System.currentTimeMillis()
    // Both timestamps go through the same parser and are compared with the clock's epoch
    // milliseconds, so the parser's results must be epoch milliseconds.
    val start = DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(startTime, true)
    val end = DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(endTime, true)
    // Once start has passed, left is clamped to 0, so every unit reads "00" instead of going
    // negative.
    val left = (start - now).coerceAtLeast(0L)
    // Days are not wrapped, so 123 days format as "123" and isLessThan100days lets the screens
    // hide that counter. Example: 90,061,000 ms left gives 1 day, 25 hours % 24 = 1, 1501 minutes
    // % 60 = 1 and 90,061 seconds % 60 = 1, so every unit is "01".
    val days = TimeUnit.MILLISECONDS.toDays(left)
    return CounterValues(
        days = twoDigits(days),
        hours = twoDigits(TimeUnit.MILLISECONDS.toHours(left) % 24),
        minutes = twoDigits(TimeUnit.MILLISECONDS.toMinutes(left) % 60),
        seconds = twoDigits(TimeUnit.MILLISECONDS.toSeconds(left) % 60),
        isStarted = now >= start,
        isEnded = now >= end,
        isLessThan100days = days < 100,
    )
}

/**
 * Pads to at least two digits without cutting longer values; Locale.ROOT keeps the digits ASCII
 * whatever the device locale.
 */
private fun twoDigits(value: Long): String = String.format(Locale.ROOT, "%02d", value)

/**
 * The countdown to a live event on the set-top box: days, hours, minutes and seconds, shown until
 * the event starts. onRunningStateHandledLambda hears whether the event is running.
 */
@Composable
fun LiveEventsCounter(startDate: String, modifier: Modifier, onRunningStateHandledLambda: (Boolean) -> Unit, endDate: String) {
    // Starts as null, which isCounting treats as hidden, so nothing shows until the loop supplies
    // a first value.
    val state = remember { mutableStateOf<CounterValues?>(null) }
    // Keyed on both dates: a new date cancels the running loop and starts a fresh one on the same
    // state, and the loop is cancelled when this composable leaves the composition.
    LaunchedEffect(startDate, endDate) { liveEventsCounterLoop(startDate, endDate, onRunningStateHandledLambda, state) }
    // The counter animates out by itself once the event starts, without the caller removing it.
    AnimatedVisibility(visible = state.isCounting(), modifier = modifier) {
        // Every unit gets the sample's unconstrained width, so all units are equally wide and the
        // row does not shift as digits change.
        MeasureUnconstrainedViewWidth(viewToMeasure = { EventTimerWidthSample() }) { itemWidth ->
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val string = LocalAppLocalizator.current.engine.translateById(R.string.event_starts_in)
                    StbTextCaption1Regular(
                        maxLines = 1, color = appColors.textAndIcons.secondary, text = string
                    )
                    Spacer(
                        modifier = Modifier.height(appDimens.value8dp)
                    )
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // An empty value shown for a null state also makes the unit label use the
                        // plural form for 0.
                        val days = (state.value as CounterValues?)?.days ?: ""
                        LiveEventsCounterValueComponent(itemWidth, R.plurals.day, days)
                        Spacer(
                            modifier = Modifier.width(appDimens.value16dp)
                        )
                        val hours = (state.value as CounterValues?)?.hours ?: ""
                        LiveEventsCounterValueComponent(itemWidth, R.plurals.hour, hours)
                        Spacer(
                            modifier = Modifier.width(appDimens.value16dp)
                        )
                        val minutes = (state.value as CounterValues?)?.minutes ?: ""
                        LiveEventsCounterValueComponent(itemWidth, R.plurals.minute, minutes)
                        Spacer(
                            modifier = Modifier.width(appDimens.value16dp)
                        )
                        val seconds = (state.value as CounterValues?)?.seconds ?: ""
                        LiveEventsCounterValueComponent(itemWidth, R.plurals.second, seconds)
                    }
                }
        }
    }
}

/** The countdown to a live event on tablets: days, hours and minutes. */
@Composable
fun MobileLiveEventsCounterTablet(startDate: String, modifier: Modifier, onRunningStateHandledLambda: (Boolean) -> Unit, endDate: String) {
    val state = remember { mutableStateOf<CounterValues?>(null) }
    LaunchedEffect(startDate, endDate) { mobileLiveEventsCounterTabletLoop(startDate, endDate, onRunningStateHandledLambda, state) }
    AnimatedVisibility(visible = state.isCounting(), modifier = modifier) {
                val arrangement = Arrangement.Top
                Column(
                    verticalArrangement = arrangement,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // A null state value or a null field shows an empty string.
                        val days = (state.value as CounterValues?)?.days ?: ""
                        // Tablet units use a fixed 141dp width instead of a measured one, and this
                        // variant has no seconds unit.
                        TabletLiveEventsCounterValueComponent(appDimens.value141dp, R.plurals.day, days)
                        Spacer(
                            modifier = Modifier.width(appDimens.value16dp)
                        )
                        val hours = (state.value as CounterValues?)?.hours ?: ""
                        TabletLiveEventsCounterValueComponent(appDimens.value141dp, R.plurals.hour, hours)
                        Spacer(
                            modifier = Modifier.width(appDimens.value16dp)
                        )
                        val minutes = (state.value as CounterValues?)?.minutes ?: ""
                        TabletLiveEventsCounterValueComponent(appDimens.value141dp, R.plurals.minute, minutes)
                    }
                }
    }
}

/** The countdown to a live event on phones: days, hours and minutes. */
@Composable
fun MobileLiveEventsCounter(startDate: String, modifier: Modifier, onRunningStateHandledLambda: (Boolean) -> Unit, endDate: String) {
    val state = remember { mutableStateOf<CounterValues?>(null) }
    LaunchedEffect(startDate, endDate) { mobileLiveEventsCounterLoop(startDate, endDate, onRunningStateHandledLambda, state) }
    AnimatedVisibility(visible = state.isCounting(), modifier = modifier) {
                val arrangement = Arrangement.Top
                Column(
                    verticalArrangement = arrangement,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        val days = (state.value as CounterValues?)?.days ?: ""
                        // Phone units use a fixed 92dp width, with no seconds unit.
                        MobileLiveEventsCounterValueComponent(appDimens.value92dp, R.plurals.day, days)
                        Spacer(
                            modifier = Modifier.width(appDimens.value16dp)
                        )
                        val hours = (state.value as CounterValues?)?.hours ?: ""
                        MobileLiveEventsCounterValueComponent(appDimens.value92dp, R.plurals.hour, hours)
                        Spacer(
                            modifier = Modifier.width(appDimens.value16dp)
                        )
                        val minutes = (state.value as CounterValues?)?.minutes ?: ""
                        MobileLiveEventsCounterValueComponent(appDimens.value92dp, R.plurals.minute, minutes)
                    }
                }
    }
}

/** The counter shows while the event has not started and its days fit in two digits. */
private fun State<CounterValues?>.isCounting(): Boolean = value.let { it != null && !it.isStarted && it.isLessThan100days }

/**
 * Measures viewToMeasure without constraints and composes content with that width, so that every
 * unit of a counter is as wide as the widest two-digit value.
 */
@Composable
fun MeasureUnconstrainedViewWidth(viewToMeasure: @Composable () -> Unit, content: @Composable (Dp) -> Unit) {
    // The sample is composed in its own slot and measured with Constraints(), which are unbounded,
    // so its natural width is taken; a sample that emits nothing gives 0.
    SubcomposeLayout { constraints ->
        val measuredWidth = subcompose("viewToMeasure", viewToMeasure).maxOfOrNull { it.measure(Constraints()).width } ?: 0
        // Content is measured with the parent's constraints. The layout takes the largest width
        // and height among the pieces, and every piece is placed at the top-left corner.
        val placeables = subcompose("content") { content(measuredWidth.toDp()) }.map { it.measure(constraints) }
        layout(placeables.maxOfOrNull { it.width } ?: 0, placeables.maxOfOrNull { it.height } ?: 0) {
            placeables.forEach { it.place(0, 0) }
        }
    }
}

/** One unit of the set-top box counter: the two-digit value over its localized unit name. */
@Composable
fun LiveEventsCounterValueComponent(width: Dp, unitId: Int, value: String) {
    Column(modifier = Modifier.width(width), horizontalAlignment = Alignment.CenterHorizontally) {
        StbTextTitle0_1Bold(text = value, color = appColors.textAndIcons.primary, align = TextAlign.Center)
        // toIntOrNull turns "05" into 5 to pick the plural; an empty or non-numeric value falls
        // back to 0.
        StbTextCaption1Regular(text = localizator(unitId, value.toIntOrNull() ?: 0), color = appColors.textAndIcons.secondary, maxLines = 1)
    }
}

/** One unit of the tablet counter. */
@Composable
fun TabletLiveEventsCounterValueComponent(width: Dp, unitId: Int, value: String) {
    CounterValueComponent(width, unitId, value, MaterialTheme.typography.displaySmall)
}

/** One unit of the phone counter. */
@Composable
fun MobileLiveEventsCounterValueComponent(width: Dp, unitId: Int, value: String) {
    CounterValueComponent(width, unitId, value, MaterialTheme.typography.headlineMedium)
}

/**
 * Shared by the tablet and phone units: only the value's text style differs, and the unit label is
 * always labelLarge on one line.
 */
@Composable
private fun CounterValueComponent(width: Dp, unitId: Int, value: String, valueStyle: androidx.compose.ui.text.TextStyle) {
    Column(modifier = Modifier.width(width), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = value, style = valueStyle, color = appColors.textAndIcons.primary, textAlign = TextAlign.Center)
        Text(text = localizator(unitId, value.toIntOrNull() ?: 0), style = MaterialTheme.typography.labelLarge, color = appColors.textAndIcons.secondary, maxLines = 1)
    }
}
