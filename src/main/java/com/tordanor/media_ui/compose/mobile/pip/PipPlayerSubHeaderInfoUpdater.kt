/*
 * Refreshes the sub-header text from the supplied formatter whenever a media-info update arrives.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.media_info.MediaInfoState

internal class PipPlayerSubHeaderInfoUpdater(
    private val formatSubHeaderString: () -> String,
    private val subHeaderString: MutableState<String?>,
) {
    suspend fun update(mediaInfoState: MediaInfoState) {
        val rewindObject = mediaInfoState.rewindObject
        // Only when rewindObject's parentId differs from its id; otherwise the current text is
        // left as it is.
        if (rewindObject.parentId != rewindObject.id) {
            subHeaderString.value = formatSubHeaderString()
        }
    }
}
