/*
 * Builds the Media3 player view for a Context: it is not focusable in touch mode, the view and its
 * shutter share one background color, and keepAspect decides how video is scaled.
 */
package com.tordanor.media_ui.compose

import android.content.Context
import androidx.media3.ui.AspectRatioFrameLayout
import com.tordanor.media_ui.players.exo_media3.Media3PlayerViewDynamicPlayer
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function1

private class PlayerViewFactoryLambda(
    private val scope: CoroutineScope,
    private val backgroundColor: Int,
    private val keepAspect: Boolean,
) : Function1<Context, Media3PlayerViewDynamicPlayer> {
    override fun invoke(contextValue: Context): Media3PlayerViewDynamicPlayer {
        val playerView = Media3PlayerViewDynamicPlayer(contextValue, scope)
        playerView.apply {
            isFocusableInTouchMode = false
            setShutterBackgroundColor(backgroundColor)
            setBackgroundColor(backgroundColor)
            // FIT keeps the video's aspect ratio inside the view; FILL, used when keepAspect is
            // false, stretches it to the view's full size.
            resizeMode = if (!keepAspect) {
                AspectRatioFrameLayout.RESIZE_MODE_FILL
            } else {
                AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
        }
        return playerView
    }
}
