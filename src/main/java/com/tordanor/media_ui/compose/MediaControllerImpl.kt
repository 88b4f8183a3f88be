/*
 * Connects the Compose UI to the media engine by tracking picture-in-picture state and deciding
 * what happens to the last player on reset. A change in PiP state updates a Compose state holder
 * and calls the start or exit callback the caller supplied. On reset, the last player either keeps
 * running, hands off to a Media3 MediaController session for background play, or is stopped. When
 * the config enables background play, init fetches one shared BackgroundPlayManager, whose context
 * onResume and the background branch use to reach Media3Service. The casts require the app context
 * to implement MediaEngineProvider and the engine to be MediaEngineImpl.
 */
package com.tordanor.media_ui.compose

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.MoreExecutors
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.stb.google_tv.clearRows
import com.tordanor.android.base_ui.compose.stb.google_tv.loadRows
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.service.BackgroundPlayManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class MediaControllerImpl(
    appContext: Context,
    private val startPipMode: () -> Unit,
    private val exitPip: () -> Unit,
    isPipActive: Boolean,
) : MediaController() {
    /**
     * If the application context does not implement MediaEngineProvider, this cast throws
     * ClassCastException during construction.
     */
    private val mediaEngine: MediaEngine = (appContext as MediaEngineProvider).provideMediaEngine()
    /**
     * Starts non-null, but updatePipModeState still treats a null value as a change.
     */
    private val _pipModeState = mutableStateOf<PipModeState?>(PipModeState(isPipActive))
    val pipModeState: MutableState<PipModeState?> = _pipModeState
    private var backgroundPlayManager: BackgroundPlayManager? = null

    init {
        // When this flag is off, backgroundPlayManager stays null, and both onResume and the
        // background branch of resetPlayerIfNeed do nothing.
        if (AppConfigProvider.getConfig().isPlayingInBgModeOn) {
            // Shared manager instance, created once under the companion lock
            backgroundPlayManager = BackgroundPlayManager.instance ?: synchronized(BackgroundPlayManager) {
                // This second check inside the lock stops two controllers built at the same time
                // from each creating a manager.
                BackgroundPlayManager.instance ?: BackgroundPlayManager(appContext).also {
                    BackgroundPlayManager.instance = it
                }
            }
        }
    }

    override fun updatePipModeState(isActive: Boolean) {
        // The callbacks fire only on a real transition. For example, if the state is active and
        // isActive is true, nothing happens; if isActive is false, the state is replaced and
        // exitPip runs. A null stored isActive also counts as different.
        if (pipModeState.value == null || isActive != pipModeState.value!!.isActive) {
            _pipModeState.value = PipModeState(isActive)
            if (isActive) startPipMode.invoke() else exitPip.invoke()
        }
    }

    override fun getPipState(): Boolean {
        // A null state and a null isActive both read as false.
        return pipModeState.value?.isActive == true
    }

    override fun onResume() {
        backgroundPlayManager?.let { backmanager ->
            val appContext = backmanager.appContext
            val intent = Intent(appContext, Media3Service::class.java)
            // On resume, the service is asked to leave the foreground, which only happens when a
            // background manager exists.
            intent.action = "ACTION_STOP_FOREGROUND"
            appContext.startService(intent)
        }
    }

    override fun resetPlayerIfNeed(playInBackground: Boolean, clearLastPlaying: Boolean, forceReset: Boolean) {
        val pipModeState = pipModeState
        val lastPlayerInstance = mediaEngine.getLastPlayerInstance(forceReset)
        val playerIsNotReset = (lastPlayerInstance != null &&
                !lastPlayerInstance.playerStateProvider.playerStateFlow.value.isReset)
        // A reset is needed when a last player exists and is not already reset, or when forceReset
        // is set.
        val resetPlayerIfNeed = playerIsNotReset || forceReset
        if (forceReset) {
            val lastPlayerInstance = mediaEngine.getLastPlayerInstance(forceReset)
            // With forceReset, a one-time player is also detached from the engine before reset, so
            // it is not picked up again.
            if (lastPlayerInstance?.isOneTimePlayer == true) {
                (mediaEngine as MediaEngineImpl).lastPlayerInstance = null
            }
            lastPlayerInstance?.reset()
        }
        if (!resetPlayerIfNeed) return
        // Example: with playInBackground true, the config flag on and clearLastPlaying false,
        // simpleStop is false, so playback moves to the service session.
        val simpleStop = (playInBackground && !AppConfigProvider.getConfig().isPlayingInBgModeOn) ||
                (clearLastPlaying && !(pipModeState.value != null && pipModeState.value!!.isActive == true))

        if (!simpleStop) {
            if (playInBackground
            ) {
                backgroundPlayManager?.let { backmanager ->
                    // Connect to the playback service so playback continues in background
                    val appContext = backmanager.appContext
                    val factory = backmanager.factory
                    // A new controller future is built only when none exists or the previous one
                    // has finished; the finished one is then released.
                    if (factory == null || factory.isDone) {
                        val sessionToken = SessionToken(appContext, ComponentName(appContext, Media3Service::class.java))
                        backmanager.factory =
                            androidx.media3.session.MediaController.Builder(appContext, sessionToken).buildAsync()
                        factory?.let { androidx.media3.session.MediaController.releaseFuture(it) }
                    }
                    // On the direct executor, get() runs on whichever thread completes the future,
                    // and it throws there if the build failed.
                    backmanager.factory?.addListener({
                        backmanager.factory?.get()
                    }, MoreExecutors.directExecutor())
                }
            }
        } else {
            // Even on the stop path, active PiP or allowed background play leaves the player
            // running.
            if ((pipModeState.value != null && pipModeState.value!!.isActive == true) ||
                (AppConfigProvider.getConfig().isPlayingInBgModeOn && playInBackground)) return
            mediaEngine.getLastPlayerInstance()?.let {
                if (it.isOneTimePlayer) (mediaEngine as MediaEngineImpl).lastPlayerInstance = null
                it.stop()
            }
            // An empty WeakReference makes the engine forget the last played object.
            if (clearLastPlaying) (mediaEngine as MediaEngineImpl).lastPlayingObject = WeakReference(null)
        }
    }

    override fun loadRows() {
        (mediaEngine as MediaEngineImpl).googleTvManager.loadRows()
    }

    /**
     * Clearing runs on the manager's own coroutine scope, so this returns before the clearing
     * finishes.
     */
    override fun clearRows() {
        (mediaEngine as MediaEngineImpl).googleTvManager.run { scope.launch { clearRows() } }
    }
}
