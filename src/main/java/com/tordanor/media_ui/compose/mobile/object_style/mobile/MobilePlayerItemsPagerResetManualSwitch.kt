/*
 * Waits five seconds, then turns isManualSwitchByPointerActive back on so edge swipes can request
 * media again.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun resetManualSwitchAfterDelay(isManualSwitchByPointerActive: MutableState<Boolean>) {
  delay(5000L)
  isManualSwitchByPointerActive.value = true
}
