/*
 * Coroutine block that copies a captured error into shared Compose state and raises the visibility
 * flag whenever that error is present.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import kotlinx.coroutines.CoroutineScope

class MobileVerifyEmailErrorLambda(
    private val errorStateBlock: LoginStateErrorBlock?,
    private val errorState: MutableState<LoginStateErrorBlock?>,
    private val showError: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        errorState.value = errorStateBlock
        // Reads back the value just written, so a null block hides the error.
        showError.value = errorState.value != null
    }
}
