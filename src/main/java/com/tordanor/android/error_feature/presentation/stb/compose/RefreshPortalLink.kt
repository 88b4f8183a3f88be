/*
 * Rebuilds the sign-in link from the portal link and a token, and restarts or stops the countdown
 * timer depending on the token request count held in shared state.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.formSignInLinkWithToken

internal suspend fun refreshPortalLink(
    portalLink: String,
    tokenRequestCount: MutableIntState,
    linkToken: MutableState<String?>,
    link: MutableState<String>,
    countDownTimer: MutableState<AppCountDownTimer>,
) {
    // After 15 token requests the timer stops and the link is formed without a token
    if (tokenRequestCount.intValue >= 15) {
        countDownTimer.value.stopTimer()
        linkToken.value = null
        link.value = formSignInLinkWithToken(portalLink, linkToken.value)
    } else {
        // Below the limit, for example at a count of 14, a fresh token is fetched before the link
        // is built, so the restarted timer counts down a link that includes it.
        linkToken.value = AppConfigProvider.config.getShoppingCartToken()
        link.value = formSignInLinkWithToken(portalLink, linkToken.value)
        countDownTimer.value.startTimer()
    }
}
