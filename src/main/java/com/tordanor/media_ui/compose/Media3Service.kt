/*
 * Wraps the media engine's most recent player in a Media3 session so that the system notification
 * and external controllers can drive it. onCreate builds four custom command buttons, then the
 * session with a random id and a tap target activity. On Android O and later it also creates a
 * silent low-importance channel and a blank foreground notification, and afterwards hands
 * notifications to the default provider. Both onStartCommand and onUpdateNotification rebuild the
 * custom layout from the player's current play and volume state. A stop action saves the item's
 * progress and leaves the foreground, and removing the task ends the process unless that task was
 * the picture-in-picture screen.
 */
package com.tordanor.media_ui.compose

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.media3.common.MediaItem
import androidx.media3.session.CommandButton
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand

import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.MediaEngineImpl
import com.tordanor.media_ui.R
import com.tordanor.media_ui.compose.mobile.MobilePipActivity
import com.tordanor.media_ui.players.MediaEngine

import java.util.UUID
import kotlin.system.exitProcess

class Media3Service : MediaSessionService() {
    companion object {
        const val ACTION_STOP_FOREGROUND = "ACTION_STOP_FOREGROUND"
        private const val TAG = "Media3Service"
        private const val CHANNEL_ID = "session_notification_channel_id"
        private const val NOTIFICATION_ID = 1
        private const val MUTE_ACTION = "MUTE"
        private const val UNMUTE_ACTION = "UNMUTE"
        private const val PAUSE_ACTION = "PAUSE"
        private const val PLAY_ACTION = "PLAY"
    }

    /**
     * Stays null when onCreate finds no player, and onGetSession hands out whatever it holds.
     */
    private var _mediaSession: MediaSession? = null
    private var mediaEngine: MediaEngine? = null
    /**
     * Replaced on every start command; its isPauseEnable result decides whether a play or pause
     * button is shown at all.
     */
    var mediaObject: TordanorMediaObject? = null

    /**
     * These buttons are built in onCreate before the early return for a missing player, so
     * updateCustomButtons can always read them.
     */
    private lateinit var muteButton: CommandButton
    private lateinit var unmuteButton: CommandButton
    private lateinit var pauseButton: CommandButton
    private lateinit var playButton: CommandButton

