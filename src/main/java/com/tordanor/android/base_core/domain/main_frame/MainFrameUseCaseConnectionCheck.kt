/*
 * Picks the next app state once a connectivity check completes. A connection reported as false
 * gives a no-internet error; otherwise session validity and login completion choose feature,
 * re-login or login setup.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.qa.SPlog

suspend fun MainFrameUseCase.handleConnectionCheck(isConnected: Boolean?) {
    SPlog.d("MainFrame_Core", " Connection checking done is success $isConnected")
    // Only an explicit false fails, so a null result carries on like a successful check.
    if (isConnected == false) {
        setupErrorState(DataResult.error<Any>(internalError = InternalErrorResult.NO_INTERNET_CONNECTION))
        return
    }

    if (AppConfigProvider.config.isSessionValid && mainFrame.isLoginCompleted) {
        SPlog.d("MainFrame_Core", " setup features ${mainFrame.domainState.featureConfig}")
        setupFeatureState(mainFrame.domainState.featureConfig, true)

    } else if (!AppConfigProvider.config.isSessionValid && mainFrame.isLoginCompleted) {
        SPlog.d("MainFrame_Core", " setup relogin")
        setupReLoginState(mainFrame.domainState.featureConfig)

    } else {
        SPlog.d("MainFrame_Core", " setup login")
        // When login is not completed, the brain first gets a pre-navigation to LOGIN with the
        // model at LOGIN_BEGIN, and only then is the login state set up.
        val action = BrainAction.PreNavigationSetupAction(LoginAction.UpdateModelAction(NavigationItems.LOGIN_BEGIN, null), NavigationItems.LOGIN)
        masterBrain.onAction(action)

        setupLoginState(true, null, false, false)
    }
}
