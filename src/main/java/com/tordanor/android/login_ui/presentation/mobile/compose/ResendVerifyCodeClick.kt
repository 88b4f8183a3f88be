/*
 * Click handler for the resend label that asks for a new verification code through the login
 * action callback.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import kotlin.reflect.KFunction

class ResendVerifyCodeClick(
    private val function: KFunction<*>,
    private val data: RegisterData?,
    private val state: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Does nothing until state is true, which ResendCodeContent sets once the countdown ends;
        // a null data sends an empty id.
        if (state.value) {
            (function as ((LoginAction) -> Unit)).invoke(
                LoginAction.InAppRegistrationAction(
                    InAppRegistration.RetrieveVerifyCodeAction(
                        data?.id ?: ""
                    )
                )
            )
        }
    }
}
