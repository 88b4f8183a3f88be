package com.tordanor.android.base_core.domain

/**
 * READY_FOR_LOADING - initial state
 * LOADING - loading data in progress
 * LOADED - data is loaded already
 * EMPTY - app tried to load data, but result is empty
 */
sealed class LoadingState {
    object LOADING : LoadingState()
    object ReadyForLoading : LoadingState()
    data class LOADED(var loadedTime: Long) : LoadingState()
    data class EMPTY(var loadedTime: Long) : LoadingState()

    /**
     * Returns loadedTime for LOADED and EMPTY, and 0 for LOADING and ReadyForLoading.
     */
    fun getLastLoadingTime(): Long {
        return if (this is LOADED) {
            loadedTime
        } else if (this is EMPTY) {
            loadedTime
        } else 0
    }
}
