/*
 * Packs a counter call with its title, modifier, click handler and subtitle into a two-argument
 * function object; invoke ignores both of its arguments, passes the stored values on unchanged and
 * returns Unit.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.ui.Modifier

// Restarts one of the live event counters; classId picks the tablet (0) or the mobile variant.
class EventTimerLambda14(
    private val title: String,
    private val modifier: Modifier,
    private val onClick: Function1<*, *>,
    private val subtitle: String,
    changed: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when(classId) {
            0 -> {
                // The cast is unchecked, so a handler with a narrower parameter type fails only
                // when it is called.
                val localOnClick = onClick as (Any?) -> Unit
                MobileLiveEventsCounterTablet(title, modifier, localOnClick, subtitle)
            }
            else -> {
                val localOnClick = onClick as (Any?) -> Unit
                MobileLiveEventsCounter(title, modifier, localOnClick, subtitle)
            }
        }
        return Unit
    }
}
