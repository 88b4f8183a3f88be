/*
 * Hosts the mobile app's single Compose screen and manages the window around it: full screen and
 * system bars, the requested orientation (chosen from the system auto-rotate setting and the
 * screen size), and intents that carry deep links or push extras. Lifecycle callbacks start and
 * stop analytics and NPAW sessions, cast discovery, the rotation observer and the screen on/off
 * receiver; the observer is registered in onResume and removed in onPause, so it works only while
 * the activity is resumed. The flags isFullScreenActive, isPlayerScreen, isAutoRotateActive and
 * isLockOrientation are shared by setAutoRotateActive, setupFullScreen, setupFullScreenDisable and
 * setupDisplayStateParamAndAwaitTarget, so the orientation in force depends on which of them ran
 * last. Picture-in-picture, screen on/off handling and the media controller are delegated to
 * MobileSingleActivityLambda2, chosen by an integer argument.
 */
package com.tordanor.android.ui_mobile

import dagger.hilt.android.AndroidEntryPoint
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.ContentObserver
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import com.tordanor.android.base_ui.compose.intentStringOneTimeGet
import com.tordanor.android.base_ui.compose.isCanBeDeepLink
import com.tordanor.android.base_ui.compose.onSubmitDeeplink
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.cast.framework.CastContext
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.net11tvplayer.android.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.main_frame.AppState
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_core.domain.push.PushDirection
import com.tordanor.android.base_core.domain.push.createPushDirection
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_core.sharing.SharingManagerProvider
import com.tordanor.android.base_core.utils.youbora.NpawEngineProvider
import com.tordanor.android.base_ui.FullScreenController
import com.tordanor.android.base_ui.ScreenOnOffReceiver
import com.tordanor.android.base_ui.analytics.GtmAnalyticsUtils
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.utils.AppUpdater
import com.tordanor.media_ui.cast.CastAction
import com.tordanor.media_ui.cast.CastDeviceState
import com.tordanor.media_ui.cast.CastManager
import com.tordanor.media_ui.cast.CastManagerHandler

import java.util.concurrent.Executors

import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers
import com.tordanor.android.ui_mobile.compose.MobileMainFrameScreen
import kotlinx.coroutines.launch

/**
 * Injected through Hilt; it implements FullScreenController, so code that holds the controller
 * drives full screen and orientation through the overrides below.
 */
@AndroidEntryPoint
class MobileSingleActivity : Hilt_MobileSingleActivity<MobileMainFrameViewModel>(), FullScreenController {

    override val viewModel: MobileMainFrameViewModel by viewModels()
    /**
     * Holds the latest configuration, wrapped in a new ConfigDto on each onConfigurationChanged;
     * it is Compose MutableState so readers recompose, and it stays null until the first such
     * change.
     */
    val configDto: MutableState<ConfigDto?> = mutableStateOf(null)
    /**
     * Mirrors the system ACCELEROMETER_ROTATION setting and is assigned only inside
     * setAutoRotateActive.
     */
    internal var isAutoRotateActive = false
    override var isFullScreenActive = false
    internal var isFullScreenForced = false
    internal var isSmallScreenForced = false
    /**
     * When true, the next setupFullScreenDisable leaves full screen, system bars and orientation
     * as they are, and then clears this flag.
     */
    override var isNeedSkipDisableOneTime = false
    internal var orientationEventListener: OrientationEventListener? = null
    override var isPlayerScreen = false
    override var isLockOrientation = false
    /**
     * Picture-in-picture flag restored from the saved state in onCreate.
     */
    internal var savedPipState = false

    private lateinit var screenOnOffReceiver: ScreenOnOffReceiver
    internal lateinit var reviewManager: ReviewManager
    var appUpdate: AppUpdater? = null
    private val rotationObserver: ContentObserver

    companion object {
        /**
         * Screen name sent with each tap to GTM analytics in dispatchTouchEvent; being lateinit,
         * it must be assigned before the first tap is processed there.
         */
        lateinit var currentUnifiedScreenName: String
    }

