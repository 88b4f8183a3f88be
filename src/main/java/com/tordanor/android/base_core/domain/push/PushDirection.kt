package com.tordanor.android.base_core.domain.push

import com.tordanor.android.base_core.domain.NavigationItems

/**
 * createPushDirection builds this with TV_PLAYER (a channel) or MOVIES (a movie) and a content id, as channelId,
 * other than 0 or -1.
 */
data class PushDirection(val navigationItem: NavigationItems, val channelId: Int)
