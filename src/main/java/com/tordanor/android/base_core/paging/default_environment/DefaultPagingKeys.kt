/*
 * Builds the text keys that paging sources are stored under by joining request fields in a fixed
 * order. Any change in a joined part gives a different key. formRowsPagingKeyValue fills in
 * defaults and passes its values to formDefaultPagingKeyRows.
 */
package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.paging.PagingRequestType

const val bundleIdKey = "bundleIdKey"

/**
 * Bundle and banner types also append their item's id, so rows of the same type for different
 * bundles or banners get separate keys. A null id is appended as "null".
 */
fun formDefaultPagingKey(categoryId: String, requestType: String, q: String, dataType: SourceDataType): String =
    if (dataType is CustomSourceType.CustomBundleType) {
        categoryId + requestType + q +
                dataType.defaultName + dataType.typeId + dataType.localizedTitleKey + dataType.contentType + dataType.bundleItem?.id
    } else if (dataType is CustomSourceType.CustomBannerType) {
        categoryId + requestType + q +
                dataType.defaultName + dataType.typeId + dataType.localizedTitleKey + dataType.contentType + dataType.bannerItem?.id
    } else {
        categoryId + requestType + q +
                dataType.defaultName + dataType.typeId + dataType.localizedTitleKey + dataType.contentType
    }

/**
 * forceContentUpdate is appended as "true" or "false", so forced and normal loads of one row are
 * stored under different keys.
 */
fun formDefaultPagingKeyRows(requestType: String, dataType: SourceDataType, forceContentUpdate: Boolean): String =
    requestType +
            dataType.defaultName + dataType.typeId + dataType.localizedTitleKey + dataType.contentType + forceContentUpdate

/**
 * The leading "" makes each + a String concatenation, because tvShowId is an Int.
 */
fun formSeasonPagingKey(tvShowId: Int, q: SearchData) =
    "" + tvShowId + PagingRequestType.TvShowSeasons + q

/**
 * A null seasonId becomes the text "null".
 */
fun formEpisodesPagingKey(tvShowId: Int, seasonId: Int?, q: SearchData) =
    "" + tvShowId + PagingRequestType.TvShowEpisodes + q + seasonId.toString()

fun formRowsPagingKeyValue(
    forceContentUpdate: Boolean,
    sourceDataType: SourceDataType?
): String {

    val requestType = PagingRequestType.Default
    // A missing source type falls back to DefaultType, so the key is still built.
    val dataType = sourceDataType ?: SourceDataType.DefaultType
    return formDefaultPagingKeyRows(requestType.toString(), dataType, forceContentUpdate)
}