    /**
     * These function references expose activity methods as values of the types their callers
     * expect.
     */
    val startPipMode: ActivityAction = ::startPip
    val exitPipMode: ActivityAction = ::exitPip
    /**
     * Built on first access by invoking MobileSingleActivityLambda2 with argument 2 and casting
     * the result; onResume, onStop and onSaveInstanceState all use it.
     */
    val mediaController: MediaController by lazy { MobileSingleActivityLambda2(this@MobileSingleActivity, 2).invoke() as MediaController }
    val useCaseProvider: CastAction = ::castCallBack
    val exit = ::finish

    init {
        val handler = Handler(Looper.getMainLooper())
        // Follows changes of the system auto-rotate setting
        rotationObserver = object : ContentObserver(handler) {
            // Reads the setting afresh instead of using selfChange; a missing value counts as 0,
            // that is, auto-rotate off.
            override fun onChange(selfChange: Boolean) {
                val rotationEnabled = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
                setAutoRotateActive(rotationEnabled == 1)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only finger-up events are inspected, and only when GTM is enabled; the event always goes
        // on to super afterwards, so analytics never consumes a touch.
        if (ev.action == MotionEvent.ACTION_UP && AppConfigProvider.config.isGTMEnabled) {
            val x = ev.rawX
            val y = ev.rawY
            SPlog.d("!!!!!!FA", "Mobile dispatchTouchEvent UP at $x, $y")
            val decorView = window.decorView
            val composeRoot = GtmAnalyticsUtils.findComposeRoot(decorView as ViewGroup)
            // The semantics tree is reached only through the ViewRootForTest and RootForTest
            // interfaces of the Compose root; any other root skips the lookup.
            if (composeRoot is ViewRootForTest) {
                val rootNode = (composeRoot as RootForTest).semanticsOwner.unmergedRootSemanticsNode
                val semanticsNode = GtmAnalyticsUtils.findSemanticsNodeAt(rootNode, x, y)
                if (semanticsNode != null) {
                    SPlog.d("!!!!!!FA", "Mobile dispatchTouchEvent: found semantics node, calling processButtonClick")
                    GtmAnalyticsUtils.processButtonClick(semanticsNode, this@MobileSingleActivity, currentUnifiedScreenName)
                } else {
                    SPlog.d("!!!!!!FA", "Mobile dispatchTouchEvent: semanticsNode is null")
                }
            } else {
                SPlog.d("!!!!!!FA", "Mobile dispatchTouchEvent: composeRoot is null or not ViewRootForTest")
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun setAutoRotateActive(isActive: Boolean) {
        isAutoRotateActive = isActive

        // The listener is enabled only when the sensor can report orientation and auto-rotate is
        // on; in every other case it is disabled.
        if (orientationEventListener != null) {
            if (orientationEventListener!!.canDetectOrientation() && isAutoRotateActive) orientationEventListener!!.enable() else orientationEventListener!!.disable()
        }

        // Example: with auto-rotate on, outside full screen and the player, a 6-inch phone gets
        // PORTRAIT while a 10-inch tablet gets FULL_SENSOR; with auto-rotate off, NOSENSOR applies
        // whatever else holds.
        requestedOrientation = when {
            !isAutoRotateActive -> ActivityInfo.SCREEN_ORIENTATION_NOSENSOR

            isFullScreenActive || isPlayerScreen || !isPhone() -> ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // phone
        }
    }

    /**
     * Applies a whole display state in one call; the orientation is written only when it differs,
     * so an equal value issues no new request.
     */
    override fun setupDisplayStateParamAndAwaitTarget(orientation: Int,
                                                      isPlayer: Boolean,
                                                      activatedFullScreen: Boolean,
                                                      lockOrientation: Boolean) {
        if (orientation != requestedOrientation) {
            requestedOrientation = orientation
        }
        // Player mode forces full screen and hides the bars whatever activatedFullScreen says;
        // otherwise full screen follows activatedFullScreen and the bars are shown in either case.
        if (isPlayer) {
            isSmallScreenForced = false
            isFullScreenForced = true
            isFullScreenActive = true
            hideSystemUI()
        } else {
            isFullScreenActive = activatedFullScreen

            isFullScreenForced = false
            isSmallScreenForced = true
            showSystemUI()
        }

        isLockOrientation = lockOrientation
    }

    override fun hideSystemUI() {
        // Before Android 11 the deprecated systemUiVisibility flags are used; from Android 11 the
        // insets controller hides the bars, and a swipe shows them only transiently.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
        } else {
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
            windowInsetsController.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars() or
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.navigationBars())
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    override fun showSystemUI() {
        // On older versions the layout flags keep content drawn behind the bars, in line with
        // setDecorFitsSystemWindows(false) in onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
            windowInsetsController.show(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars() or
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.navigationBars())
        }
    }

    // A device whose screen diagonal is at most 7 inches counts as a phone
    internal fun isPhone(): Boolean {
        // The diagonal in inches is computed from pixels over dpi on each axis: 1080x2340 at 400
        // dpi gives 2.7 and 5.85 inches, about 6.44 diagonal, a phone; 1600x2560 at 300 dpi gives
        // about 10.06, not a phone.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val x: Double = (dm.widthPixels / dm.xdpi).toDouble().pow(2.0)
        val y: Double = (dm.heightPixels / dm.ydpi).toDouble().pow(2.0)
        return sqrt(x + y) <= 7
    }

    /**
     * This callback runs only for changes the activity handles itself, and each one publishes a
     * fresh ConfigDto to Compose readers.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val configDto = ConfigDto(newConfig)
        this.configDto.value = configDto
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null to super means no saved view or fragment state is restored, while the two
        // flags below are still read from savedInstanceState.
        super.onCreate(null)

        appUpdate = AppUpdater(this)
        reviewManager = ReviewManagerFactory.create(applicationContext)
        SharingManagerProvider.manager?.setShareLinkFunc(this::sendShareIntent)

        AppConfigProvider.config.checkIsDeviceDiagnosticOn()
        QAUtils.refreshRemoteLogsUrl()

        // The keys match those written in onSaveInstanceState; on a fresh start both flags default
        // to false.
        isFullScreenActive = savedInstanceState?.getBoolean("is_full_screen_blocked_param") ?: false
        savedPipState = savedInstanceState?.getBoolean("isPipActiveParam") ?: false

        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Window state is restored before the auto-rotate setting chooses the orientation, because
        // setupFullScreenDisable sets portrait on phones and setAutoRotateActive then overrides
        // it.
        if (isFullScreenActive) setupFullScreen(true) else setupFullScreenDisable()

        val rotationEnabled = Settings.System.getInt(this@MobileSingleActivity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        setAutoRotateActive(rotationEnabled == 1)

        // The launch intent is handled before setContent, so a deep link is stored in
        // intentStringOneTimeGet unless a submit handler is already set.
        performIntent(this@MobileSingleActivity.intent)

        val app = this@MobileSingleActivity.applicationContext as ApplicationTordanor
        if (app.systemProvider.isChromeCastOn) {
            // The cast context is loaded on a new single-thread executor; on success
            // CastManagerHandler receives it, and a failure is only printed.
            CastContext.getSharedInstance(applicationContext, Executors.newSingleThreadExecutor())
                    .addOnSuccessListener { castContext -> CastManagerHandler(this@MobileSingleActivity).invoke(castContext) }
                    .addOnFailureListener { it.printStackTrace() }
        }

        val config = AppConfigProvider.config
        if (config.systemProvider.isTrueVision) {
            // A click on an in-app message runs the activity's current intent through
            // performIntent again.
            AnalyticsEngineProvider.analyticsEngine?.listenInAppMessageClick { _, _ -> intent?.let { performIntent(it) } }
        }

        setContent {
            MobileMainFrameScreen(this@MobileSingleActivity)
        }

        // Announcement signals refetch the announcements, and main frame events (language) reach
        // the activity, while it exists.
        lifecycleScope.launch { onCreate4() }

        lifecycleScope.launch { onCreate5() }

        val screenOnOffFilter = IntentFilter()
        screenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF)
        screenOnOffFilter.addAction(Intent.ACTION_SCREEN_ON)
        // Priority affects only the order among receivers of an ordered broadcast.
        screenOnOffFilter.priority = 100

        screenOnOffReceiver = ScreenOnOffReceiver()
        screenOnOffReceiver.run {
            this.actionForScreenOffEvent = ::screenOnOffActionOff
            this.actionForScreenOnEvent = ::screenOnOffActionOn
        }

        // The receiver stays registered for the activity's whole created lifetime, until
        // onDestroy, so screen events arrive while it is stopped as well.
        registerReceiver(screenOnOffReceiver, screenOnOffFilter)
    }

    override fun onDestroy() {
        unregisterReceiver(this@MobileSingleActivity.screenOnOffReceiver)
        super.onDestroy()
        // Detaches appUpdate's listener from its update manager when both exist.
        appUpdate?.let {
            it.appUpdateManager?.unregisterListener(it.listener)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent for a running instance takes the same deep link and push path as the launch
        // intent.
        performIntent(intent)
    }

    override fun onPause() {
        val app = this@MobileSingleActivity.applicationContext as ApplicationTordanor
        if (app.systemProvider.isChromeCastOn) {
            // The cached cast session is cleared while paused; onResume reads the current session
            // back.
            CastManager.castSession = null
        }

        contentResolver.unregisterContentObserver(rotationObserver)

        AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SessionStop)
        val setup = AppConfigProvider.config
        if (setup.isNPAWEnable) {
            // The NPAW session ended here starts again in onResume.
            NpawEngineProvider.npawEngine?.endSession()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        System.currentTimeMillis()

        // An update that finished downloading while the app was away is installed as soon as the
        // activity resumes.
        appUpdate?.let {
            it.appUpdateManager?.let { updateManager ->
                updateManager.appUpdateInfo?.addOnSuccessListener { info ->
                    if (info.installStatus() == InstallStatus.DOWNLOADED) it.appUpdateManager?.completeUpdate()
                }
            }
        }

        val app = this@MobileSingleActivity.applicationContext as ApplicationTordanor
        // Cast discovery restarts unless a device is already connected.
        if (CastManager.castViewModel?.deviceState != CastDeviceState.CONNECTED && app.systemProvider.isChromeCastOn) {
            CastManager.castViewModel?.startSearch()
        }
        val app2 = this@MobileSingleActivity.applicationContext as ApplicationTordanor
        if (app2.systemProvider.isChromeCastOn) {
            CastManager.castSession = CastManager.mSessionManager?.getCurrentCastSession()
        }

        // Watches only the ACCELEROMETER_ROTATION URI, not its descendants; it is unregistered in
        // onPause.
        contentResolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                false,
                rotationObserver
        )

        // Runs on the IO dispatcher and is cancelled together with the lifecycle scope.
        lifecycleScope.launch(Dispatchers.IO) { onResume1() }

        val setup = AppConfigProvider.config
        if (setup.isNPAWEnable) {
            NpawEngineProvider.npawEngine?.startSession()
        }
        mediaController.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("is_full_screen_blocked_param", isFullScreenActive)
        // The PiP state saved is the media controller's current one, not savedPipState.
        outState.putBoolean("isPipActiveParam", mediaController.getPipState())
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        if (AppConfigProvider.config.systemProvider.isTrueVision) {
            AnalyticsEngineProvider.analyticsEngine?.initMoengageInAppMessages()
        }

        AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SessionStart)

        val app = this@MobileSingleActivity.applicationContext as ApplicationTordanor
        if (CastManager.castViewModel?.deviceState != CastDeviceState.CONNECTED &&
                app.systemProvider.isChromeCastOn
        ) CastManager.castViewModel?.startSearch()
    }

    override fun onStop() {
        // The player is reset before the main frame receives StopAction and the request policy
        // parameters are persisted.
        mediaController.resetPlayerIfNeed(true, false, false)
        viewModel.onAction(MainFrameAction.StopAction)
        RequestPolicyProvider.engine.saveRequestPolicyParams()
        super.onStop()
    }

    // The main frame's action callback: an Action goes to the main frame's use case.
    fun castCallBack(action: Any?) {
        if (action is Action) viewModel.onAction(action)
    }

    fun startPip() {
        MobileSingleActivityLambda2(this, 0).invoke()
    }

    fun exitPip() {
        MobileSingleActivityLambda2(this, 1).invoke()
    }

    fun screenOnOffActionOff() {
        MobileSingleActivityLambda2(this, 3).invoke()
    }

    fun screenOnOffActionOn() {
        MobileSingleActivityLambda2(this, 4).invoke()
    }

    fun sendShareIntent(params: String) {
        // Any exception while building or starting the chooser is logged and not rethrown.
        try {
            val description = localizator(R.string.app_share_content_description)
            Intent().let {
                // The localized description and the link are joined with CRLF into one plain-text
                // extra.
                val toBeShared = "$description\r\n$params"
                it.action = Intent.ACTION_SEND
                it.putExtra(Intent.EXTRA_TEXT, toBeShared)
                it.type = "text/plain"
                startActivity(Intent.createChooser(it, localizator(R.string.app_share_title)))
            }
        } catch (e: Exception) {
            SPlog.e(ApplicationTordanor.TAG, "sendShareIntent ${e.stackTraceToString()}")
        }
    }

    /**
     * The bars are hidden on every call, but the state changes only when not yet in full screen,
     * when forced, or while a portrait orientation is requested.
     */
    override fun setupFullScreen(force: Boolean) {
        hideSystemUI()
        if (!isFullScreenActive || force || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        ) {
            isFullScreenActive = true
            // Example: a phone with auto-rotate on and PORTRAIT requested switches to FULL_USER so
            // it can be turned; with FULL_SENSOR already set, or on a tablet, the orientation
            // stays.
            if (isPhone() && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR && isAutoRotateActive) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            }
        }
    }

    /**
     * The forced and player flags are always cleared; the one-time skip preserves full screen for
     * this call only and is reset at the end either way.
     */
    override fun setupFullScreenDisable() {
        isFullScreenForced = false
        isSmallScreenForced = false
        isPlayerScreen = false
        if (!isNeedSkipDisableOneTime) {
            isFullScreenActive = false
            showSystemUI()
            if (isPhone()) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        isNeedSkipDisableOneTime = false
    }

    fun performIntent(intent: Intent) {
        // A link counts as a possible deep link only in deep-link builds and only when the intent
        // has a data string.
        isCanBeDeepLink = intent.dataString != null && AppConfigProvider.config.isDeepLinkBuild
        // The link goes to the started main frame, or waits for its start, as on a TV box; it is taken once.
        intent.dataString?.let { link ->
            onSubmitDeeplink?.invoke(link) ?: run { intentStringOneTimeGet = link }
            // Clearing the data makes a later pass over the same intent, such as from the in-app
            // message click listener, skip the link.
            intent.data = null
        }
        val contentType = intent.getStringExtra("contentType")
        val contentId = intent.getStringExtra("contentId")
        SPlog.d("Extra", " mobileactivity content $contentType tv_channel_id $contentId")
        // A missing or non-numeric contentId is passed on as -1.
        val pushDirection: PushDirection? = createPushDirection(contentType, contentId?.toIntOrNull() ?: -1)
        // Push handling needs a non-error app state and a completed login; otherwise the intent is
        // kept as the activity intent.
        val isAuthAndLoginCompleted = viewModel.mainFrameUseCase.mainFrameModel.domainState !is AppState.ErrorState &&
                viewModel.mainFrameUseCase.mainFrameModel.isLoginCompleted

        if (pushDirection != null && isAuthAndLoginCompleted) {
            // The block yields a toast message or null: TV disabled gives the region message, an
            // empty channel repository gives the empty-category message, and otherwise the push
            // goes to the view model as an ExternalAction.
            val decidedString = run deep@{
                if (!AppConfigProvider.config.isTvEnable || viewModel.mainFrameUseCase.isTvChannelRepositoryEmpty()) {
                    return@deep when {
                        !AppConfigProvider.config.isTvEnable -> localizator(R.string.player_item_not_available_region)
                        viewModel.mainFrameUseCase.isTvChannelRepositoryEmpty() -> localizator(R.string.empty_category_placeholder)
                        else -> null
                    }
                } else {
                    viewModel.onAction(CommonAction.ExternalAction(pushDirection))
                    return@deep null
                }
            }
            if (decidedString != null) Toast.makeText(this, decidedString, Toast.LENGTH_SHORT).show()
            // Clearing the activity intent stops the same push from being handled twice, for
            // example from the in-app message listener.
            setIntent(null)
        }
    }
}
