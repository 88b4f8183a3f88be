package com.tordanor.media_ui.compose.custom_player_component

import android.graphics.Canvas
import android.os.Build
import android.view.SurfaceView

internal class CustomPlayerSurfaceView protected constructor() : SurfaceView(null) {

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            throw NullPointerException()
        }
    }

}
