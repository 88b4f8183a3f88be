/*
 * Launches observeAnnouncements in the given scope; cancelling that scope stops the collection.
 */
package com.tordanor.android.ui_stb.mainframe

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

inline fun StbSingleActivity.launchAnnouncementsObserver(scope: CoroutineScope) {
    scope.launch {
        observeAnnouncements()
    }
}
