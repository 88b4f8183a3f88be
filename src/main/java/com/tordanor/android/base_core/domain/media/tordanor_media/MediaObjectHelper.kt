/*
 * Contract for reading the last playing media object, clearing it per statistics type, registering
 * resolvers and submitting update events.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.media.MediaStatisticsType

interface MediaObjectHelper {
    fun getLastPlayingObject(): TordanorMediaObject?
    fun clearLastByType(mediaType: MediaStatisticsType)
    fun registerResolver(objectResolver: TordanorMediaObjectResolver)
    /**
     * Payload defaults to null, so callers may omit it.
     */
    fun submitEventForObject(updateEvent: TordanorMediaItemUpdateEvent, payload: Map<String, String>? = null)
}
