package com.tordanor.android.ui_mobile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

private suspend fun MobileSingleActivity.onCreate4() {
    repeatOnLifecycle(Lifecycle.State.DESTROYED) {
        // This coroutine scope is passed on, so activityBlock4's work is cancelled along with it.
        activityBlock4(this)
    }
}
