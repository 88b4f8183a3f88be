/*
 * Pairs a media object with a media data condition as one watch-next value.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv.play_next

import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject

data class WatchNextData(val mediaObject: TordanorMediaObject, val data: MediaDataCondition)
