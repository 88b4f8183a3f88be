/*
 * Two standalone helpers: one decides whether a navigation item is enabled by combining repository
 * feature flags with app configuration, and one reports a failed DataResult's throwable to
 * Firebase when an engine exists, then classifies the error as connectivity-related or not.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider

/**
 * Custom features are always enabled, a null item is disabled, and identifiers not matched below
 * default to enabled.
 */
fun isFeatureEnable(items: NavigationItems?, repository: MainFrameRepository): Boolean {
    if (items is NavigationItems.CustomFeature) return true

    return when (items?.identifier ?: return false) {
        NavigationItems.LIVE.identifier -> repository.isTvEnable
        NavigationItems.MOVIES.identifier -> {
            // On a TV box only the movies flag counts; elsewhere movies false with TV shows true
            // still gives true.
            if (AppConfigProvider.config.isTvBox) repository.isMoviesEnable
            else repository.isMoviesEnable || repository.isTvshowEnable
        }
        NavigationItems.TV_SHOW.identifier -> repository.isTvshowEnable
        NavigationItems.EPG.identifier -> repository.isEpgEnable
        NavigationItems.CATCH_UP.identifier -> repository.isCatchupEnable
        // My list stays hidden in guest mode even when enabled in config.
        NavigationItems.MY_LIST_MAIN.identifier -> AppConfigProvider.config.isMyListEnable && !AppConfigProvider.config.isGuestMode
        NavigationItems.LIVE_EVENTS_MAIN.identifier -> AppConfigProvider.config.isLiveEventsEnable
        NavigationItems.GLOBAL_SEARCH.identifier -> AppConfigProvider.config.getIsGlobalSearchEnabled()
        NavigationItems.PARTNER_PRODUCT.identifier -> AppConfigProvider.config.isPartnersProgramEnabled
        else -> true
    }
}

/**
 * Returns true only for the three connectivity errors below; success results and other errors give
 * false.
 */
fun processInternalError(it: DataResult<*>): Boolean {
    val errorStatus = it.requestStatus as? RequestStatus.ERROR
    errorStatus?.throwable?.let { throwable ->
        FirebaseEngineProvider.firebaseEngine?.recordException(throwable)
    }

    return when (errorStatus?.internalError) {
        InternalErrorResult.NO_INTERNET_CONNECTION -> {
            true
        }
        InternalErrorResult.NO_SERVER_PING -> {
            true
        }
        InternalErrorResult.NETWORK_EXCEPTION -> {
            true
        }
        else -> false
    }
}
