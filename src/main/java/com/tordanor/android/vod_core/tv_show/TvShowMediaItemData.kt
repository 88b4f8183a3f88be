/*
 * MediaItemData that also records an item's TV show id and, when known, its season id.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.media.tordanor_media.MediaItemData

class TvShowMediaItemData(id: Int, val tvShowId: Int, val seasonId: Int?, storageKey: String) : MediaItemData(id, storageKey)
