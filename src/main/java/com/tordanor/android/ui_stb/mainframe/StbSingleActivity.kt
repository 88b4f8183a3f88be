/*
 * The single activity that hosts the set-top-box Compose UI, sending pushes, search requests and
 * deep links to StbMainFrameViewModel and passing remote-control keys to LocalKeyEventsManager.
 * onCreate handles the launch intent first and then builds the key manager, the optional screen
 * on/off receiver, the Compose content, the two collectors and finally ScreenSaverManager. Every
 * key first refreshes the screensaver idle time, and Enter-type key releases can also produce a
 * GTM click event for the focused Compose node. Lifecycle callbacks start and stop the analytics
 * and NPAW sessions, send the TMS service intent, and plan or cancel the screensaver.
 */
package com.tordanor.android.ui_stb.mainframe

import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.app.ActivityOptions
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.ui.platform.ViewRootForTest
import com.tordanor.android.base_ui.compose.intentStringOneTimeGet
import com.tordanor.android.base_ui.compose.isCanBeDeepLink
import com.tordanor.android.base_ui.compose.onSubmitDeeplink
import androidx.lifecycle.lifecycleScope
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.formSearchDeepLink
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_core.domain.push.PushDirection
import com.tordanor.android.base_core.domain.push.createPushDirection
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_core.utils.youbora.NpawEngineProvider
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_ui.ScreenOnOffReceiver
import com.tordanor.android.base_ui.analytics.GtmAnalyticsUtils
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.common.getActivity
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.android.ui_stb.mainframe.compose.StbMainFrameScreen
import com.tordanor.android.ui_stb.mainframe.compose.StbUiAppState
import com.tordanor.android.ui_stb.mainframe.compose.UseCaseProvider
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverActivity
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverManager
import com.tordanor.media_ui.compose.MediaControllerImpl
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

@AndroidEntryPoint
class StbSingleActivity : Hilt_StbSingleActivity<StbMainFrameViewModel>() {

    /**
     * Stays null until onCreate assigns it, and until then onKeyDown and onKeyUp treat every key
     * as not handled by the manager.
     */
    var keyEventsManager: LocalKeyEventsManager? = null
    var screenSaverManager: ScreenSaverManager? = null
    /**
     * Set only when onCreate registers the receiver, so onDestroy unregisters only a receiver that
     * was actually registered.
     */
    private var screenOnOffReceiver: ScreenOnOffReceiver? = null

    override val viewModel: StbMainFrameViewModel by viewModels()
    /**
     * Built lazily on first access with fixed arguments, and onStop resets its player.
     */
    val mediaController: MediaController by lazy { MediaControllerImpl(applicationContext, { false }, { false }, false) }

    /**
     * Reads viewModel.useCase again on each call, so callers always get the view model's current
     * use case.
     */
    val useCaseProvider: UseCaseProvider = { viewModel.useCase }

    /**
     * Passed to the screen as onExit: it finishes every activity in this task's affinity and then
     * ends the process with status 0.
     */
    private val exit = {
        finishAffinity()
        exitProcess(0)
    }

    companion object {
        /**
         * Lateinit: an Enter-type key release with GTM enabled and a focused node reads it, and it
         * throws if it has not been assigned by then.
         */
        lateinit var currentUnifiedScreenName: String

        // Channel switching and digit keys are always consumed by the app
        fun isKeyEventKeepInApp(keyCode: Int): Boolean {
            // For example, KEYCODE_5 returns true, so onKeyDown and onKeyUp report it as handled
            // and never pass it to the framework.
            return keyCode == KeyEvent.KEYCODE_CHANNEL_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_0
                    || keyCode == KeyEvent.KEYCODE_1 || keyCode == KeyEvent.KEYCODE_2 || keyCode == KeyEvent.KEYCODE_3 || keyCode == KeyEvent.KEYCODE_4
                    || keyCode == KeyEvent.KEYCODE_5 || keyCode == KeyEvent.KEYCODE_6 || keyCode == KeyEvent.KEYCODE_7 || keyCode == KeyEvent.KEYCODE_8
                    || keyCode == KeyEvent.KEYCODE_9
        }
    }

    /** Where a push leads; taken once the login and its maintenance have ended. */
    var pushDirection: PushDirection? = null

    /** Opens the push's content, as the phone does, unless the login has not ended yet. */
    fun sendPushDirection() {
        // While login is incomplete the direction stays stored, so a later call can still send it.
        if (!viewModel.useCase.getMainFrameModel().isLoginCompleted) return
        pushDirection?.let { viewModel.onAction(CommonAction.ExternalAction(it)) }
        // Cleared after sending so the same push is not acted on twice, and with nothing stored
        // the call does nothing.
        pushDirection = null
    }

