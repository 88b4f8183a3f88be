/*
 * Handles PIN edits from the text field. Input shorter than four characters is stored and clears
 * the error flag. Exactly four characters are stored and checked with PinCodeLockedUtils against
 * itemId, and the error flag is set when the check fails. Longer input is ignored, so this updater
 * never stores more than four characters.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.tordanor.android.base_core.PinCodeLockedUtils

@Suppress("FunctionName", "ClassName")
class ContentPinValueUpdater(
    private val itemId: Int,
    private val pinValue: MutableState<String>,
    private val isErrorInput: MutableState<Boolean>,
    private val pinValueDerived: State<String>,
) : Function1<String, Unit> {
    override fun invoke(input: String) {
        if (input.length == 4) {
            pinValue.value = input
            val isLockFeatureEnable = PinCodeLockedUtils.isLockedFeatureEnableWithThisPid(
                pinValueDerived.value,
                itemId
            )
            // A passing check leaves isErrorInput as it is; it is normally already false after the
            // shorter inputs that led up to four characters.
            if (!isLockFeatureEnable) {
                isErrorInput.value = true
            }
        } else if (input.length < 4) {
            pinValue.value = input
            isErrorInput.value = false
        }
    }
}
