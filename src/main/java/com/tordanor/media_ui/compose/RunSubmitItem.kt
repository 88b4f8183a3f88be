/*
 * Submits a media object, first resetting the current one to the default when their analytic ids
 * match.
 */
package com.tordanor.media_ui.compose

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.defaultTordanorMediaObject

internal suspend fun PlayerStateHandler.runSubmitItem(mediaObject: TordanorMediaObject?) {
    // A null argument matches only when the current id is also null.
    if (mediaObject?.mediaAnalyticId == currentTordanorMediaObject.mediaAnalyticId) _currentTordanorMediaObject.value = defaultTordanorMediaObject
    submitItem(mediaObject)
}
