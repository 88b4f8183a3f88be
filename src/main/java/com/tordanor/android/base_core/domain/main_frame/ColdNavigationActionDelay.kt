/*
 * Suspends for 200 ms, then resets the pin-code lock values through PinCodeLockedUtils.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.PinCodeLockedUtils
import kotlinx.coroutines.delay

suspend fun coldNavigationActionDelay() {
    delay(200)
    PinCodeLockedUtils.setDefaultLockedValues()
}
