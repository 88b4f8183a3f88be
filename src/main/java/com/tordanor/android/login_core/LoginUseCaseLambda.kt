/*
 * Wraps a LoginUseCase as a string callback whose behaviour is fixed by id at construction, so
 * each invoke routes the string to exactly one use-case action.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.login.LoginAction
import kotlinx.coroutines.launch

class LoginUseCaseLambda(
        private val referenceUseCase: LoginUseCase,
        private val id: Int
) : (String) -> Unit {

    override fun invoke(token: String) {
        when (id) {
            0 -> {
                // The push token is sent in a coroutine on the use case's default scope, so invoke
                // returns without waiting for it.
                referenceUseCase.defaultScope.launch {
                    referenceUseCase.sendPushToken(token)
                }
            }
            // Ids 1 and 2 behave the same: the string is passed as the new language along with the
            // current domain state.
            1 -> {
                referenceUseCase.onAction(LoginAction.ChangeLanguageAction(token, referenceUseCase.loginModel.loginDomainState))
            }

            2 -> {
                referenceUseCase.onAction(LoginAction.ChangeLanguageAction(token, referenceUseCase.loginModel.loginDomainState))
            }
            else -> {
                referenceUseCase.defaultScope.launch {
                    sendOnActionLaunch(referenceUseCase)
                }
            }
        }
    }
}
