/*
 * Request body holding a single stoppedTime value for continue-watching on-demand playback.
 */
package com.tordanor.android.data_net.vods

data class VodContinueWatchingRequestBody(
        val stoppedTime: Int
)
