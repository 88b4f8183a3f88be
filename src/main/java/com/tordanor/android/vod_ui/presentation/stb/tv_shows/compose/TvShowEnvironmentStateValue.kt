/*
 * Season availability flag plus optional paging sources for seasons, episodes and content rows;
 * each source is null when omitted.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

data class TvShowEnvironmentStateValue(
    val isSeasonsAvailable: Boolean,
    val seasons: PagingSource<*>? = null,
    val episodes: PagingSource<*>? = null,
    val rowsContent: RowsPagingSource? = null,
)
