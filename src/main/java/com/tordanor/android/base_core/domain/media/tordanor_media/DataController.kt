package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.media.MediaObjectPositionParams

/**
 * E is declared "in", so a controller that accepts a wider RequestUrlParams type can be used where
 * a narrower one is expected.
 */
interface DataController<T : MediaUrl, in E : RequestUrlParams, K : PlayingDataParams, B : MediaItemData> {
    suspend fun requestUrl(requestParams: E): DataResult<T>

    suspend fun onError(dataResult: DataResult<Any>)

    fun updateFavorite(id: Int, favorite: Boolean) = Unit

    fun getNextMediaObject(params: B): TordanorMediaObject? = null

    fun getPreviousMediaObject(params: B): TordanorMediaObject? = null

    fun getMediaObjectPositionParams(params: B): MediaObjectPositionParams? = null

    /**
     * The default implementation never calls onUpdated.
     */
    fun updateItemPlayingData(params: K, onUpdated: (suspend () -> Unit)?) = Unit
}
