/*
 * Suspends while it collects the media object's content state flow, passing each state to a
 * collector bound to this object and handler.
 */
package com.tordanor.media_ui.compose

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject

class ReLinkEnvironmentsJob(
    private val tordanorMediaObject: TordanorMediaObject,
    private val handler: PlayerStateHandler,
) {
    suspend operator fun invoke() {
        tordanorMediaObject.contentState.collect(
            ReLinkEnvironmentsCollector(handler, tordanorMediaObject)
        )
    }
}
