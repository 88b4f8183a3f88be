/*
 * Runs media playback as an Android foreground service: it owns the media session, audio focus, a
 * headphone-unplug receiver and a media-style notification whose buttons send intents back to this
 * same service. Player state changes arrive through mediaPlayerStateListener and go to
 * refreshNotificationAndForegroundStatus. That method builds the notification with
 * getNotification, enters or leaves the foreground, and remembers the model in lastMediaModel.
 * Button presses come back into onStartCommand, which dispatches by intent action to the
 * presenters and may re-run the refresh from lastMediaModel. The presenters and player sit in
 * nullable fields that this class reads but never sets, so they must be assigned after creation
 * before the buttons can act.
 */
package com.tordanor.media_ui.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.media.session.MediaSession
import android.os.Build
import android.os.IBinder

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.base_ui.media.MediaListPresenter
import com.tordanor.media_core.MediaModel
import com.tordanor.media_core.MediaPlayerStateListener
import com.tordanor.media_ui.cast.CastManager
import com.tordanor.media_ui.players.exo.Exo2Player
import com.tordanor.media_ui.presenter.MediaPresenterImpl

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import kotlin.system.exitProcess

class TordanorMediaService : LifecycleService() {

    /**
     * Initialised in onCreate; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var notificationManager: NotificationManager

    /**
     * Guards both request and abandon, so focus is released at most once, whether by STOP_SERVICE
     * or by onDestroy.
     */
    var audioFocusRequested = false
    /**
     * Built in onCreate only on API 26 and up and stays null below that, where the listener-based
     * focus calls are used instead.
     */
    var audioFocusRequest: AudioFocusRequest? = null

    /**
     * Filled synchronously in onCreate by loadBigIcon.
     */
    var packageBigIcon: Bitmap? = null
    /**
     * Holds the last model passed to refreshNotificationAndForegroundStatus, recorded on every
     * path including the early return. Button intents use it to rebuild the notification without a
     * fresh state event, and those rebuilds are skipped while it is still null.
     */
    var lastMediaModel: MediaModel? = null

    lateinit var mediaSession: MediaSession
    /**
     * Nothing in this class assigns these three fields. Every use goes through ?., so while they
     * are null the matching notification buttons and the noisy receiver do nothing, and onDestroy
     * has no player to release.
     */
    var mediaPresenter: MediaPresenterImpl? = null
    var exo2Player: Exo2Player? = null
    var mediaServicePlayListPresenter: MediaListPresenter? = null

    var audioManager: AudioManager? = null
    /**
     * Both are created in onCreate: activityIntent opens the app's single activity when the
     * notification is tapped, and deleteIntent fires when the notification is dismissed.
     */
    lateinit var activityIntent: PendingIntent
    lateinit var deleteIntent: PendingIntent

    /**
     * Runs each action on lifecycleScope, so pending actions are cancelled once the service is
     * destroyed; with no presenter the launched coroutine does nothing.
     */
    val doPlayerAction: (PlayerAction) -> Unit = { action ->
        lifecycleScope.launch {
            mediaPresenter?.doAction(action)
        }
    }

    /**
     * Forwards every player state change to refreshNotificationAndForegroundStatus, which is the
     * single entry point that keeps the notification and foreground state in step with playback.
     */
    val mediaPlayerStateListener: MediaPlayerStateListener =
        object : MediaPlayerStateListener {
            override fun onMediaPlayerStateChange(model: MediaModel) {
                refreshNotificationAndForegroundStatus(model)
            }
        }

    /**
     * Logs the intent and lifecycle state, then returns a new binder object on every bind.
     */
    override fun onBind(intent: Intent): IBinder {
        SPlog.d(TAG, " intent $intent liveCycle ${this.lifecycle.currentState}")
        return TordanorMediaServiceBinder()
    }

