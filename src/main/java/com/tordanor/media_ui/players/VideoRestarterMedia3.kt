/*
 * Schedules a delayed recovery after playback errors and keeps the error state. tryRestart
 * launches a job in the given scope that waits three seconds. It then calls onRestart on the main
 * dispatcher for the first attempt and onReload for later ones, counting each attempt. onReset
 * cancels the job and clears the counter and error fields.
 */
package com.tordanor.media_ui.players

import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.qa.SPlog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoRestarterMedia3(
    private val scope: DefaultDomainScope,
    private val listener: Listener
) {

    /**
     * onRestart re-prepares the player; onReload fetches the item's link again and plays it.
     */
    interface Listener {
        suspend fun onRestart()
        suspend fun onReload() {}
    }

    internal var job: Job? = null

    internal var isError = false
    internal var restartCount = 0

    fun onReset() {
        job?.cancel()

        isError = false
        restartCount = 0

        isDrmError = false
        errorCode = null
        errorString = null
    }

    internal var isDrmError = false
    internal var isDrmSecurityLevelError = false
    internal var errorCode: Int? = null
    internal var errorString: String? = null

    internal fun tryRestart() {
        job = scope.launch { restart() }
    }

    private suspend fun restart() {
        delay(3000)

        SPlog.d("ExoRestart", "restartVideo restart action")

        if (restartCount > 0) {
            listener.onReload()
        } else {
            withContext(Dispatchers.Main) {
                listener.onRestart()
            }
        }

        // Incremented only after the callback returns, so an attempt that is cancelled or throws
        // is not counted.
        restartCount++
    }
}
