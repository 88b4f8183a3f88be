/*
 * Runs a player screen in picture-in-picture mode. The activity registers a local broadcast
 * receiver for "PIP_ACTION" in onCreate and unregisters it in onDestroy, so the receiver's life
 * matches the activity's. PipScreenContent takes the media engine from the application context and
 * keeps the current media object in Compose state. It builds one PipPlayerHandler on the last
 * player instance, or on the normal player when there is none, and re-runs the handler when the
 * object changes. After a short delay it asks the system for PiP mode.
 */
package com.tordanor.media_ui.compose.mobile

import android.app.PictureInPictureParams
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerHandler
import com.tordanor.media_ui.players.exo_media3.Media3PlayerView

/** The picture-in-picture player screen that the mobile single activity starts. */
class MobilePipActivity : ComponentActivity() {
    /**
     * Read lazily from the launching intent, and null only when there is no intent. When true,
     * entering PiP waits 600 ms instead of 300 ms.
     */
    val isNeedDelay: Boolean? by lazy { intent?.getBooleanExtra("NEED_PIP_DELAY", false) }
    /**
     * Lazy, so the receiver is built when onCreate first registers it. onDestroy must unregister
     * this same instance, which is why it is held in a field.
     */
    private val pipBroadcastReceiver by lazy { PipBroadcastReceiver(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LocalBroadcastManager delivers only intents sent through it inside this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(pipBroadcastReceiver, IntentFilter("PIP_ACTION"))
        setContent { MobilePipActivityContent(this, 0, 0)() }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pipBroadcastReceiver)
        super.onDestroy()
    }

    fun finishPipActivity() {
        // Finishes the activity and removes its task. PipScreenContent also hands this to
        // PipPlayerHandler as the way to close the screen.
        finishAndRemoveTask()
    }

    /**
     * Maps a possibly null media object onto MediaItemModel with fallbacks. For a null object the
     * result is id -1, empty title and subtitle, ItemPositionParams(true, true, false, false) and
     * not favorite. The fourth ItemPositionParams argument is always false.
     */
    fun formMediaItemModel(mediaObject: TordanorMediaObject?): MediaItemModel {
        val position = mediaObject?.getMediaObjectPositionParams()
        return MediaItemModel(
            mediaObject?.mediaAnalyticId ?: -1, mediaObject?.contentTitle ?: "", mediaObject?.subName ?: "",
            ItemPositionParams(position?.isLast ?: true, position?.isFirst ?: true, position?.isCircleType ?: false, false),
            mediaObject?.isFavorite?.value ?: false
        )
    }

    @Composable
    fun PipScreenContent() {
        val scope = rememberCoroutineScope()
        // The application must implement MediaEngineProvider, or this cast throws. The remember
        // makes the lookup happen once per composition.
        val mediaEngine = remember { (applicationContext as MediaEngineProvider).provideMediaEngine() }
        // The starting item is the engine's last playing object, which needs the engine to be a
        // MediaEngineImpl.
        val mediaObjectState = remember { mutableStateOf((mediaEngine as MediaEngineImpl).lastPlayingObject.get()) }
        val builder = remember { PictureInPictureParams.Builder() }
        // Next and Prev replace the state only when a neighbour exists, so at either end of the
        // list the item stays as it is. Back asks for PiP mode with the shared builder. Any other
        // action does nothing.
        val onAction: (MediaAction?) -> Unit = { action ->
            when (action) {
                MediaAction.Next -> mediaObjectState.value?.getNextMediaObject()?.let { mediaObjectState.value = it }
                MediaAction.Prev -> mediaObjectState.value?.getPreviousMediaObject()?.let { mediaObjectState.value = it }
                MediaAction.Back -> enterPictureInPictureMode(builder.build())
                else -> {}
            }
        }
        // Remembered without keys, so it is built once with the first media object and player.
        // Later objects reach it only through run.
        val handler = remember {
            PipPlayerHandler(scope, mediaEngine.getLastPlayerInstance() ?: mediaEngine.getNormalPlayer(), onAction,
                mediaEngine, ::finishPipActivity, mediaObjectState.value)
        }
        // Next and Prev swap the media object; the handler moves to it unless its analytic id is the same.
        LaunchedEffect(mediaObjectState.value) { handler.run(mediaObjectState.value) }
        PlayerBroadcastReceiver(onAction, handler)
        // Runs once. A TV item or the intent flag gives 600 ms, anything else 300 ms. For example,
        // a film started without NEED_PIP_DELAY waits 300 ms.
        LaunchedEffect(Unit) {
            val tv = mediaObjectState.value?.mediaStatisticsType == MediaStatisticsType.TV
            enterPipAfterDelay(if (tv || isNeedDelay == true) 600L else 300L, this@MobilePipActivity, builder)
        }
        // The factory runs once, so the view stays bound to the handler's first player.
        AndroidView({ Media3PlayerView(it, handler.player, scope) })
    }

    @Composable
    fun PlayerBroadcastReceiver(onAction: (MediaAction) -> Unit, handler: PipPlayerHandler) {
        // Keyed on the handler, so there is one receiver per handler. It is registered on the
        // application context as not exported, so other apps cannot send to it, and it is
        // unregistered on dispose.
        DisposableEffect(handler) {
            val receiver = PipPlayerBroadcastReceiver(handler, onAction)
            ContextCompat.registerReceiver(applicationContext, receiver, IntentFilter("ACTION_BROADCAST_CONTROL"),
                ContextCompat.RECEIVER_NOT_EXPORTED)
            onDispose { applicationContext.unregisterReceiver(receiver) }
        }
    }
}
