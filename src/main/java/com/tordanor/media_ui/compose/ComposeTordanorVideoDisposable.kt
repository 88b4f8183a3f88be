/*
 * Collects the cleanup steps run when disposable effects are disposed. dispose casts the captured
 * object according to the id and undoes one piece of setup. That can be calling a stored function,
 * dropping a view model's uiUpdater, unbinding camera use cases, disabling full screen, removing a
 * key listener, or cancelling the picture-in-picture video-state job.
 */
package com.tordanor.media_ui.compose

import android.view.View
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult
import com.tordanor.android.base_ui.FullScreenController
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerHandler

/**
 * performCleanup must match the type the id expects, or dispose throws ClassCastException.
 */
class ComposeTordanorVideoDisposable(private val performCleanup: Any, private val classId: Int) : DisposableEffectResult {

    override fun dispose() {
        // classId selects which cleanup runs for the captured object
        when (classId) {
            0 -> { (performCleanup as Function0<*>).invoke() }
            1 -> { (performCleanup as StbMyListViewModel).uiUpdater = null }
            2 -> { (performCleanup as ProcessCameraProvider).unbindAll() }
            3 -> { (performCleanup as MobileTvViewModel).uiUpdater = null }
            4 -> { (performCleanup as FullScreenController).setupFullScreenDisable() }
            5 -> { (performCleanup as StbTvViewModel).uiUpdater = null }
            6 -> { (performCleanup as MobileMoviesViewModel).uiUpdater = null }
            7 -> { (performCleanup as MobileTvShowViewModel).uiUpdater = null }
            8 -> { (performCleanup as StbMoviesViewModel).uiUpdater = null }
            9 -> { (performCleanup as StbTvShowViewModel).uiUpdater = null }
            // Removes the key listener set by ComposePlayerViewFunction1 branch 3.
            10 -> { (performCleanup as View).setOnKeyListener(null) }
            else -> {
                // Every id above 10, and any negative id, ends up in this branch.
                val handler = performCleanup as PipPlayerHandler
                handler.videoStateJob?.cancel()
                handler.videoStateJob = null
            }
        }
    }
}
