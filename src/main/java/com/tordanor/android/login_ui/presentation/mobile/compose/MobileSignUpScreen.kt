/*
 * Shows the sign-up step that matches the current InAppState inside a full-screen box: a
 * subscriber-creation form while creating, or an email-verification form while verifying. User
 * input from either form, and from an optional info message, goes back through the one action
 * callback.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.login_ui.presentation.mobile.MobileCreateSubscriberScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.showInfoMessage
import kotlin.reflect.KFunction1

@Composable
fun MobileSignUpScreen(
    inAppState: InAppState,
    action: KFunction1<LoginAction, Unit>,
    block: LoginStateErrorBlock?,
    result: InternalErrorResult?,
    subscriber: Subscriber?,
    message: InfoMessage<InfoMessageType>?,
    spamTimeFinishedEvent: () -> Unit,
) {

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        when (inAppState) {
            is InAppState.Creating -> {
                // The password pattern and strength flag come straight from the Creating state.
                MobileCreateSubscriberScreen(action, block, spamTimeFinishedEvent, inAppState.passwordPattern, inAppState.isStrongPassword)
            }
            is InAppState.Verify -> {

                // If the state has no codeTimeRetrieve, the resend wait is 60000 ms (60 seconds).
                // A subscriber without an email gives an empty hint.
                MobileVerifyEmailScreen(
                    action = action,
                    result = result,
                    error = block,
                    emailHint = subscriber?.email ?: "",
                    spamStartTime = System.currentTimeMillis(),
                    spamWaitTimeMillis = inAppState.codeTimeRetrieve ?: 60000L,
                    registerData = inAppState.registerData,
                    spamTimeFinishedEvent = spamTimeFinishedEvent
                )
            }
        }

        // The message is composed after the form in the same Box, so it draws on top of it, and
        // its clicks go to the same action.
        if (message != null) {
            showInfoMessage(
                message = message,
                clickAction = action
            )
        }
    }
}
