/*
 * Stores the arguments for one of two composable calls and replays that call each time it is
 * invoked with a Composer, so the composable can be restarted with the same inputs. The
 * constructor used fixes variant, which picks the target, and the fields are passed in a different
 * order to each.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.media3.ui.HtmlUtils

// Recompose callback shared by two composables; variant selects which one is restarted.
class EventTimerKtExternalSyntheticLambda9 : Function2<Any?, Any?, Any?> {
    /**
     * Set to 0 by the four-argument constructor, which targets
     * LiveEventsCounterValueComponent_TDGSqEk, and to 1 by the five-argument one.
     */
    val variant: Int
    val intValue: Int
    val text: String
    val floatValue: Float
    val flags: Int

    constructor(floatValue: Float, intValue: Int, unused: Int, flags: Int, text: String) {
        this.variant = 1
        this.intValue = intValue
        this.text = text
        this.floatValue = floatValue
        this.flags = flags
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.variant) {
            0 -> {
                // p1 must be a Composer, or the cast throws ClassCastException.
                val composer = p1 as Composer
                // Bit 0 is ORed into the stored flags before Updater.updateChangedFlags.
                val updateChangedFlags = Updater.updateChangedFlags(this.flags or 1)
                LiveEventsCounterValueComponent_TDGSqEk(this.floatValue, this.intValue, updateChangedFlags, composer, this.text)
                return Unit
            }
            else -> {
                val composer2 = p1 as Composer
                // This call uses the constant 1 as its changed flags and passes the stored flags
                // as a separate final argument.
                val updateChangedFlags2 = Updater.updateChangedFlags(1)
                HtmlUtils.StbSettingsAccountDetailsItem_6a0pyJM(this.intValue, this.text, this.floatValue, composer2, updateChangedFlags2, this.flags)
                return Unit
            }
        }
    }

    constructor(floatValue: Float, intValue: Int, flags: Int, text: String) {
        this.variant = 0
        this.text = text
        this.intValue = intValue
        this.floatValue = floatValue
        this.flags = flags
    }
}