    fun handleIntent(intent: Intent) {
        // A missing or non-numeric contentId becomes -1, and when createPushDirection returns null
        // nothing is stored. This push check runs for every intent, before the search or deep link
        // branch.
        createPushDirection(intent.getStringExtra("contentType"), intent.getStringExtra("contentId")?.toIntOrNull() ?: -1)?.let {
            pushDirection = it
            sendPushDirection()
        }
        if (intent.action == Intent.ACTION_SEARCH) {
            SPlog.d("Actions", intent.action + " its search action with string " + (intent.getStringExtra(SearchManager.QUERY) ?: ""))
            // A search intent opens the search with its query; with no query, with an empty one.
            val dl = formSearchDeepLink(intent.getStringExtra(SearchManager.QUERY) ?: "")
            viewModel.onAction(MainFrameAction.DeepLinkAction(dl))
        } else {
            val dl = intent.dataString
            // This is true whenever the intent carries a data string, whatever the deep link build
            // flag says.
            isCanBeDeepLink = (dl != null && AppConfigProvider.config.isDeepLinkBuild) || (dl != null)
            if (isCanBeDeepLink) {
                // A registered submit callback that returns a non-null result consumes the link
                // and clears both flags. If there is no callback, or it returns null, the link is
                // kept in intentStringOneTimeGet to be picked up later.
                onSubmitDeeplink?.invoke(dl.toString())?.also {
                    isCanBeDeepLink = false
                    intentStringOneTimeGet = null
                } ?: run {
                    intentStringOneTimeGet = dl
                }
                SPlog.d("STB_DEEPLINK", dl.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState means the framework restores no saved
        // instance state, so each creation starts from scratch.
        super.onCreate(null)

        val intent = getIntent()
        // This runs before the key manager and the content exist. A push that arrives before login
        // completes stays in pushDirection.
        handleIntent(intent)

        AppConfigProvider.config.checkIsDeviceDiagnosticOn()
        QAUtils.refreshRemoteLogsUrl()

        // The manager runs on the activity's lifecycle scope and uses the view model's session
        // refresh and blocked check.
        val keyEventsProcessor = LocalKeyEventsManager(
            lifecycleScope,
            viewModel::refreshSessionIfNeed,
            viewModel::isBlocked
        )
        keyEventsManager = keyEventsProcessor

        // When enabled, turning the screen off restarts the initial main frame logic, and turning
        // it back on only writes a log line.
        if (AppConfigProvider.config.isNeedSimulateCleanStartAfterSleepMode) {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_SCREEN_OFF)
            filter.addAction(Intent.ACTION_SCREEN_ON)
            filter.priority = 100
            val receiver = ScreenOnOffReceiver().apply {
                actionForScreenOffEvent = { viewModel.onAction(MainFrameAction.RetrieveInitialLogicAction) }
                actionForScreenOnEvent = { SPlog.d(title = "SYSTEM_EVENT", message = "wake up mode") }
            }
            registerReceiver(receiver, filter)
            screenOnOffReceiver = receiver
        }

        var refreshRateValue: Float? = null
        // On R and later this reads the refresh rate of the display's first supported mode. Older
        // versions read the default display's current rate. The value is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.apply {
                refreshRateValue = supportedModes?.get(0)?.refreshRate?.run {
                    this
                }
            }
        } else {
            val disp = windowManager.defaultDisplay
            refreshRateValue = disp.refreshRate
        }
        SPlog.d("FPS", " FPS ${refreshRateValue} ")

        setContent {
            // The screensaver lambda passes this activity as its context, so startScreenSaver
            // resets this activity's app state.
            StbMainFrameScreen(
                viewModel = viewModel,
                mediaController = mediaController,
                keyEventsManager = keyEventsProcessor,
                onExit = exit,
                onStartScreenSaver = { startScreenSaver(this) }
            )
        }

        // Announcement signals refetch the announcements, and main frame events (language, logout,
        // login, app state) reach the activity, while it exists.
        lifecycleScope.launch { onCreate() }
        lifecycleScope.launch { onCreate3() }
        // Created last, so keys dispatched during onCreate skip the screensaver idle update.
        screenSaverManager = ScreenSaverManager(this)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {

        // Any key press resets the screensaver idle timer
        screenSaverManager?.let { manager ->
            val context = manager.screenSaverView
            // screenSaverView is cast to Activity, and the cast throws if it is anything else. The
            // idle time goes to the time observable when there is one, otherwise the application's
            // systemProvider saves it.
            if (AppConfigProvider.config.isScreensaverEnable) {
                SPlog.d("ScreenSaverManager", "anyEvent() BaseActivity instance " + (context as Activity).localClassName)
                val timeCheckingService = manager.screenSaverTimeObservable
                if (timeCheckingService != null) {
                    timeCheckingService.latestActionTime = System.currentTimeMillis()
                } else {
                    (context.application as ApplicationTordanor).systemProvider.saveLatestActionTime()
                }
            }
        }

        // Only the key release of Enter, D-pad center or numpad Enter is reported to GTM. Every
        // event still reaches super whichever branch is taken.
        if (event.action == KeyEvent.ACTION_UP) {
            if (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                SPlog.d("!!!!!!FA", "handleTvClick called")

                if (!AppConfigProvider.config.isGTMEnabled) {
                    SPlog.d("!!!!!!FA", "handleTvClick: GTM is Disabled")
                } else {
                    val decorView = window.decorView as ViewGroup
                    val composeRoot = GtmAnalyticsUtils.findComposeRoot(decorView)

                    val serverSemanticsOwner = composeRoot as? ViewRootForTest
                    if (serverSemanticsOwner == null) {
                        SPlog.d("!!!!!!FA", "handleTvClick: composeRoot is null")
                    } else {
                        val focusedNode = GtmAnalyticsUtils.findFocusedSemanticsNode(serverSemanticsOwner.semanticsOwner.unmergedRootSemanticsNode)

                        if (focusedNode != null) {
                            SPlog.d("!!!!!!FA", "handleTvClick: found focused node, calling processButtonClick")
                            GtmAnalyticsUtils.processButtonClick(focusedNode, this, currentUnifiedScreenName)
                        } else {
                            SPlog.d("!!!!!!FA", "handleTvClick: focusedNode is null")
                        }
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The result is false when the event is null or no key manager exists yet.
        val singlePress = event?.let {
            keyEventsManager?.updateKeyEvent(it)
        } ?: false
        // The key manager always sees the event first, and super is reached only when neither the
        // keep-in-app rule nor the manager claims the key.
        return isKeyEventKeepInApp(keyCode) || singlePress || super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val singlePress = event?.let {
            keyEventsManager?.updateKeyEvent(it)
        } ?: false
        return isKeyEventKeepInApp(keyCode) || singlePress || super.onKeyUp(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // getIntent is not replaced here, so it keeps returning the launch intent.
        handleIntent(intent)
    }

    override fun onPause() {
        // The analytics session stops on pause but starts again only in onStart, so going from
        // pause to resume without a stop sends no new SessionStart. NPAW, by contrast, ends here
        // and restarts in onResume.
        AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SessionStop)
        if (AppConfigProvider.config.isNPAWEnable) NpawEngineProvider.npawEngine?.endSession()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Called in onStart too, so a start followed by a resume sends the TMS intent twice.
        startTMSService()
        if (AppConfigProvider.config.isNPAWEnable) NpawEngineProvider.npawEngine?.startSession()
    }

    override fun onStart() {
        super.onStart()
        if (AppConfigProvider.config.systemProvider.isTrueVision) AnalyticsEngineProvider.analyticsEngine?.initMoengageInAppMessages()
        startTMSService()
        AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SessionStart)

        screenSaverManager?.planScreenSaver()
    }

    override fun onStop() {
        // PIN-locked values and the player are reset and StopAction is sent before super.onStop.
        // The screensaver is cancelled and the request policy parameters are saved afterwards.
        PinCodeLockedUtils.setDefaultLockedValues()
        mediaController.resetPlayerIfNeed(true, false, false)
        viewModel.onAction(MainFrameAction.StopAction)
        super.onStop()
        screenSaverManager?.let {
            it.cancelScreenSaver()
        }
        RequestPolicyProvider.engine.saveRequestPolicyParams()
    }

    override fun onDestroy() {
        // Unregisters the screen on/off receiver that onCreate registered, if it did.
        screenOnOffReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    fun startTMSService() {
        // The intent is built and sent only when the Ampere device check passes, and nothing
        // happens otherwise.
        if (MagicDevicesUtilsProvider.utils.isTordanorAmpere()) {
            val mServiceIntent = Intent()
            // Setting an explicit package limits resolution to that package. The intent is sent
            // only when isTordanorAmpere is true.
            mServiceIntent.`package` = "com.yip.tms2"
            // Setting the explicit package limits the service lookup to that package.
            mServiceIntent.action = "com.yip.tms2.TMS2Service"
            startService(mServiceIntent)
        }
    }

    internal fun startScreenSaver(context: Context) {
        // If the context does not resolve to this activity type, the app state is left as it is
        // and the screensaver still starts.
        val activity = context.getActivity() as? StbSingleActivity
        if (activity != null) {
            activity.viewModel._appState.value = StbUiAppState(NavigationItems.CORE.internalIdentifier, false)
        }
        // The screensaver activity opens with a fade-in and fade-out animation.
        val options = ActivityOptions.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
        context.startActivity(Intent(context, ScreenSaverActivity::class.java), options)
    }
}
