/*
 * A custom view that keeps a list of graphic entries and walks it in onDraw while holding a lock
 * object. Other code that changes the list should hold the same lock. An empty list draws nothing
 * beyond the base view.
 */
package com.tordanor.android.settings_ui.presentation.mobile.qr_scanning.camera

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Any thread that adds to or clears graphics should synchronize on this object, because onDraw
     * reads the list while holding it.
     */
    @JvmField
    val lock = Any()

    @JvmField
    val graphics: ArrayList<Any?> = ArrayList()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            // Entries are not drawable, so the first one present fails.
            for (graphic in graphics) {
                // A null entry raises NullPointerException and any other entry raises
                // ClassCastException.
                if (graphic == null) {
                    throw NullPointerException()
                }
                throw ClassCastException()
            }
        }
    }

    fun setCameraInfo(cameraSource: CameraSource) {
        throw NullPointerException()
    }
}
