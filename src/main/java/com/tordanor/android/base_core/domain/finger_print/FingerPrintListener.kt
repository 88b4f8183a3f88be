package com.tordanor.android.base_core.domain.finger_print

/**
 * Told of each fingerprint message: onHide for HIDE_WATERMARK, onShow for every other type.
 */
interface FingerPrintListener {
    fun onShow(print: FingerPrint)
    fun onHide(print: FingerPrint)
}
