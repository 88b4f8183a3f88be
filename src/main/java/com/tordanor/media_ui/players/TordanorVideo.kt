/*
 * Hosts one player view inside a placeholder: either a default player view or an Exo2 player view,
 * chosen by setupPlayer. Every playback, query and listener call is forwarded to that view cast as
 * MediaView. While no view is set up, these calls do nothing and return null. The exception is
 * setMediaListener, which needs setupPlayer to have run first. playUrl also updates the shared
 * Youbora analytics options and the statistics engine before and after starting playback.
 * releasePlayer, which also runs on detach, frees the view's player and the application-wide
 * player from PlayerProvider, then clears mediaView, so setupPlayer must run again before further
 * playback.
 */
package com.tordanor.media_ui.players

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.net11tvplayer.android.R
import com.npaw.core.options.AnalyticsOptions
import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.PlayerItem
import com.tordanor.android.base_core.domain.analytics.PlayerAnalyticsInfo
import com.tordanor.android.base_core.domain.main_frame.StatisticEngine
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.qa.QADebugMediaEventListener
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.youbora.YouboraConfigManager
import com.tordanor.android.base_ui.FingerPrintCommonEngine
import com.tordanor.media_core.DrmScheme
import com.tordanor.media_ui.compose.PlayerProvider
import com.tordanor.media_ui.players.def.DefPlayerView
import com.tordanor.media_ui.players.exo.Exo2Player
import com.tordanor.media_ui.players.exo.Exo2PlayerView
import com.tordanor.media_ui.presentation.mobile.MediaViewModel

import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

class TordanorVideo @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), DrmKeySetIdStorage {

    /**
     * Set only by setupPlayer and cleared by releasePlayer. Each forwarding method casts it to
     * MediaView, so both player view types must implement that interface.
     */
    internal var mediaView: ViewGroup? = null
    var placeHolder: FrameLayout
    internal var isDefaultPlayerType = false
    /**
     * Accepts all cookies (policy set in init) and becomes the process-wide CookieHandler default
     * in setupPlayer.
     */
    private val defaultCookieManager = CookieManager()

    /**
     * Supplies the settings for the two short setupPlayer overloads. Until setViewModel is called,
     * those overloads do nothing.
     */
    private var mediaViewModel: MediaViewModel? = null

    fun playUrl(
        url: String?, currPos: Long? = null, contentId: Int,
        type: MediaStatisticsType?, drmList: DrmList?,
        autoPlay: Boolean = true,
        defaultAudioLang: String? = null,
        defaultSubtitlesLang: String? = null,
        adAdditionalInfo: PlayerItem? = null,
        videoItem: PlayerAnalyticsInfo?
    ) {
        // The options object is changed in place and assigned back. contentDrm becomes the text
        // "null" when drmList is null, since Kotlin's toString on a null receiver gives that.
        // isLive is true only for TV content.
        YouboraConfigManager.apply {
            youboraOption = youboraOption.also {
                it.contentId = contentId.toString()
                it.contentResource = url
                it.contentDrm = drmList?.la.toString()
                it.contentTitle = adAdditionalInfo?.contentTitle
                it.contentSubtitles = adAdditionalInfo?.subName
                it.isLive = type == MediaStatisticsType.TV
            }
        }
        // Languages are set before playNewVideo so the new stream picks them up.
        mediaView?.let {
            (mediaView as MediaView).setDefaultAudioAndSubtitlesLang(defaultAudioLang, defaultSubtitlesLang)
        }
        mediaView?.let {
            (mediaView as MediaView).playNewVideo(
                url,
                currPos,
                drmList,
                autoPlay,
                contentId,
                type,
                analyticsInfo = videoItem
            )
        }
        // Any previous media session is ended in statistics first. The new URL is reported only
        // when url and type are non-null and contentId is not -1. For example, contentId -1 ends
        // the old session but records nothing new.
        StatisticEngine.statGatherImpl.onMediaStop()
        if (url != null && type != null && contentId != -1) {
            val contentTypeStr = type
            val contentId = contentId
            StatisticEngine.statGatherImpl.onGetUrl(contentId, contentTypeStr)
            StatisticEngine.statGatherImpl.onMediaPlayUrl()
        }
    }

    /**
     * Like the other getters below, this returns null when no player view has been set up.
     */
    fun getCurrentPosition() = mediaView?.let {
        (mediaView as MediaView).getCurrentPosition()
    }

    fun getDuration() = mediaView?.let {
        (mediaView as MediaView).getDuration()
    }

    fun getUrl() = mediaView?.let {
        (mediaView as MediaView).getUrl()
    }

    fun getMediaId() = mediaView?.let {
        (mediaView as MediaView).getMediaId()
    }

    fun getLastSelectedAudioIndex() = mediaView?.let {
        (mediaView as MediaView).getLastSelectedAudioIndex()
    }

    fun getLastSelectedSubIndex() = mediaView?.let {
        (mediaView as MediaView).getLastSelectedSubIndex()
    }

    fun clearTrackSelection(trackType: TrackType) {
        mediaView?.let {
            (mediaView as MediaView).clearTrackSelection(trackType)
        }
    }

    override fun onDetachedFromWindow() {
        // Runs before super so the player is freed whenever the view leaves the window.
        releasePlayer()
        super.onDetachedFromWindow()
    }

