/*
 * Composable dispatcher that picks one of two verification screens by classId and casts its
 * loosely typed arguments to what that screen takes.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.VerifyAccountScreen
import kotlin.reflect.KFunction1

class VerifyScreenContent(
    private val classId: Int,
    private val stateOrAction: Any?,
    private val callback: Any?,
    private val errorResult: Any?,
    private val blockOrAction: Any?,
    private val text: String?,
    private val timeValue: Long,
    private val optionalTime: Long?,
    private val registerData: RegisterData?
) {
    @Composable
    operator fun invoke() {
        // Any non-zero classId shows VerifyAccountScreen, so stateOrAction must be a
        // ForgotPassword state and blockOrAction a one-argument callback, and text may stay null.
        if (classId != 0) {
            val state = stateOrAction as LoginDomainState.ForgotPassword
            VerifyAccountScreen(
                state,
                blockOrAction as (Any?) -> Unit,
                callback as () -> Unit,
                errorResult as InternalErrorResult,
                registerData,
                text,
                timeValue,
                optionalTime
            )
            // Returning here keeps the email screen from also being composed.
            return
        }
        // classId 0 treats stateOrAction as the action function and blockOrAction as the error
        // block, and turns a null text into an empty string.
        MobileVerifyEmailScreen(
            stateOrAction as KFunction1<LoginAction, Unit>,
            callback as () -> Unit,
            errorResult as InternalErrorResult,
            blockOrAction as LoginStateErrorBlock,
            text.orEmpty(),
            timeValue,
            optionalTime,
            registerData,
        )
    }
}
