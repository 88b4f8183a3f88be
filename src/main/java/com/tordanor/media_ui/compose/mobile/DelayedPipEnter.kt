/*
 * Waits for the given time, then switches the activity into picture-in-picture using the builder's
 * current settings.
 */
package com.tordanor.media_ui.compose.mobile

import android.app.PictureInPictureParams
import android.os.Build

import androidx.activity.ComponentActivity
import androidx.annotation.RequiresApi

import kotlinx.coroutines.delay

@RequiresApi(Build.VERSION_CODES.O)
internal suspend fun enterPipAfterDelay(
    delayMillis: Long,
    activity: ComponentActivity,
    params: PictureInPictureParams.Builder
) {
    // If the calling coroutine is cancelled during the wait, the mode switch never happens.
    delay(delayMillis)
    activity.enterPictureInPictureMode(params.build())
}