    override fun onCreate() {
        super.onCreate()
        SPlog.d("Service", "$mediaPresenter")

        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // On API 26+ the channel must exist before any notification built with "channel_id" is
        // posted, so it is created here, before any refresh can run.
        val sdk_int = Build.VERSION.SDK_INT
        // Create Notification Channel
        if (sdk_int >= Build.VERSION_CODES.O) {
            // The id "channel_id" is repeated in getNotification and must match exactly; the
            // visible channel name is the application name followed by " notification".
            val mChannel = NotificationChannel(
                "channel_id",
                "${(applicationContext as AppTordanor).systemProvider.applicationName} notification",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(mChannel)
            // The request asks for permanent gain and routes focus changes to
            // audioFocusChangeListener, whose body is empty, so focus loss does not change
            // playback.
            val audioAttributes: AudioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            audioFocusRequest =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setOnAudioFocusChangeListener(
                    audioFocusChangeListener
                ).setAudioAttributes(audioAttributes).build()
        }

        val iconUrl = AppConfigProvider.config.packageAppIconUrl
        runBlocking {
            packageBigIcon = loadBigIcon(this@TordanorMediaService, iconUrl)
        }

        // The activity class is read once, at creation, from the app's system provider;
        // activityIntent keeps pointing at that class for the life of the service.
        val currentActivity: Class<*> =
            this.let { ((it.application) as AppTordanor).systemProvider.currentSingleActivityClassName }
        val intentUI = Intent(this, currentActivity)
        // Request code 0 with FLAG_IMMUTABLE means tapping the notification launches the activity
        // and no one can alter the wrapped intent.
        activityIntent = PendingIntent.getActivity(
            this,
            0, intentUI, PendingIntent.FLAG_IMMUTABLE
        )

        // Dismissing the notification sends the MUTE action back to onStartCommand, so swiping it
        // away mutes playback. The component, action, request code 1 and flags are the same as the
        // Mute button's in generateAction, so both resolve to the same PendingIntent.
        val intent = Intent(getApplicationContext(), TordanorMediaService::class.java)
        intent.action = "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_MUTE"
        deleteIntent = PendingIntent.getService(
            getApplicationContext(),
            1,
            intent,
            PendingIntent.FLAG_MUTABLE
        );


        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // Its token is attached to every MediaStyle notification in getNotification, and the
        // session is released in onDestroy.
        mediaSession =
            MediaSession(this, "TordanorMediaPlayerService")
        // ACTION_AUDIO_BECOMING_NOISY is broadcast when audio is about to move to the loudspeaker,
        // for example when headphones are unplugged; the receiver is unregistered in onDestroy.
        val noisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        registerReceiver(becomingNoisyReceiver, noisyIntentFilter)

        // 26 equals Build.VERSION_CODES.O, so on this branch audioFocusRequest was built above and
        // the !! holds.
        if (!audioFocusRequested) {
            audioFocusRequested = true
            if (sdk_int >= 26) {
                audioManager!!.requestAudioFocus(audioFocusRequest!!)
            } else {
                audioManager!!.requestAudioFocus(
                    audioFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            }
        }
    }

    /**
     * Builds a notification button that restarts this service with intentAction, which
     * onStartCommand then dispatches. Every button uses request code 1, but PendingIntents are
     * told apart by action, so each action gets its own PendingIntent. API 23+ builds the button
     * from an Icon resource; older versions use the int-icon builder.
     */
    fun generateAction(
        icon: Int,
        title: String,
        intentAction: String
    ): Notification.Action {
        val applicationContext: Context = applicationContext
        val intent = Intent(applicationContext, TordanorMediaService::class.java)
        intent.action = intentAction
        val pendingIntent: PendingIntent =
            PendingIntent.getService(
                applicationContext,
                1,
                intent,
                PendingIntent.FLAG_MUTABLE
            )
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Notification.Action.Builder(
                Icon.createWithResource(this, icon),
                title,
                pendingIntent
            ).build()
        } else Notification.Action.Builder(icon, title, pendingIntent).build()
    }

    /**
     * Rebuilds the whole notification from the given model and the presenters' current state; it
     * is called on every PLAYING or PAUSED refresh.
     */
    fun getNotification(model: MediaModel): Notification {
        val sdk_int = Build.VERSION.SDK_INT

        val builder: Notification.Builder = if (sdk_int >= Build.VERSION_CODES.O) {
            Notification.Builder(this, "channel_id")
        } else {
            Notification.Builder(this)
        }

        // itemCount follows the actions in the order they are added: an optional favorite, mute or
        // unmute, play/pause for VOD only, then close. It ranges from 2 to 4 and picks the
        // compact-view indices below.
        var itemCount = 0
        val isFavoritePropertyExists = mediaServicePlayListPresenter?.isFavoritesPropertyExists()
        // The favorite button appears only when the presenter reports a favorites property and the
        // app is not in guest mode; a null presenter counts as false.
        if (isFavoritePropertyExists != null && isFavoritePropertyExists && !AppConfigProvider.config.isGuestMode) {
            val isFavorite =
                mediaServicePlayListPresenter?.serviceIsCurrentItemFavorite()
            if (isFavorite != null && isFavorite) {
                builder.addAction(
                    generateAction(
                        R.drawable.mobile_ic_heart_player_type,
                        getString(R.string.media_notification_remove_favorite),
                        "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_ADD_FAVORITES"
                    )
                )
            } else {
                builder.addAction(
                    generateAction(
                        R.drawable.mobile_ic_heart_empty_player_type,
                        getString(R.string.media_notification_add_to_favorite),
                        "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_REMOVE_FAVORITES"
                    )
                )
            }
            itemCount++
        }

        // Exactly one of mute or unmute is always added, chosen by the presenter's mute flag; a
        // null presenter or domain shows Mute.
        itemCount = if (mediaPresenter?.mediaDomain?.isMute == true) {
            builder.addAction(
                generateAction(
                    R.drawable.mobile_media_ic_icon_volume_slash,
                    getString(R.string.media_notification_un_mute),
                    "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_UNMUTE"
                )
            )
            itemCount + 1
        } else {
            builder.addAction(
                generateAction(
                    R.drawable.mobile_media_ic_icon_volume,
                    getString(R.string.media_notification_mute),
                    "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_MUTE"
                )
            )
            itemCount + 1
        }

        // Non-VOD streams, such as live ones, get no play/pause button.
        if (model.playerItem?.streamType == StreamType.Vod) {
            itemCount++
            if (model.playerState == MediaModel.PlayerState.PLAYING) {
                builder.addAction(
                    generateAction(
                        com.google.android.gms.cast.framework.R.drawable.quantum_ic_pause_white_24,
                        getString(R.string.media_notification_pause),
                        "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_PAUSE"
                    )
                )
            } else {
                builder.addAction(
                    generateAction(
                        com.google.android.gms.cast.framework.R.drawable.quantum_ic_play_arrow_white_24,
                        getString(R.string.media_notification_play),
                        "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_PLAY"
                    )
                )
            }
        }

        // The close button is always added last, so it sits at index itemCount - 1.
        itemCount++
        builder.addAction(
            generateAction(
                com.google.android.gms.cast.framework.R.drawable.quantum_ic_clear_white_24,
                getString(R.string.media_notification_stop),
                "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_CLOSE_APP"
            )
        )

        // The compact view shows at most three actions, picked by index. With 2 actions (mute,
        // close) it shows 0 and 1. Otherwise it shows 0, 1 and the last one: for favorite, mute,
        // pause, close (itemCount 4) that is 0, 1 and 3, which hides pause; for mute, pause, close
        // (3) it is 0, 1 and 2.
        if (itemCount == 2) {
            builder.setStyle(
                Notification.MediaStyle().setShowActionsInCompactView(0, 1)
                    .setMediaSession(mediaSession.sessionToken)
            )
        } else {
            builder.setStyle(
                Notification.MediaStyle().setShowActionsInCompactView(0, 1, itemCount - 1)
                    .setMediaSession(mediaSession.sessionToken)
            )
        }

        builder.setSmallIcon(this.let { ((it.applicationContext) as AppTordanor).systemProvider.notificationIcon })
        // Both intents are created in onCreate, so this method must not run before onCreate.
        builder.setDeleteIntent(deleteIntent)
        builder.setContentIntent(activityIntent)

        builder.setSubText((this.applicationContext as AppTordanor).systemProvider.applicationName)
        // On API 31+ the notification is shown at once instead of being deferred, as the platform
        // does by default for foreground services.
        if (sdk_int >= Build.VERSION_CODES.S) {
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
        }
        val playerItem = model.playerItem
        builder.setContentTitle(playerItem?.contentTitle)
        // Content text is set only for a non-empty subName; a null playerItem leaves both the
        // title and the text empty.
        if (!playerItem?.subName.isNullOrEmpty()) builder.setContentText(playerItem?.subName)

        builder.setVisibility(Notification.VISIBILITY_PUBLIC)

        // Below API 26, sound and priority are set on the notification itself; from 26 on they
        // come from the channel.
        if (sdk_int < Build.VERSION_CODES.O) {
            builder.setSound(null)
        }

        if (sdk_int < Build.VERSION_CODES.O) {
            builder.setPriority(Notification.PRIORITY_HIGH)
        }

        if (sdk_int > Build.VERSION_CODES.O) {
            builder.setChannelId("channel_id")
        }

        return builder.build()
    }

    /**
     * Releases focus only if it is still held, the same way STOP_SERVICE does, then frees the
     * media session and the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(becomingNoisyReceiver)
        if (audioFocusRequested) {
            audioFocusRequested = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                audioManager!!.abandonAudioFocusRequest(audioFocusRequest!!)
            else
                audioManager!!.abandonAudioFocus(audioFocusChangeListener)
        }
        mediaSession.release()
        exo2Player?.release()
    }

    /**
     * Every notification button and the delete intent arrive here as a start command carrying an
     * action. A null intent or an unknown action changes nothing and just returns the default
     * value.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        SPlog.d(TAG, " intent $intent liveCycle ${this.lifecycle.currentState}")
        val action = intent?.action
        action?.let {
            when (action) {
                "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_MUTE" -> {
                    mediaPresenter?.mute()
                }

                "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_UNMUTE" -> {
                    mediaPresenter?.unMute()
                }

                "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_PAUSE" -> {
                    mediaPresenter?.pausePlaying()
                }

                "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_PLAY" -> {
                    mediaPresenter?.continuePlaying()
                }

                "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_CLOSE_APP" -> {
                    // Close is ignored while the Cast remote client reports playing. Otherwise the
                    // service stops and exitProcess ends the whole app process, so nothing after
                    // this branch runs.
                    if (CastManager.castViewModel?.remoteMediaClient?.isPlaying == true) return@let
                    stopSelf()
                    exitProcess(0)
                }

                "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_ADD_FAVORITES", "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_REMOVE_FAVORITES" -> {
                    // Both favorite actions call the same toggle, and the presenter decides which
                    // way it goes. When serviceLinkEventFlow() returns null, the notification is
                    // rebuilt here from lastMediaModel so the heart icon updates; otherwise this
                    // branch does no refresh.
                    mediaServicePlayListPresenter?.serviceMediaLibUpdateFavorite()
                    if (mediaServicePlayListPresenter?.serviceLinkEventFlow() == null) {
                        refreshNotificationAndForegroundStatusByLastModel()
                    }
                }

                "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_STOP_SERVICE" -> {
                    // Does the same release as onDestroy; clearing the flag first keeps onDestroy
                    // from abandoning focus a second time.
                    if (audioFocusRequested) {
                        audioFocusRequested = false
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            audioManager!!.abandonAudioFocusRequest(audioFocusRequest!!)
                        else
                            audioManager!!.abandonAudioFocus(audioFocusChangeListener)
                    }
                    stopSelf()
                }

                "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_INIT" -> {
                    // Re-posts the notification from the last known model; does nothing before the
                    // first state change.
                    refreshNotificationAndForegroundStatusByLastModel()
                }

                else -> {}
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    fun refreshNotificationAndForegroundStatusByLastModel() {
        val model = lastMediaModel ?: return
        refreshNotificationAndForegroundStatus(model)
    }

    /**
     * Decides the notification and foreground state from the model. If background playback is off,
     * the item is locked or picture-in-picture is running, the notification is removed whatever
     * the state. Otherwise PLAYING and PAUSED post a fresh notification and keep the service in
     * the foreground, while IDLE, STOPPED and DESTROYING remove it. PREPARING leaves whatever is
     * already shown.
     */
    fun refreshNotificationAndForegroundStatus(model: MediaModel) {
        if (!AppConfigProvider.config.isPlayingInBgModeOn || model.playerItem?.isLocked == true || AppConfigProvider.config.isPipActivityRunning) {
            stopForeground()
            notificationManager.cancel(SERVICE_SETTED_ID)
            lastMediaModel = model
            return
        }

        when (model.playerState) {
            MediaModel.PlayerState.IDLE -> {
                stopForeground()
                notificationManager.cancel(SERVICE_SETTED_ID)
            }

            MediaModel.PlayerState.PREPARING -> {

            }

            MediaModel.PlayerState.PLAYING -> {
                val currNotification = getNotification(model)
                // If startForeground fails, the failure is only logged, and notify still posts the
                // notification under the same id.
                serviceStartForeground(currNotification)
                notificationManager.notify(SERVICE_SETTED_ID, currNotification)
            }

            MediaModel.PlayerState.PAUSED -> {
                val currNotification = getNotification(model)
                serviceStartForeground(currNotification)
                notificationManager.notify(SERVICE_SETTED_ID, currNotification)
            }

            MediaModel.PlayerState.STOPPED, MediaModel.PlayerState.DESTROYING -> {
                stopForeground()
                notificationManager.cancel(SERVICE_SETTED_ID)
            }

            else -> {}
        }

        lastMediaModel = model

    }

    /**
     * On API 29+ the call declares the media-playback foreground type. Any exception, such as the
     * platform refusing a foreground start, is reported as non-fatal and swallowed, so the caller
     * carries on.
     */
    fun serviceStartForeground(notification: Notification) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(SERVICE_SETTED_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            } else {
                startForeground(SERVICE_SETTED_ID, notification)
            }
        } catch (e: Exception) {
            QAUtils.CrashLoggerUtils.sendNonFatalThrowable(e)
        }
    }

    /**
     * STOP_FOREGROUND_DETACH leaves the notification posted after the service leaves the
     * foreground, which is why each caller cancels SERVICE_SETTED_ID right after; before API 24,
     * stopForeground(true) removes it directly.
     */
    fun stopForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_DETACH)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(true)
        }
    }

    // Listeners
    val audioFocusChangeListener = OnAudioFocusChangeListener { }

    /**
     * On a noisy event it mutes rather than pauses, and only while background playback is enabled.
     */
    val becomingNoisyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                if (AppConfigProvider.config.isPlayingInBgModeOn) {
                    mediaPresenter?.mute()
                }
            }
        }
    }

    companion object {
        private val TAG = TordanorMediaService::class.java.simpleName
        /**
         * startForeground, notify and cancel all use this id, so all three act on the same
         * notification.
         */
        private const val SERVICE_SETTED_ID = 2334
    }

}
