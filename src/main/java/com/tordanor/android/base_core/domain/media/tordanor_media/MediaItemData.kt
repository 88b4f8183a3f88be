package com.tordanor.android.base_core.domain.media.tordanor_media

/**
 * Identifies a media object to its DataController when it looks up the next or previous item.
 */
open class MediaItemData(val id: Int, val storageKey: String)
