/*
 * Declares the data operations the custom module needs: paged module rows by id, row content by
 * source type, movies, shows, channels and live events by index, bundle and partner product
 * lookups, and storing the last incorrect pin code time. All but the last suspend; lookups by
 * index return nullable items, while the others wrap results in DataResult.
 */
package com.tordanor.android.base_core.domain.custom_module

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow

interface CustomModuleRepository {
    suspend fun getCustomModuleRowsById(id: String, page: Int, pageSize: Int): DataResult<Content<CustomData>>
    suspend fun getRowContent(sourceDataType: SourceDataType, rowId: Int): DataResult<Content<out BaseNameEntity>>
    suspend fun getMovieById(idx: Int): Movie?
    suspend fun getTvShowById(idx: Int): TvShow?
    suspend fun getTvChannelById(idx: Int): ChannelItem?
    suspend fun getLiveEventById(idx: Int): LiveEvent?
    suspend fun getSingleBundleItemById(id: Int, bundleType: CustomSourceType.CustomBundleType): DataResult<BundleItem>
    /**
     * ActionHandler treats a null data field here as not found and falls back to the item it
     * already holds.
     */
    suspend fun getPartnersProductById(idx: Int): DataResult<PartnerProductItem>
    /**
     * Not suspending, so ActionHandler calls it directly with the time carried by the action.
     */
    fun setLastIncorrectPinCodeTime(time: Long)
}
