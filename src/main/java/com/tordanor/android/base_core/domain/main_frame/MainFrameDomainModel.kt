/*
 * Keeps the main frame's mutable state: the current app state, tab items, theme and menu and
 * navigation flags. changeCurrentState puts a new deep link into whichever state is active. The
 * menu-by-default flag is consumed by a single read.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.ThemeItem

class MainFrameDomainModel(
        currentTheme: ThemeItem
) {

    /**
     * Starts in a login state at the LOGIN and LOGIN_BEGIN destinations with no deep link; the
     * setter only stores the value.
     */
    var domainState: AppState = AppState.LoginState(
            null, false, AppStateConfig(NavigationItems.LOGIN, NavigationItems.LOGIN_BEGIN), false, null
    )
    set(_domainState) {
        field = _domainState
    }

    var barItems: List<TabFeature> = listOf<TabFeature>()
    private var isMenuNeedShowByDefault = false
    var isMenuVisible = false
        internal set
    internal var isNeedSimulateCleanStart = false
    var currentTheme: ThemeItem = currentTheme
    var navigationCanBeShow: Boolean = false
    fun isNavigationCanBeShow() = navigationCanBeShow
    var isLoginCompleted = false

    internal fun changeCurrentState(deepLink: DeepLink?) {
        // Each case copies the current state with the new deep link, except ErrorState, which is
        // kept as is, so the link is not stored there.
        domainState = when (domainState) {
            is AppState.LoginState -> (domainState as AppState.LoginState).copy(deepLink = deepLink)
            is AppState.ConnectionState -> (domainState as AppState.ConnectionState).copy(deepLink = deepLink)
            is AppState.MaintenanceState -> (domainState as AppState.MaintenanceState).copy(deepLink = deepLink)
            is AppState.PreNavigateState -> (domainState as AppState.PreNavigateState).copy(deepLink = deepLink)
            is AppState.FeatureState -> (domainState as AppState.FeatureState).copy(deepLink = deepLink)
            is AppState.ErrorState -> domainState
            is AppState.ReLoginState -> (domainState as AppState.ReLoginState).copy(deepLink = deepLink)
        }
    }

    fun changeTheme(appTheme: ThemeItem) {
        currentTheme = appTheme
    }

    // Returns the pending flag once and resets it
    fun getIsMenuNeedShowByDefault(): Boolean {
        val currentValue = isMenuNeedShowByDefault
        isMenuNeedShowByDefault = false
        return currentValue
    }

    /**
     * Writable only inside the module, while the getter that resets the flag is public.
     */
    internal fun setIsMenuNeedShowByDefault(value: Boolean) {
        isMenuNeedShowByDefault = value
    }
}
