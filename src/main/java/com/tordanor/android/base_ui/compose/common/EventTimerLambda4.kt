/*
 * Builds the body of a live event countdown from a State holding counter values, and picks the
 * layout by classId on each invoke. Branches 1 and 2 lay out days, hours and minutes in one row
 * for tablet and mobile, with fixed item widths. Branch 0 wraps a classId 3 copy of this class in
 * a width measurement, and that copy takes the measured width as its first argument to draw a
 * caption plus days, hours, minutes and seconds. Every branch reads state.value while composing,
 * so the counter redraws when the State changes, and every branch returns Unit.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Regular
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

// Counter bodies: 0 measures the full counter, 1 tablet row, 2 mobile row, other values the counter with caption and seconds.
class EventTimerLambda4(
    private val state: State<*>,
    private val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * p1 is the AnimatedVisibilityScope receiver for classIds 0 to 2 and a Dp width for any other
     * value; p2 and p3 are not read here.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when(classId) {
            0 -> {
                p1 as AnimatedVisibilityScope
                // The inner lambda shares this state and uses classId 3, which reaches the else
                // branch, so the measured view is the full counter with seconds. The measuring
                // composable has to pass a Dp as the lambda's first argument, because that branch
                // casts p1 to Dp.
                MeasureUnconstrainedViewWidth(viewToMeasure = rememberComposableLambda(-1662845016, true,
                    EventTimerLambda4(state, 3))
                )
            }
            1 -> {
                p1 as AnimatedVisibilityScope
                val arrangement = Arrangement.Top
                Column(
                    verticalArrangement = arrangement,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Each tablet item is value141dp wide with value16dp gaps, so the row is three
                    // item widths plus two gaps wide.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // A null state value or a null field shows an empty string, so all three
                        // items are laid out before any counter values arrive; a value that is not
                        // a CounterValues throws ClassCastException.
                        val value = (state.value as CounterValues?)?.days ?: ""
                        TabletLiveEventsCounterValueComponent(appDimens.value141dp, R.plurals.day, value)
                        Spacer(
                            modifier = Modifier.width(appDimens.value16dp)
                        )
                        val value2 = (state.value as CounterValues?)?.hours ?: ""
                        TabletLiveEventsCounterValueComponent(appDimens.value141dp, R.plurals.hour, value2)
                        Spacer(
                            modifier = Modifier.width(appDimens.value16dp)
                        )
                        val value3 = (state.value as CounterValues?)?.minutes ?: ""
                        TabletLiveEventsCounterValueComponent(appDimens.value141dp, R.plurals.minute, value3)
                    }
                }
            }
            2 -> {
                p1 as AnimatedVisibilityScope
                val arrangement = Arrangement.Top
                Column(
                    verticalArrangement = arrangement,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This is the same row as the tablet branch but with value92dp items, and it
                    // still has no seconds.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        val value = (state.value as CounterValues?)?.days ?: ""
                        MobileLiveEventsCounterValueComponent(appDimens.value92dp, R.plurals.day, value)
                        Spacer(
                            modifier = Modifier.width(appDimens.value16dp)
                        )
                        val value2 = (state.value as CounterValues?)?.hours ?: ""
                        MobileLiveEventsCounterValueComponent(appDimens.value92dp, R.plurals.hour, value2)
                        Spacer(
                            modifier = Modifier.width(appDimens.value16dp)
                        )
                        val value3 = (state.value as CounterValues?)?.minutes ?: ""
                        MobileLiveEventsCounterValueComponent(appDimens.value92dp, R.plurals.minute, value3)
                    }
                }
            }
            else -> {
                // In the lambda made by branch 0, this width comes from
                // MeasureUnconstrainedViewWidth; all four items get the same width.
                val itemWidth = p1 as Dp
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The caption is translated through the localizator read from the composition
                    // local, so it follows whichever engine is provided above this composable.
                    val string = LocalAppLocalizator.current.engine.translateById(R.string.event_starts_in)
                    StbTextCaption1Regular(
                        modifier = null, maxLines = 0, color = appColors.textAndIcons.secondary, labelText = string
                    )
                    Spacer(
                        modifier = Modifier.height(appDimens.value8dp)
                    )
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        val value = (state.value as CounterValues?)?.days ?: ""
                        LiveEventsCounterValueComponent(itemWidth, R.plurals.day, value)
                        Spacer(
                            modifier = Modifier.width(appDimens.value16dp)
                        )
                        val value2 = (state.value as CounterValues?)?.hours ?: ""
                        LiveEventsCounterValueComponent(itemWidth, R.plurals.hour, value2)
                        Spacer(
                            modifier = Modifier.width(appDimens.value16dp)
                        )
                        val value3 = (state.value as CounterValues?)?.minutes ?: ""
                        LiveEventsCounterValueComponent(itemWidth, R.plurals.minute, value3)
                        Spacer(
                            modifier = Modifier.width(appDimens.value16dp)
                        )
                        // Seconds appear only in this branch, which gives four items and three
                        // value16dp gaps.
                        val value4 = (state.value as CounterValues?)?.seconds ?: ""
                        LiveEventsCounterValueComponent(itemWidth, R.plurals.second, value4)
                    }
                }
            }
        }
        return Unit
    }
}
