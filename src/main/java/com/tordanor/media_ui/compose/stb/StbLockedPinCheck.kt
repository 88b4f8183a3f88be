/*
 * Checks a complete four-character PIN for the item. A match calls onSuccessLockedAction with the
 * item id. A mismatch clears the entry, flags the error and counts one more failed attempt.
 * Shorter or longer values are left untouched.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tordanor.android.base_core.PinCodeLockedUtils

suspend fun checkLockedPin (
    itemId: Int,
    onSuccessLockedAction: (Int) -> Unit,
    pinValueDerived: State<String>,
    pinValue: MutableState<String>,
    isErrorInput: MutableState<Boolean>,
    errorInputsCount: MutableIntState
){
    if (pinValueDerived.value.length == 4)
        if (PinCodeLockedUtils.isLockedFeatureEnableWithThisPid(pinValueDerived.value, itemId)) {
            onSuccessLockedAction(itemId)
        } else {
            pinValue.value = ""
            isErrorInput.value = true
            // Example: after three wrong PINs the count reads 3; this function does not lock input
            // by itself.
            errorInputsCount.intValue++
        }
}
