package com.tordanor.android.base_ui.common.views_helps.roundrect

/** The corner radius a rounded view clips its outline to, in pixels; 0 leaves the view unclipped. */
class RoundRectHelper {
    var roundRectRadius: Float = 0f
}
