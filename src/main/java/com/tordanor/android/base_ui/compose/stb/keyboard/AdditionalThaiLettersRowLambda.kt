/*
 * Captures the arguments of one CreateAdditionalThaiLettersRow call so it can be invoked later as
 * a composable function value with a fresh Composer.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.tordanor.android.base_ui.compose.common.entity.ListDto

/**
 * The Int field lastRequester is used as the change mask, not as a requester.
 */
class AdditionalThaiLettersRowLambda(
    private val settings: KeyboardBaseSettings,
    private val tail: Float,
    private val isUpper: Float,
    private val additionalRow: Boolean,
    private val additionalRow2: Float,
    private val afterShow: String,
    private val inputText: ListDto<String>,
    private val searchHintText: KeyboardAction,
    private val setUpAdditionalChangeTextAction: Function2<Composer, Int, Unit>,
    private val lastRequester: Int,
) :
    Function2<Composer, Int, Unit> {
    operator override fun invoke(composer: Composer, changed: Int) {
        // Only one mask is forwarded, with bit 0 set so the call is forced to run; the changed
        // argument of invoke is not read.
        CreateAdditionalThaiLettersRow(
            settings,
            tail,
            isUpper,
            additionalRow,
            additionalRow2,
            afterShow,
            inputText,
            searchHintText,
            setUpAdditionalChangeTextAction,
            composer,
            updateChangedFlags(lastRequester or 0b1)
        )
    }
}
