// Stand-in for the MoEngage SDK's AppBackgroundListenerInternal (the SDK is served by no registry): what a module
// registers to hear that the app went to the background.
package com.moengage.core.internal.listeners

import android.content.Context

interface AppBackgroundListenerInternal {
    fun onAppBackground(context: Context)
}
