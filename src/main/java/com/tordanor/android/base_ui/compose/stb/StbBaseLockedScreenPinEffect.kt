/*
 * Runs as a LaunchedEffect body. With exactly four characters it asks PinCodeLockedUtils whether
 * the pin unlocks itemId and, if so, passes itemId to onSuccessLockedAction; any other length,
 * such as 3 or 5, returns without effect.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.tordanor.android.base_core.PinCodeLockedUtils

import kotlinx.coroutines.CoroutineScope

// Validates a complete four digit pin against the locked item
class StbBaseLockedScreenPinEffect(
    private val itemId: Int,
    private val onSuccessLockedAction: Function1<Int, Unit>,
    private val pinValueDerived: State<String>,
    private val pinValue: MutableState<String>,
    private val isErrorInput: MutableState<Boolean>,
    private val errorInputsCount: MutableIntState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if ((pinValueDerived.value as CharSequence).length == 4) {
            if (PinCodeLockedUtils.isLockedFeatureEnableWithThisPid(pinValueDerived.value, itemId)) {
                onSuccessLockedAction.invoke(itemId)
            } else {
                // On a mismatch the pin is cleared, the error flag raised and the counter
                // incremented, e.g. from 2 to 3; the cleared pin relaunches the effect with length
                // 0.
                pinValue.value = ""
                isErrorInput.value = true
                errorInputsCount.intValue = errorInputsCount.intValue + 1
            }
        }
    }

}
