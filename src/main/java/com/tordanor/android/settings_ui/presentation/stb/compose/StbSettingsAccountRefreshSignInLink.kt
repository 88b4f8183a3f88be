/*
 * Updates the sign-in link state. Below the request limit it stores a new token, builds the link
 * from it and starts the countdown. At the limit it stops the countdown, clears the token and uses
 * the bare URL as the link. The count is only read here and never changed.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.formSignInLinkWithToken

suspend fun stbSettingsAccountRefreshSignInLink(
    url: String,
    tokenRequestCount: MutableIntState,
    linkToken: MutableState<String?>,
    link: MutableState<String>,
    countDownTimer: MutableState<AppCountDownTimer>,
) {
    // After 15 token requests, stop refreshing and fall back to the plain URL
    if (tokenRequestCount.intValue >= 15) {
        countDownTimer.value.stopTimer()
        linkToken.value = null
        link.value = url
    } else {
        // The token is stored before the link is built, so link and linkToken always describe the
        // same token.
        linkToken.value = AppConfigProvider.config.getShoppingCartToken()
        link.value = formSignInLinkWithToken(url, linkToken.value)
        countDownTimer.value.startTimer()
    }
}
