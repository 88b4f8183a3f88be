/*
 * Enqueues an image request after a short delay, but only when the scrolling flag is set.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tordanor.android.base_ui.compose.loader as sharedLoader
import coil3.ImageLoader
import coil3.RealImageLoader
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import kotlinx.coroutines.delay

internal suspend fun imageCoilComponentScrollDependsRequest(
    context: Context,
    imageRequest: ImageRequest,
    scrollingResult: State<Boolean>,
    imageWasSet: MutableState<Boolean?>
) {
    if (!scrollingResult.value) {
        return
    }
    // The flag is set before the 100 ms delay. It therefore stays true even if the coroutine is
    // cancelled during the delay and the request is never enqueued.
    imageWasSet.value = true
    delay(100L)
    val localLoader: ImageLoader? = sharedLoader
    val loader = localLoader ?: SingletonImageLoader.get(context)
    (loader as RealImageLoader).enqueue(imageRequest)
}
