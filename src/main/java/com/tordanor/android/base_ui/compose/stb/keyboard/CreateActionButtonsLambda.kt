/*
 * Stores the arguments of one CreateActionButtons call and replays it when invoked as a composable
 * lambda.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class CreateActionButtonsLambda(
    private val text: String,
    private val lastFocus: Boolean,
    private val downEvent: Boolean,
    private val settings: KeyboardBaseSettings,
    private val primaryKeyEvent: Boolean,
    private val tail: Function2<Composer, Int, Unit>,
    private val upEvent: Boolean,
    private val lastKey: Boolean,
    private val updateIsUpper: Int,
    private val updateCheckingTrigger: Int,
) :
    Function2<Composer, Int, Unit> {
    operator override fun invoke(composer: Composer, changed: Int) {
        // updateIsUpper becomes the first change mask, with bit 0 set to force the call, and
        // updateCheckingTrigger is forwarded unchanged as the second; both are fixed at
        // construction.
        CreateActionButtons(
            text,
            lastFocus,
            downEvent,
            settings,
            primaryKeyEvent,
            tail,
            upEvent,
            lastKey,
            composer,
            updateChangedFlags(updateIsUpper or 0b1),
            updateCheckingTrigger
        )
    }
}
