package com.tordanor.android.base_core.domain.vod

/**
 * A VOD category, with the loading state of its content.
 */
interface VodCategory {
    var state: VodLoadingState
}
