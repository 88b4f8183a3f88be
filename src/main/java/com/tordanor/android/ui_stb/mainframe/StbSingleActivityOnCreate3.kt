/*
 * Collects main-frame events only while the lifecycle is at least CREATED.
 */
package com.tordanor.android.ui_stb.mainframe

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend inline fun StbSingleActivity.onCreate3() {
    repeatOnLifecycle(Lifecycle.State.CREATED) {
        observeMainFrameEvents()
    }
}
