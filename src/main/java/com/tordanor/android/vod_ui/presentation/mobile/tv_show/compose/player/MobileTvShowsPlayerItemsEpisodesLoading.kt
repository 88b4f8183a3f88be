package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

// Shows the loading state briefly, unless it was never set.
suspend fun mobileTvShowsPlayerItemsEpisodesLoading(isNeedLoading: MutableState<Boolean?>): Unit {
    // Null means this is the first run, so it settles to false without showing the loading state.
    if (isNeedLoading.value == null) {
        isNeedLoading.value = false
    } else {
        // Otherwise the value goes to true, then back to false after 250 ms.
        isNeedLoading.value = true
        delay(250L)
        isNeedLoading.value = false
    }
}
