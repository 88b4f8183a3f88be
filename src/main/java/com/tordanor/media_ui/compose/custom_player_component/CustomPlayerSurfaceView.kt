package com.tordanor.media_ui.compose.custom_player_component

import android.graphics.Canvas
import android.os.Build
import android.view.SurfaceView
import android.window.SurfaceSyncGroup

internal class CustomPlayerSurfaceView protected constructor() : SurfaceView(null) {

    // The sync group that a draw pass on API 34 marks ready; null while none is set.
    private var surfaceSyncGroup: SurfaceSyncGroup? = null

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            surfaceSyncGroup?.markSyncReady()
        }
    }

}
