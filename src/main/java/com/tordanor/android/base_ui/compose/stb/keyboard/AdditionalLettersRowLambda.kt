/*
 * Wraps a call to CreateAdditionalLettersRow as a composable function value: the constructor
 * captures every argument and the change masks, and each invoke replays that call with the
 * Composer it is given.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.tordanor.android.base_ui.compose.common.entity.ListDto

/**
 * Each field feeds the parameter at the same position of CreateAdditionalLettersRow, so the order
 * of the fields must match that call.
 */
class AdditionalLettersRowLambda(
    private val settings: KeyboardBaseSettings,
    private val tail: Boolean,
    private val isUpper: AdditionalRowDirection,
    private val additionalRow: Float,
    private val additionalRow2: Float,
    private val afterShow: Boolean,
    private val inputText: Float,
    private val searchHintText: String,
    private val setUpAdditionalChangeTextAction: ListDto,
    private val lastRequester: KeyboardAction,
    private val additionalRowPosition: Function2<Composer, Int, Unit>,
    private val contentScrollEnable: Boolean,
    private val updateIsUpper: Int,
    private val updateScrollEnable: Int,
    private val updateCheckingTrigger: Int,
) :
    Function2<Composer, Int, Unit> {
    operator override fun invoke(composer: Composer, changed: Int) {
        // The masks are fixed at construction and the changed argument is not read: the first mask
        // gets bit 0 set to force the call to run, the second only passes through
        // updateChangedFlags, and the third is passed as is.
        CreateAdditionalLettersRow(
            settings,
            tail,
            isUpper,
            additionalRow,
            additionalRow2,
            afterShow,
            inputText,
            searchHintText,
            setUpAdditionalChangeTextAction,
            lastRequester,
            additionalRowPosition,
            contentScrollEnable,
            composer,
            updateChangedFlags(updateIsUpper or 0b1),
            updateChangedFlags(updateScrollEnable),
            updateCheckingTrigger
        )
    }
}
