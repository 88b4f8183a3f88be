/*
 * Returns the media item model given at construction on every call, as the same reference each
 * time.
 */
package com.tordanor.media_ui.compose.mobile

import com.tordanor.media_ui.compose.MediaItemModel

class MobileTrailerPlayerItemSupplier(private val playerMediaItemModel: MediaItemModel) :
    () -> MediaItemModel {
    override fun invoke(): MediaItemModel {
        return playerMediaItemModel
    }
}
