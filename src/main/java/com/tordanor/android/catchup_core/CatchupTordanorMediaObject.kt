/*
 * Represents a catchup item for playback on top of the shared media object, with fixed base
 * settings for recorded content: not linear, no progress view, latest position 0, not finished,
 * and empty sub-programme and custom name. Both URL paths build CatchupRequestUrlParams from
 * catchupId, the media analytic id and channelId, and send them to dataController. requestUrl must
 * pass the access check before it makes any request, while provideSimpleMediaData asks the data
 * controller directly.
 */
package com.tordanor.android.catchup_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.SimpleMediaData
import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.qa.SPlog

class CatchupTordanorMediaObject(
    helper: TordanorMediaItemUpdateHelper?,
    is_live: Boolean,
    is_audio: Boolean,
    is_auto_started: Boolean,
    contentTitle: String,
    contentOpenFrom: String,
    current_position: Int,
    mediaStatisticsType: MediaStatisticsType,
    posterUrl: String,
    streamType: StreamType.Vod,
    subName: String,
    override val dataController: DataController,

    val catchupId: Int,
    val channelId: Int,

    mediaInfo: Map<String, Any?>,
    is_mute: Boolean,
    dispatcherProvider: DispatcherProvider
) : TordanorMediaObject(
    helper = helper,
    is_live = is_live,
    is_audio = is_audio,
    is_auto_started = is_auto_started,
    content_title = contentTitle,
    open_from_parent = contentOpenFrom,
    current_position = current_position,
    custom_analytic_type = mediaStatisticsType,
    img_url = posterUrl,
    stream_type = streamType,
    progress_view = null,
    is_linear = false,
    subName = subName,
    latestPosition = 0L,
    isFinished = false,
    sub_current_program = "",
    data_controller = dataController,
    media_info = mediaInfo,
    is_mute = is_mute,
    custom_name = "",
    dispatcherProvider = dispatcherProvider
) {

    override suspend fun requestUrl() {
        // Return right after accessingFailed, so no URL request is made and handlerUrlResult never
        // runs for a restricted item.
        if (!isAccessEnable()) {
            SPlog.d("TordanorMediaObject", "$contentTitle  restrict url loading")
            accessingFailed()
            return
        }
        val result = dataController.requestUrl(CatchupRequestUrlParams(catchupId, getMediaAnalyticId(), channelId)) as DataResult<MediaUrl>
        handlerUrlResult(result)
    }

    override suspend fun provideSimpleMediaData(): SimpleMediaData {
        // Requests the URL again on every call and skips the access check; only the result's data
        // is kept, next to the analytic id and the latest position.
        return SimpleMediaData(mediaUrl = (dataController.requestUrl(CatchupRequestUrlParams(catchupId, getMediaAnalyticId(), channelId)) as DataResult<MediaUrl>).data, mediaAnalyticId = getMediaAnalyticId(), latestPosition = getLatestPosition())
    }

    override fun provideSubName(shortened: Boolean): String {
        // The shortened flag is ignored, so both variants return the same sub name.
        return getSubName()
    }

    // Unlocked when the parent is either this channel or the item itself
    override fun isItemLocked(parentId: Int?): Boolean {
        // Example: with channelId 5 and analytic id 9, parentId 5 or 9 gives false (unlocked) and
        // parentId 7 gives true.
        return !(parentId == channelId || parentId == getMediaAnalyticId())
    }

    /**
     * Catchup playback always reports that it is in rewind.
     */
    override fun isStreamInRewind() = true
}
