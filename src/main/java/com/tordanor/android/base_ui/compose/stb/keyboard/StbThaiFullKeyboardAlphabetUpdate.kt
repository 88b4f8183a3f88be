/*
 * Sets the given state to the plain Thai alphabet when caps lock is off and to the shifted one
 * when it is on.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_ui.common.thaiAlphabet
import com.tordanor.android.base_ui.common.thaiShiftedAlphabet

suspend fun updateThaiAlphabet(isCapsLock: Boolean, alphabet: MutableState<Array<Pair<String, ClosedFloatingPointRange<Float>>>>) {
    alphabet.value = if (!isCapsLock) thaiAlphabet else thaiShiftedAlphabet
}