    override fun onCreate() {
        super.onCreate()
        // Requires the application object to implement MediaEngineProvider, otherwise this cast
        // throws.
        mediaEngine = (applicationContext as MediaEngineProvider).provideMediaEngine()
        // Null when the engine has no last instance or its flow currently holds no player.
        val player = mediaEngine?.getLastPlayerInstance()?.exo2PlayerFlow?.value

        muteButton =
            CommandButton.Builder().setDisplayName("mute").setIconResId(R.drawable.ic_volume_off)
                .setSessionCommand(SessionCommand(MUTE_ACTION, Bundle())).build()
        unmuteButton =
            CommandButton.Builder().setDisplayName("unmute").setIconResId(R.drawable.ic_volume_up)
                .setSessionCommand(SessionCommand(UNMUTE_ACTION, Bundle())).build()
        pauseButton =
            CommandButton.Builder().setDisplayName("pause").setIconResId(R.drawable.ic_pause)
                .setSessionCommand(SessionCommand(PAUSE_ACTION, Bundle())).build()
        playButton =
            CommandButton.Builder().setDisplayName("play").setIconResId(R.drawable.ic_play_outline)
                .setSessionCommand(SessionCommand(PLAY_ACTION, Bundle())).build()

        clearListener()
        _mediaSession = null
        // With no player yet (a start command sent before any playback) the service stops itself
        // without a session.
        val builder = MediaSession.Builder(this, player ?: return stopSelf())
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the engine's
        // current single activity, which a controller opens when the session is tapped.
        PendingIntent.getActivity(
            this,
            0,
            Intent(
                this,
                (mediaEngine as MediaEngineImpl).systemProvider.currentSingleActivityClassName
            ),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )?.let { builder.setSessionActivity(it) }
        builder.setCallback(CustomMediaSessionCallback())
        // A fresh random id per created session keeps a new session from clashing with any earlier
        // session id.
        builder.setId(UUID.randomUUID().toString())
        _mediaSession = builder.build()

        NotificationCompat.Builder(applicationContext, CHANNEL_ID)

        // Notification channels exist only from Android O, so below that no channel is made and
        // startForeground is not called here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val nc = NotificationChannel(
                    CHANNEL_ID, "123", NotificationManager.IMPORTANCE_LOW
                )
                // Passing null removes the channel's sound, so updates to this notification stay
                // silent.
                nc.setSound(null, null)
                nm.createNotificationChannel(nc)
                val notification =
                    NotificationCompat.Builder(this, CHANNEL_ID).build()
                startForeground(NOTIFICATION_ID, notification)
            } catch (e: Exception) {
                // A failure here is reported as non-fatal, and the service goes on without
                // foreground state.
                QAUtils.CrashLoggerUtils.sendNonFatalThrowable(e)
            }
        }

        // Later media notifications are built by this provider from the session, including the
        // custom layout set in updateCustomButtons.
        setMediaNotificationProvider(DefaultMediaNotificationProvider(this))
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo) = _mediaSession

    override fun onDestroy() {
        // Runs only if a session was built. It points the session activity at a back-stack
        // PendingIntent, resets the player, releases the session and then clears the field, so
        // onGetSession cannot return a released session.
        _mediaSession?.apply {
            TaskStackBuilder.create(this@Media3Service).run {
                addNextIntent(
                    Intent(
                        this@Media3Service,
                        (mediaEngine as MediaEngineImpl).systemProvider.currentSingleActivityClassName
                    )
                )
                // getPendingIntent can return null, in which case the session activity is left
                // unchanged.
                getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            }?.let { setSessionActivity(it) }
            mediaEngine?.getLastPlayerInstance()?.reset()
            release()
            _mediaSession = null
        }
        clearListener()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The item playing is the engine's last playing object; its progress is saved below.
        mediaObject = (mediaEngine as MediaEngineImpl).getLastPlayingObject()
        updateCustomButtons()
        when (intent?.action) {
            ACTION_STOP_FOREGROUND -> {
                try {
                    val player = mediaEngine?.getLastPlayerInstance()?.exo2PlayerFlow?.value
                    // Progress is saved only while the player is playing, so a paused item is not
                    // updated by this branch.
                    if (player != null && player.isPlaying) {
                        val duration = player.duration
                        val currentPosition = player.currentPosition
                        // The item counts as finished only on an exact match: a position of 60000
                        // against a duration of 60000 is finished, while 59990 is not.
                        mediaObject?.updateItemPlayingData(
                            currentPosition, duration, duration == currentPosition
                        ) {}
                    }
                    stopForeground(STOP_FOREGROUND_REMOVE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        super.onStartCommand(intent, flags, startId)
        // START_STICKY lets the system recreate the service after killing it, and the redelivered
        // null intent matches no branch of the when.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        try {
            // Foreground state and the player are cleared even when the removed task was the
            // picture-in-picture screen.
            stopForeground(STOP_FOREGROUND_REMOVE)
            mediaEngine?.getLastPlayerInstance()?.reset()
            // Unless the task was the picture-in-picture screen, the whole process is ended
            if (rootIntent?.component?.className != MobilePipActivity::class.java.name) {
                pauseAllPlayersAndStopSelf()
                Process.killProcess(Process.myPid())
                exitProcess(0)
            }
        } catch (ex: Exception) {
            SPlog.d(TAG, "onTaskRemoved Exception -> $ex")
        }
    }

    override fun onUpdateNotification(session: MediaSession, startInForegroundRequired: Boolean) {
        // The buttons are refreshed before super builds the notification, so it shows the player's
        // current state.
        updateCustomButtons()
        super.onUpdateNotification(session, startInForegroundRequired)
    }


    private fun updateCustomButtons() {
        // Muted means a volume of exactly 0f, so 0.01f counts as unmuted, and a missing engine or
        // player counts as unmuted.
        val isMuted = mediaEngine?.run {
            getLastPlayerInstance()?.let {
                SPlog.d("Exo", "isMuted")
                (it.exo2PlayerFlow.value)?.volume == 0f
            }
        } ?: false


        val isPlaying =
            mediaEngine?.getLastPlayerInstance()?.exo2PlayerFlow?.value?.isPlaying
                ?: false
        // Each button offers the opposite action: a playing player gets pause, and a muted one
        // gets unmute.
        val btnPlay = if (isPlaying) pauseButton else playButton
        val btnMuted = if (isMuted) unmuteButton else muteButton


        // A null mediaObject falls to the else branch, which shows only the mute toggle.
        if (mediaObject?.isPauseEnable() == true) {
            _mediaSession?.apply {
                setCustomLayout(
                    ImmutableList.of(
                        btnPlay, btnMuted
                    )
                )
            }
        } else {
            _mediaSession?.apply { setCustomLayout(ImmutableList.of(btnMuted)) }
        }
    }

    private inner class CustomMediaSessionCallback : MediaSession.Callback {
        override fun onAddMediaItems(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo,
            mediaItems: MutableList<MediaItem>
        ): ListenableFuture<MutableList<MediaItem>> {
            // One item without localConfiguration fails the whole request, so a list of three with
            // one such item adds nothing.
            for (mediaItem in mediaItems) {
                if (mediaItem.localConfiguration == null) {
                    return Futures.immediateFailedFuture(UnsupportedOperationException())
                }
            }
            // Items that all carry localConfiguration are accepted as given, with no resolving.
            return Futures.immediateFuture(mediaItems)
        }
    }
}
