/*
 * Sets the handler's start delay from the media item's lock flag. For a locked item, it then waits
 * for a PIN unlock of that item. A missing media object, access properties or isLocked value
 * resets the delay to 0 and returns. A locked item gets a delay of 2500.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.media.tordanor_media.ItemAccessProperties
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

suspend fun showPinCodeForLockedItem(
    mediaObject: TordanorMediaObject?,
    playerStateHandler: StbPlayerStateHandler,
    onComplete: (Boolean) -> Unit,
) {
    val mediaObjectNotNull = mediaObject ?: kotlin.run {
        playerStateHandler.startDelay = 0
        return
    }
    val itemAccessProperties = mediaObjectNotNull.itemAccessProperties ?: kotlin.run {
        playerStateHandler.startDelay = 0
        return
    }
    val holder: ItemAccessProperties? = itemAccessProperties.value
    val isLocked = holder?.isLocked ?: kotlin.run {
        playerStateHandler.startDelay = 0
        return
    }

    if (isLocked) {
        playerStateHandler.startDelay = 2500
        // collect suspends while the flow keeps emitting, so this function doesn't return until
        // the flow completes or the caller's coroutine is cancelled. onComplete(false) runs on
        // each emission of this item's id.
        PinCodeLockedUtils.lastEnabledId.collect {
            if (it == mediaObjectNotNull.itemObjectId) {
                onComplete(false)
            }
        }
    } else {
        playerStateHandler.startDelay = 0
    }
}
