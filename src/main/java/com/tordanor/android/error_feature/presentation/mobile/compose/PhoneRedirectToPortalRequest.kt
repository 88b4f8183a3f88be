/*
 * Fetches a new shopping cart link token and restarts the countdown, or gives up once too many
 * requests have been made.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.AppCountDownTimer

internal suspend fun phoneRedirectToPortalRequest(
    tokenRequestCount: MutableIntState,
    linkToken: MutableState<String?>,
    countDownTimer: MutableState<AppCountDownTimer>,
) {
    // At a count of 15 or more the timer stops and the token is cleared to null; the count is only
    // read here, never changed.
    if (tokenRequestCount.intValue >= 15) {
        countDownTimer.value.stopTimer()
        linkToken.value = null
    } else {
        // A count of 14 still takes this path: the fetched token is stored before the timer is
        // started.
        AppConfigProvider.config.getShoppingCartToken().also {
            linkToken.value = it
            countDownTimer.value.startTimer()
        }
    }
}
