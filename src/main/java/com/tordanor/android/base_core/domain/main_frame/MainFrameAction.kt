/*
 * Defines the actions the main frame accepts as one sealed hierarchy, so a when over them can
 * cover every case; actions without parameters are singleton objects.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.NavigationItems

sealed class MainFrameAction : BaseAction() {

    /**
     * By default the navigation is visible and not forced, so a caller passing only the
     * destination gets visible, unforced navigation.
     */
    data class ColdNavigationAction(
        val navigationItems: NavigationItems,
        val isNavVisibleByDefault: Boolean = true,
        val isForceNavigation: Boolean = false
    ) : MainFrameAction()

    object RetrieveInitialLogicAction : MainFrameAction()

    object BackAction : MainFrameAction()

    object RestoreSessionSmooth : MainFrameAction()

    object ScreenOnAction : MainFrameAction()

    object ScreenOffAction : MainFrameAction()

    object StopAction : MainFrameAction()

    /**
     * The deep link may be null, so a start can carry none.
     */
    data class StartAction(val deepLink: DeepLink?) : MainFrameAction()

    data class RestartAction(val deepLink: DeepLink?) : MainFrameAction()

    object StartDefaultChannelAction : MainFrameAction()

    data class DeepLinkAction(val deepLink: DeepLink?) : MainFrameAction()
}
