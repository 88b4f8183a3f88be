/*
 * Lets Compose re-run the security code login screen with the arguments captured at first
 * composition. These are the error block and error type, the serial, the message and the entered
 * code, the callback for when the spam wait ends, and the submit handler that takes the code and a
 * Context.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginSecurityCodeScreen

// Restarts MobileLoginSecurityCodeScreen with the arguments it was first composed with
class MobileLoginSecurityCodeScreenContent(
    private val errorState: LoginStateErrorBlock,
    private val serial: String,
    private val spamTimeFinishedEvent: () -> Unit,
    private val loginErrorType: InternalErrorResult,
    private val errorMessage: String,
    private val code: String,
    private val submitClick: (String, Context) -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // The incoming flags are ignored. The captured mask has its lowest bit set before
        // updateChangedFlags, so 0 becomes 1.
        MobileLoginSecurityCodeScreen(
            errorState,
            serial,
            spamTimeFinishedEvent,
            loginErrorType,
            errorMessage,
            code,
            submitClick,
            composer,
            AnchoredGroupPath.updateChangedFlags(changed or 1),
        )
    }
}
