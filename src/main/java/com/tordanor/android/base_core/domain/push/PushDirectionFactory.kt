@file:JvmName("PushDirectionKt")

package com.tordanor.android.base_core.domain.push

import com.tordanor.android.base_core.domain.NavigationItems

fun createPushDirection(target: String?, data: Int): PushDirection? {
    // Case-sensitive match on the backend's content types (a channel, a movie); a null target never matches.
    // Data 0 or -1 also yields null.
    return if (target.equals("TV_CHANNEL", false) && data != 0 && data != -1)
        PushDirection(NavigationItems.TV_PLAYER, data)
    else if (target == "VOD" && data != 0 && data != -1)
        PushDirection(NavigationItems.MOVIES, data)
    else
        null
}
