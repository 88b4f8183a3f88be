/*
 * Dispatches each main-frame action to its matching step. StartAction sets up the engines, applies
 * a deep link and validates connection and session. RestartAction picks a session, feature or
 * connection path based on login state. Screen and stop events go to masterBrain, and deep links
 * are routed by login state and by whether the target feature is enabled. State shared between
 * branches is kept on mainFrame, and actions that match no branch are ignored.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getFirstBar
import com.tordanor.android.base_core.domain.maintenance.MaintenanceEngine
import com.tordanor.android.base_core.qa.SPlog

internal suspend fun MainFrameUseCase.handleAction(action: Action) {
    when (action) {
        is MainFrameAction.RetrieveInitialLogicAction -> {
            // Only raises the flag; nothing else runs for this action here.
            mainFrame.isNeedSimulateCleanStart = true
        }

        is MainFrameAction.StartAction -> {
            // Each engine is created only while its field is null, so a repeated StartAction keeps
            // the existing instances.
            if (maintenanceEngine == null)
                maintenanceEngine = MaintenanceEngine(
                    mainFrameRepository = repository,
                    maintenanceRepository = maintenanceRepository,
                    dispatcherProvider = dispatcherProvider
                )

            if (connectionEngine == null)
                // The connection engine reports its outcome back through handleConnectionCheck.
                connectionEngine = ConnectionEngine(
                    repository = repository,
                    dispatcherProvider = dispatcherProvider,
                    completeLambda = { handleConnectionCheck(it) }
                )

            // initData runs on every StartAction, even when the engine already existed.
            maintenanceEngine?.initData(
                viewModeScope = defaultScope,
                maintenanceListener = maintenanceListener,
                isTvBox = AppConfigProvider.config.isTvBox
            )

            (action.deepLink ?: createContentItemAutoPlayDeeplink(closeMenuAfterNavigate = mainFrame.isLoginCompleted))
                ?.let { mainFrame.changeCurrentState(it) }
            // An explicit deep link wins over the built auto-play link. Whichever is non-null
            // becomes the current state before connection and session are validated.
            validateConnectionAndSession()
        }


        is MainFrameAction.RestartAction -> {
            // The link is applied first, so the branches below see it as the current state.
            action.deepLink?.let { mainFrame.changeCurrentState(it) }

            // Only a valid session with completed login skips connection setup; any other case
            // restarts from the connection state.
            if (AppConfigProvider.config.isSessionValid && mainFrame.isLoginCompleted) {
                // While still in login state, the session is validated again and feature setup is
                // skipped.
                if (mainFrame.domainState is AppState.LoginState) {
                    validateConnectionAndSession()
                    return
                }
                val currentFeatureState: FeatureConfig? = mainFrame.domainState.featureConfig
                // Feature state is rebuilt from the config the current domain state already holds,
                // which may be null.
                setupFeatureState(originFeatureConfig = currentFeatureState, true)
            } else {
                setupConnectionState()
            }
        }

        is MainFrameAction.RestoreSessionSmooth -> {
            SPlog.d(title = "MainFrame_Core", message = "smooth restore session start")
            refreshSessionIfNeeded(true, null, false, true)
        }

        is MainFrameAction.StartDefaultChannelAction -> {
            val channelId = AppConfigProvider.config.startChannelId
            startTVChannel(channelId, isNeedUpdateMaintenance = false)
        }

        is CommonAction.ExternalAction -> {
            processExternalAction(action)
        }

        is MainFrameAction.StopAction -> {
            // A stop reaches masterBrain as a screen-off event, the same as ScreenOffAction.
            masterBrain.onAction(BrainAction.ScreenOffAction)
        }
        is MainFrameAction.ScreenOnAction -> {
            masterBrain.onAction(BrainAction.ScreenOnAction)
        }
        is MainFrameAction.ScreenOffAction -> {
            masterBrain.onAction(BrainAction.ScreenOffAction)
        }

        is MainFrameAction.ColdNavigationAction -> {
            coldNavigationAction(
                action.navigationItems,
                action.isNavVisibleByDefault,
                action.isForceNavigation
            )
        }

        is MainFrameAction.DeepLinkAction -> {
            // Before login the link is used as given. After login it is checked against the bar
            // items, and a null result drops the action.
            val deeplink: DeepLink? = if (mainFrame.isLoginCompleted) {
                commonContentRepository.validateDeeplinkContent(
                    deepLink = action.deepLink,
                    tabFeatures = mainFrameModel.barItems
                )
            } else action.deepLink

            deeplink?.let { deepLink ->

                val navigationItem = deepLink.navigationItem ?: NavigationItems.SETTINGS
                // A link without a navigation item falls back to SETTINGS, both for the feature
                // check and for routing.
                val deepLinkFeatureEnable = isFeatureEnable(navigationItem, repository)

                // Without login, the link is stored as the current state and login setup begins.
                if (!mainFrame.isLoginCompleted) {
                    mainFrame.changeCurrentState(deepLink)
                    setupLoginState(true, null, false, false)
                } else {
                    if (deepLinkFeatureEnable) {

                        val callbackAction = createDeepLinkCallback(deepLink)
                        val currentFocusNavigationItem = mainFrame.barItems.getFirstBar().navigationItem
                        // true when the target is a bar item itself or one of the bar items' modules
                        val isLocalLinkIntoBox = mainFrame.barItems.any { barItem ->
                            barItem.navigationItem.internalIdentifier == navigationItem.internalIdentifier ||
                                barItem.modules?.any { module -> module.navigationItem.internalIdentifier == navigationItem.internalIdentifier } == true
                        }
                        // Example: if the target's internalIdentifier matches a module of any bar
                        // item, isLocalLinkIntoBox is true even when no bar item itself matches.
                        masterBrain.onAction(BrainAction.DeepLinkBrainAction(deepLink, navigationItem, callbackAction, currentFocusNavigationItem, isLocalLinkIntoBox))
                    } else {
                        // When the feature is disabled, the app goes to the first bar item
                        // instead, or to SETTINGS when there is none.
                        val firstBarItem = mainFrame.barItems.getFirstBar()
                        val firstBarNavigationItem = firstBarItem?.navigationItem ?: NavigationItems.SETTINGS
                        coldNavigationAction(firstBarNavigationItem, true, false)
                    }
                }
            }
        }

        else -> {}
    }
}
