/*
 * Stores the arguments of a `StbLoginErrorComponentWithTimer` call and replays them with whatever
 * composer `invoke` receives.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock

/**
 * The `changed` parameter is not stored. Every replay passes the fixed flags 0x6001, whatever the
 * caller originally sent.
 */
class StbComponentsLambda18(
        val isVisible: Boolean,
        val errorBlock: LoginStateErrorBlock,
        val onRetry: () -> Unit,
        val timerDuration : Long,
        val onEvent: (LoginUiEvent) -> Unit,
        val onDismiss: () -> Unit,
        changed: Int,
) : Function2<Any, Any, Any> {
    override fun invoke(p1: Any, p2: Any): Any {
        p1 as Composer
        p2 as Int
        StbLoginErrorComponentWithTimer(
                isVisible,
                errorBlock,
                onRetry,
                timerDuration,
                onEvent,
                onDismiss, p1, updateChangedFlags(0x6001))
        return Unit
    }
}
