/*
 * Binds an activity to a screensaver timing service and unbinds it. planScreenSaver binds with
 * auto-create, stores whether the bind succeeded in buildCalled, and asks the held service, if
 * there is one, to plan the screensaver. cancelScreenSaver detaches the observer and unbinds only
 * if that earlier bind succeeded. Both methods return early when screensaver support is disabled
 * in the app config.
 */
package androidx.media3.exoplayer.audio

import android.content.Context
import android.content.Intent
import androidx.room.`MultiInstanceInvalidationClient$serviceConnection$1`
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverManagerScreenSaverTimeCheckObserver
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverTimeCheckingService
import okio.internal.`ResourceFileSystem$$ExternalSyntheticLambda0`

class `DefaultAudioSink$Builder` {
    var audioProcessorChain: Any? = null
    /**
     * True only while a bindService call from planScreenSaver has succeeded and cancelScreenSaver
     * has not yet unbound it, so unbindService is never called without a successful bind.
     */
    var buildCalled = false
    val context: Context
    /**
     * When a service is set here, it is read as the screensaver timing service;
     * clearScreenSaverCommunicationItems resets it to null.
     */
    var audioCapabilities: Any? = null
    var audioTrackBufferSizeProvider: Any? = null
    var audioOutputProvider: Any? = null
    var audioOffloadSupportProvider: Any? = null

    /**
     * Creates the bind connection and the service observer. The screensaver methods cast the
     * context back to StbSingleActivity, so they need this constructor.
     */
    constructor(screenSaverView: StbSingleActivity) {
        context = screenSaverView
        audioTrackBufferSizeProvider = `ResourceFileSystem$$ExternalSyntheticLambda0`(this, 15)
        audioOutputProvider = ScreenSaverManagerScreenSaverTimeCheckObserver(this)
        audioOffloadSupportProvider = `MultiInstanceInvalidationClient$serviceConnection$1`(this, 1)
    }

    constructor(context: Context) {
        this.context = context
        audioCapabilities = AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES
    }

    fun cancelScreenSaver() {
        val context = context as StbSingleActivity
        if (!AppConfigProvider.config.isScreensaverEnable) {
            return
        }
        // Removes the observer before unbinding, so the service stops notifying this object before
        // the connection is dropped.
        clearScreenSaverCommunicationItems()
        if (buildCalled) {
            context.unbindService(audioOffloadSupportProvider as `MultiInstanceInvalidationClient$serviceConnection$1`)
            // Reset so that a second cancel without a new plan does not unbind twice.
            buildCalled = false
        }
        `ViewBuilder$$ExternalSyntheticOutline0`.m(
            "cancelScreenSaver() BaseActivity instance ",
            context.localClassName,
            SPlog,
            "ScreenSaverManager"
        )
    }

    fun clearScreenSaverCommunicationItems() {
        // With no service held, only the fields are cleared and no observer is removed.
        val service = audioCapabilities as ScreenSaverTimeCheckingService?
        if (service != null) {
            val observer = audioOutputProvider as ScreenSaverManagerScreenSaverTimeCheckObserver
            service.screenSaverTimeCheckObservers.remove(observer)
        }
        audioCapabilities = null
        audioProcessorChain = null
    }

    fun planScreenSaver() {
        val context = context as StbSingleActivity
        SPlog.d("ScreenSaverManager", "planScreenSaver()")
        if (!AppConfigProvider.config.isScreensaverEnable) {
            return
        }
        val serviceIntent = Intent(context, ScreenSaverTimeCheckingService::class.java)
        // A failed bind leaves buildCalled false, so a later cancel skips unbinding.
        buildCalled = context.bindService(
            serviceIntent,
            audioOffloadSupportProvider as `MultiInstanceInvalidationClient$serviceConnection$1`,
            Context.BIND_AUTO_CREATE
        )
        (audioCapabilities as ScreenSaverTimeCheckingService?)?.planScreenSaver()
        `ViewBuilder$$ExternalSyntheticOutline0`.m(
            "planScreenSaver() BaseActivity instance ",
            context.localClassName,
            SPlog,
            "ScreenSaverManager"
        )
    }
}
