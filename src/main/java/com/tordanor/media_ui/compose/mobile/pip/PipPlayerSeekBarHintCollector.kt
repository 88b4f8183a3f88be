/*
 * Flow collector that writes each emitted VideoState straight into a Compose MutableState, keeping
 * that state equal to the latest emission.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.MutableState

import com.tordanor.media_ui.compose.entity.VideoState

import kotlinx.coroutines.flow.FlowCollector

internal class PipPlayerSeekBarHintCollector(
    private val videoState: MutableState<VideoState>,
) : FlowCollector<VideoState> {
    override suspend fun emit(value: VideoState) {
        videoState.value = value
    }
}
