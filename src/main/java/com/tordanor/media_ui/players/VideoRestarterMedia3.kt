package com.tordanor.media_ui.players

import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.media_ui.players.exo_media3.PlayerStateHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class VideoRestarterMedia3(
    private val scope: DefaultDomainScope,
    private val listener: VideoRestarterListener
) {

    private var job: Job? = null

    private var isError = false
    private var restartCount = 0

    fun onReset() {
        job?.cancel()

        isError = false
        restartCount = 0

        isDrmError = false
        errorCode = null
        errorString = null
    }

    internal var isDrmError = false
        private set
    internal var isDrmSecurityLevelError = false
        private set
    internal var errorCode: Int? = null
        private set
    private var errorString: String? = null

    private suspend fun tryRestart() {
        // Each attempt waits 3 s, so cancelling the job during this delay skips the attempt.
        delay(3000)

        SPlog.d("ExoRestart", "restartVideo restart action")

        // The first attempt calls onRestart on Main; later attempts reload the media item on the
        // caller's dispatcher.
        if (restartCount > 0) {
            val playerStateHelper = listener.getPlayerHelper() as PlayerStateHelper
            playerStateHelper.loadNewMediaItemInternal()
        } else {
            withContext(Dispatchers.Main) {
                val playerStateHelper = listener.getPlayerHelper() as PlayerStateHelper
                playerStateHelper.onRestart()
            }
        }

        // The count rises only after an attempt runs, so a cancelled delay leaves it unchanged.
        restartCount++
    }
}
