/*
 * A suspend block that recomputes the player's error state from the current access properties. It
 * writes ErrorState.Locked, carrying the title and analytic id of the handler's current media
 * object, or NoError otherwise.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tordanor.android.base_core.domain.media.tordanor_media.ItemAccessProperties
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import kotlinx.coroutines.CoroutineScope

class MobilePlayerLockedScreenStateUpdater(private val playerStateHandler: MobilePlayerStateHandler, private val accessProperties: State<ItemAccessProperties>, private val stateValue: MutableState<ErrorState>) : suspend (CoroutineScope) -> Unit {

    // Only locked content that is neither blocked nor paid shows the locked state
    override suspend fun invoke(scope: CoroutineScope) {
        // The title and analytic id are read from currentTordanorMediaObject each time the block
        // runs, not captured when the block is built.
        stateValue.value = if (accessProperties.value.isLocked && !accessProperties.value.isBlocked && !accessProperties.value.isPaidContent) ErrorState.Locked(playerStateHandler.currentTordanorMediaObject.contentTitle, playerStateHandler.currentTordanorMediaObject.mediaAnalyticId) else ErrorState.NoError
    }
}
