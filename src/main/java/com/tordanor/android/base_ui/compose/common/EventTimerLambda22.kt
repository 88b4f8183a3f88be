/*
 * Keeps a width as a Float, a flag and a text, and on invoke draws one of three items with the
 * width wrapped in Dp, ignoring both arguments and returning Unit.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.ui.unit.Dp
import com.tordanor.android.error_feature.presentation.stb.compose.StbErrorDetailsItem

// classId 0 and 1 restart the tablet and mobile counter value items, any other value the STB error details item.
class EventTimerLambda22(
    private val value: Float,
    private val flag: Int,
    changed: Int,
    private val classId: Int,
    private val text: String
) : Function2<Any?, Any?, Any?> {
    /**
     * Without a classId the object gets 2, which falls to the else branch, so objects built this
     * way always draw the STB error details item.
     */
    constructor(value: Float, flag: Int, changed: Int, text: String) : this(value, flag, changed, 2, text)
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when(classId) {
            0 -> {
                TabletLiveEventsCounterValueComponent(Dp(value), flag, text)
            }
            1 -> {
                MobileLiveEventsCounterValueComponent(Dp(value), flag, text)
            }
            else -> {
                StbErrorDetailsItem(Dp(value), flag, text)
            }
        }
        return Unit
    }
}
