/*
 * A suspending wrapper that hands the given media object to reLinkEnvironments.
 */
package com.tordanor.media_ui.compose

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject

internal suspend fun PlayerStateHandler.updateMediaObject(tordanorMediaObject: TordanorMediaObject) {
    reLinkEnvironments(tordanorMediaObject)
}
