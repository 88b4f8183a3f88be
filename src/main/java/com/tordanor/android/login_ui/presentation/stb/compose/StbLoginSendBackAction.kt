/*
 * Sends LoginAction.BackAction to StbLoginViewModel when invoked and returns Unit; every classId,
 * including any that is not listed, leads to the same action.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel

class StbLoginSendBackAction(viewModel: StbLoginViewModel, classId: Int) : () -> Any? {
    val classId: Int = classId
    val viewModel: StbLoginViewModel = viewModel

    override fun invoke(): Any? {
        when (classId) {
            0 -> viewModel.onAction(LoginAction.BackAction)
            1 -> viewModel.onAction(LoginAction.BackAction)
            else -> viewModel.onAction(LoginAction.BackAction)
        }
        return Unit
    }
}
