/*
 * After a five-second delay, creates the orientation listener on the main thread if none exists
 * yet, and enables it only when both checks pass.
 */
package com.tordanor.android.ui_mobile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun MobileSingleActivity.onResume1() {
    delay(5000)
    withContext(Dispatchers.Main) {
        if (this@onResume1.orientationEventListener == null) {
            this@onResume1.orientationEventListener = this@onResume1.listenOrientation(this@onResume1)
        }
        // If either check fails, an existing listener is disabled, so turning auto-rotate off
        // stops orientation callbacks at the next resume.
        if (this@onResume1.orientationEventListener?.canDetectOrientation() == true && this@onResume1.isAutoRotateActive) {
            this@onResume1.orientationEventListener?.enable()
        } else {
            this@onResume1.orientationEventListener?.disable()
        }
    }
}
