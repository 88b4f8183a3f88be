package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus

/**
 * Sealed, so a `when` over AppState must handle every subtype. Only LoginState (never null) and
 * ReLoginState carry their own stateConfig. ErrorState always reports NavigationItems.ERROR with a
 * null where, and keeps the deep link of the state it replaced. The other subtypes pass null for both stateConfig and the base.
 * Most subtypes redeclare featureConfig as var, so it can change after construction. Because it is
 * a data-class property, that change also changes equals and hashCode.
 */
sealed class AppState(
    open val featureConfig: FeatureConfig?,
    open val stateConfig: AppStateConfig?,
    open val deepLink: DeepLink?,
) {
    /**
     *
     * When app getting data from server
     */
    data class ConnectionState(
        override var featureConfig: FeatureConfig?,
        override val deepLink: DeepLink?,
    ) : AppState(featureConfig, null, deepLink)

    /**
     *
     * When app get signal that need server maintenance
     */
    data class MaintenanceState(
        override var featureConfig: FeatureConfig?,
        val oldAppState: AppState? = null,
        override val deepLink: DeepLink?,
    ) : AppState(featureConfig, null, deepLink)

    /**
     *
     * When we have data and navigate to feature after Login Fragment
     */
    data class FeatureState(
        override var featureConfig: FeatureConfig?,
        val isApplyNavItemNeed: Boolean,
        override val deepLink: DeepLink?,
    ) : AppState(featureConfig, null, deepLink)

    /**
     *
     * When we need to process user login
     * stateConfig used to get correct screen
     */
    data class LoginState(
        override val featureConfig: FeatureConfig?,
        val isAfterLogout: Boolean,
        override val stateConfig: AppStateConfig,
        val isNeedClearAfterSuccess: Boolean,
        override val deepLink: DeepLink?,
    ) : AppState(featureConfig, stateConfig, deepLink)

    /**
     *
     * We can prepare nav items before we navigate to any related Screen
     * [futureFeatureConfig] holds the items that can be applied to [featureConfig]
     */
    data class PreNavigateState(
        override var featureConfig: FeatureConfig?,
        val futureFeatureConfig: FeatureConfig?,
        override val deepLink: DeepLink?,
    ) : AppState(featureConfig, null, deepLink)

    /**
     *
     * For show error of data loading to user and offer actions
     */
    data class ErrorState(
        override var featureConfig: FeatureConfig?,
        val requestStatus: RequestStatus.ERROR,
        override val deepLink: DeepLink? = null,
    ) : AppState(featureConfig, AppStateConfig(NavigationItems.ERROR, null), deepLink)

    /**
     *
     * For displaying process of user relogin
     * can have all navItems FeatureConfig to replace current
     */
    data class ReLoginState(
        override var featureConfig: FeatureConfig?,
        val futureFeatureConfig: FeatureConfig?,
        override val stateConfig: AppStateConfig?,
        override val deepLink: DeepLink?,
    ) : AppState(featureConfig, stateConfig, deepLink)
}
