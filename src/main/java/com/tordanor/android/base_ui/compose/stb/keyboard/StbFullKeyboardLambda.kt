/*
 * Holds the arguments of one StbFullKeyboard call and replays them when Compose invokes this
 * object with a Composer.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester

/**
 * Field order matches the parameter order of StbFullKeyboard; lastRequester and
 * focusRequestPairOfContentFirstLast may be null and are passed on as null.
 */
class StbFullKeyboardLambda(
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
    private val updateIsUpper: Int,
    private val defaultsMask: Int,
) :
    Function2<Composer, Int, Unit> {
    operator override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is not read: updateIsUpper becomes the change mask with bit 0 set
        // to force the call, and defaultsMask is passed without updateChangedFlags as the last
        // argument.
        StbFullKeyboard(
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
            updateChangedFlags(updateIsUpper or 0b1),
            defaultsMask
        )
    }
}
