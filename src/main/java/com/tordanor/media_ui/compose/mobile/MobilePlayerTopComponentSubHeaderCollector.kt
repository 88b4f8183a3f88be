/*
 * Suspends while collecting the media info engine's state. Each time the rewind object's id
 * differs from its parent id, it refreshes the sub-header from the formatter. If the engine or its
 * state is null, it returns at once without collecting.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import kotlinx.coroutines.flow.collectLatest

suspend fun collectSubHeader(
    handler: MobilePlayerStateHandler,
    formatSubHeaderString: () -> String,
    subHeaderString: MutableState<String?>,
) {
    handler.currentTordanorMediaObject.provideMediaInfoEngine()?.mediaInfoState?.collectLatest { info ->
        val rewindObject = info.rewindObject
        if (rewindObject.parentId != rewindObject.id) {
            subHeaderString.value = formatSubHeaderString()
        }
    }
}