    fun releasePlayer() {
        SPlog.d("PlayerB", " releasePlayer ")
        mediaView?.let {
            (mediaView as MediaView).releasePlayer()
        }
        StatisticEngine.statGatherImpl.onMediaStop()
        // The cast requires the Application to implement PlayerProvider, and it throws otherwise.
        // The shared player is released and then set to null.
        val playerProvider = context.applicationContext as PlayerProvider
        playerProvider.player?.release()
        playerProvider.player = null
        // From here on, forwarding calls are no-ops until setupPlayer runs again.
        mediaView = null
    }

    fun setFingerDataStorage(fingerPrintCommonEngine: FingerPrintCommonEngine) {
        mediaView?.let {
            (mediaView as MediaView).setFingerDataStorage(fingerPrintCommonEngine)
        }
    }

    fun setMediaListener(mediaListener: MediaListener) {
        // The !! requires a prior setupPlayer. The listener is wrapped in
        // TordanorVideoMediaListener before it is handed on.
        mediaView!!.let {
            (mediaView as MediaView).setMediaListener(TordanorVideoMediaListener(mediaListener))
        }
    }

    fun setQADebugListener(qaDebugMediaEventListener: QADebugMediaEventListener) {
        mediaView?.let {
            (mediaView as MediaView).setQADebugListener(qaDebugMediaEventListener)
        }
    }

    /**
     * Passes no Exo player and lets the view model decide whether the default player is used.
     */
    fun setupPlayer() {
        mediaViewModel?.let { model ->
            setupPlayer(
                null,
                model.isDeviceDefaultPlayerUsed,
                model.getDrmSchemesSetForUsage(),
                model.defaultAudioLang,
                model.defaultSubtitleLang,
                model.isNPAWEnable
            )
        }
    }

    fun stopVideo(analyticsInfo: PlayerAnalyticsInfo?, destroyPlayer: Boolean) {
        SPlog.d("PlayerB", " stopVideo ")
        mediaView?.let {
            (mediaView as MediaView).stopVideo(analyticsInfo = analyticsInfo, destroyPlayer = destroyPlayer)
        }
        StatisticEngine.statGatherImpl.onMediaStop()
    }

    /**
     * Always takes the Exo path (false) and attaches the given player if it is non-null.
     */
    fun setupPlayer(player: Exo2Player?) {
        mediaViewModel?.let { model ->
            setupPlayer(
                player,
                false,
                model.getDrmSchemesSetForUsage(),
                model.defaultAudioLang,
                model.defaultSubtitleLang,
                model.isNPAWEnable
            )
        }
    }

    fun setupPlayer(
        player: Exo2Player?,
        isDefaultPlayerUsed: Boolean,
        drmSchemes: Set<DrmScheme>,
        defaultAudioLang: String?,
        defaultSubtitleLang: String?,
        isNPAWEnable: Boolean
    ) {
        isDefaultPlayerType = isDefaultPlayerUsed
        // Clears the placeholder so only one player view sits in it after each setup.
        placeHolder.removeAllViews()
        if (isDefaultPlayerType) {
            SPlog.d("Player", "Default used")
            val defPlayerView = DefPlayerView(context, isTV = isNPAWEnable)
            // Copies the placeholder's layout params and centres the view. The view then takes no
            // focus.
            defPlayerView.layoutParams =
                LayoutParams(placeHolder.layoutParams).apply { gravity = Gravity.CENTER }
            placeHolder.addView(defPlayerView)
            defPlayerView.isFocusable = false
            defPlayerView.isFocusableInTouchMode = false
            mediaView = defPlayerView
        } else {
            SPlog.d("PlayerB", "placeHolder ${placeHolder.childCount}")

            val v = Exo2PlayerView(context).apply {
                // The Exo view fills the placeholder. playerInitial runs only when a player was
                // passed.
                this.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                player?.let {
                    playerInitial(it)
                }
            }
            placeHolder.addView(v)
            mediaView = v
        }
        // DRM schemes are applied with this view as the key set storage.
        mediaView?.let {
            (mediaView as MediaView).useDrmScheme(drmScheme = drmSchemes, storage = this)
        }

        // Installs the all-accepting manager process-wide, skipping the set when it is already the
        // default.
        if (CookieHandler.getDefault() != defaultCookieManager) {
            CookieHandler.setDefault(defaultCookieManager)
        }
        mediaView?.let {
            (mediaView as MediaView).setDefaultAudioAndSubtitlesLang(defaultAudioLang, defaultSubtitleLang)
        }
    }

    fun setViewModel(mediaViewModel: MediaViewModel) {
        this.mediaViewModel = mediaViewModel
    }

    init {
        // Youbora program-name listeners are cleared before this one is added, so only the most
        // recently created view stays registered.
        val programListener = ProgramNameListener(this)

        // Inflates attached to this view, so placeHolder can be found right after.
        LayoutInflater.from(context).inflate(R.layout.tordanor_video_layout, this, true)

        placeHolder = findViewById(R.id.tordanor_video_place_holder)

        defaultCookieManager.cookiePolicy = CookiePolicy.ACCEPT_ALL

        YouboraConfigManager.cleanUpProgrammeNameListeners()
        YouboraConfigManager.addProgramNameListener(programListener)
    }

    var youboraOptions: AnalyticsOptions? = null
}
