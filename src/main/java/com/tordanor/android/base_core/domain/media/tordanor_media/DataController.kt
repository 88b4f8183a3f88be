package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.media.MediaObjectPositionParams

/**
 * Loads a media object's URL and reports its playing data; each content type's use case has one.
 */
interface DataController {
    suspend fun requestUrl(requestParams: RequestUrlParams): DataResult<*>

    suspend fun onError(dataResult: DataResult<*>)

    fun updateFavorite(id: Int, favorite: Boolean) = Unit

    fun getNextMediaObject(params: MediaItemData): TordanorMediaObject? = null

    fun getPreviousMediaObject(params: MediaItemData): TordanorMediaObject? = null

    fun getMediaObjectPositionParams(params: MediaItemData): MediaObjectPositionParams? = null

    /**
     * The default implementation never calls onUpdated.
     */
    fun updateItemPlayingData(params: PlayingDataParams, onUpdated: (suspend () -> Unit)?) = Unit
}
