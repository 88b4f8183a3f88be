// Stand-in for the MoEngage SDK's GlobalResources (the SDK is served by no registry): the handler that posts work
// to the app's main thread.
package com.moengage.core.internal.global

import android.os.Handler
import android.os.Looper

object GlobalResources {
    val mainThread: Handler by lazy { Handler(Looper.getMainLooper()) }
}
