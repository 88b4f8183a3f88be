/*
 * Holds the arguments of one StbSearchKeyboard call and replays them with the Composer supplied at
 * each invoke.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester

/**
 * Field order matches the parameter order of StbSearchKeyboard; the nullable Triple and
 * FocusRequester are forwarded as given.
 */
class StbSearchKeyboardLambda(
    private val settings: KeyboardBaseSettings,
    private val tail: Function2<Composer, Int, Unit>,
    private val lastKey: Boolean,
    private val upKeyEvent: Boolean,
    private val downKeyEvent: Boolean,
    private val afterShow: Boolean,
    private val inputText: String,
    private val searchHintText: String,
    private val focusRequestPairOfContentFirstLast: Triple<*, *, *>?,
    private val setUpAdditionalChangeTextAction: String,
    private val lastRequester: FocusRequester?,
    private val contentScrollEnable: Boolean,
    updateScrollEnable: Int,
    private val updateCheckingTrigger: Int,
) :
    Function2<Composer, Int, Unit> {
    operator override fun invoke(composer: Composer, changed: Int) {
        // The first change mask is the constant 1, so only bit 0 is set and no per-parameter
        // change bits are forwarded; updateCheckingTrigger passes through updateChangedFlags as
        // the second mask.
        StbSearchKeyboard(
            settings,
            tail,
            lastKey,
            upKeyEvent,
            downKeyEvent,
            afterShow,
            inputText,
            searchHintText,
            focusRequestPairOfContentFirstLast,
            setUpAdditionalChangeTextAction,
            lastRequester,
            contentScrollEnable,
            composer,
            updateChangedFlags(1),
            updateChangedFlags(updateCheckingTrigger)
        )
    }
}
