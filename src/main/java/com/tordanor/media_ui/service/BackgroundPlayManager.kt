/*
 * Holds a media controller for a Compose composition and releases its pending connection future
 * when the composition forgets or abandons this object. Both paths clear the controller state and
 * drop the future, so a later release finds nothing to do.
 */
package com.tordanor.media_ui.service

import android.content.Context
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.media3.session.MediaController
import com.google.common.util.concurrent.ListenableFuture

class BackgroundPlayManager(context: Context) : RememberObserver {

    internal val appContext = context.applicationContext

    internal var factory: ListenableFuture<MediaController>? = null

    val controller = mutableStateOf<MediaController?>(null)

    override fun onRemembered() {}

    override fun onAbandoned() {
        factory?.run {
            MediaController.releaseFuture(this)
            controller.value = null
        }
        factory = null
    }

    override fun onForgotten() {
        factory?.run {
            MediaController.releaseFuture(this)
            controller.value = null
        }
        factory = null
    }

    companion object {
        /**
         * Volatile makes an assignment to the shared instance visible across threads at once.
         */
        @Volatile
        var instance: BackgroundPlayManager? = null
    }
}
