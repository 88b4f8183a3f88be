/*
 * Maps an integer variant to one of the error screen's button actions, so that one function object
 * can serve as several click handlers. Variants 0–3 send a navigation or logout ErrorAction to the
 * StbErrorViewModel and return Unit. Any other value sends nothing and returns the view model's
 * current uiState instead.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.error_core.entity.ErrorAction
import com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel

class StbErrorScreenActionLambda(
    val viewModel: StbErrorViewModel,
    val variant: Int
) : Function0<Any> {
    override fun invoke(): Any {
        val result: Any
        when (variant) {
            0 -> {
                viewModel.onAction(ErrorAction.OnNavigateAction(NavigationItems.LOGIN))
                result = Unit
            }
            1 -> {
                // The login screen chosen comes from the app config: the PIN change screen when
                // only PIN login is available, otherwise the PID change screen.
                val navItem = if (AppConfigProvider.config.isOnlyPinLoginAvailable) NavigationItems.LOGIN_CHANGE_PIN else NavigationItems.LOGIN_CHANGE_PID
                viewModel.onAction(ErrorAction.OnNavigateAction(navItem))
                result = Unit
            }
            2 -> {
                viewModel.onAction(ErrorAction.OnNavigateAction(NavigationItems.LOGIN_SELECT_CREDENTIAL))
                result = Unit
            }
            3 -> {
                viewModel.onAction(ErrorAction.LogOutAction)
                result = Unit
            }
            else -> {
                result = viewModel.uiState.value
            }
        }
        return result
    }
}
