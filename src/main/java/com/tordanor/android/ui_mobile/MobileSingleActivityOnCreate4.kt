package com.tordanor.android.ui_mobile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun MobileSingleActivity.onCreate4() {
    repeatOnLifecycle(Lifecycle.State.CREATED) {
        // This coroutine scope is passed on, so the announcement collection is cancelled along with it.
        MobileSingleActivityAnnouncements(this@onCreate4)(this)
    }
}
