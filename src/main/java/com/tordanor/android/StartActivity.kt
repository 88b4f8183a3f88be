/*
 * Runs the launch screen: it shows a splash UI chosen by device type, and in the background clears
 * image caches and stores the advertising ID and opt-out flag in the app config. It then sets up
 * analytics, a default notification channel and remote config. When the first remote-config fetch
 * completes, successfully or not, it calls launchWhenReady. That function reads this activity's
 * public flags and apiGet and calls resendExtra to open the next activity. A config-update
 * listener stays registered until onDestroy and toggles the npawEngine session on each update.
 */
package com.tordanor.android

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import coil3.ImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.TrueIdLoginProvider
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineImpl
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import com.tordanor.android.base_core.utils.youbora.NpawEngineProvider
import com.tordanor.android.base_ui.compose.coil.ImageRequestManager
import com.tordanor.android.base_ui.compose.mobile.components.MobileAppMaterialTheme
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.push.PushServiceFirebase as FirebaseMessagingService
import com.tordanor.android.repository.gateways.net.ApiGet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class StartActivity : Hilt_StartActivity() {

    /**
     * Compose state, so setting it in onPause recomposes the content and lets the black overlay
     * appear; this class only ever sets it to true.
     */
    var inPause by mutableStateOf(false)

    @Inject
    lateinit var trueIdLoginProvider: TrueIdLoginProvider

    @Inject
    lateinit var apiGet: ApiGet

    /**
     * Read and set by launchWhenReady, so the next screen is started at most once per instance.
     */
    var hasLaunchedNextScreen = false

    /**
     * Both flags must be true before launchWhenReady proceeds; onCreate sets introSequenceReady,
     * and launchWhenReady itself sets remoteConfigReady.
     */
    var introSequenceReady = false
    var remoteConfigReady = false

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Kept so onDestroy can unregister the update listener; it is null before
     * initFirebaseRemoteConfig runs and after onDestroy.
     */
    private var configUpdateRegistration: ConfigUpdateListenerRegistration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        introSequenceReady = true
        // Phones and tablets get a sensor orientation lock before super.onCreate: portrait when
        // the is_phone_less_then_600dp resource is true, landscape otherwise.
        if (!MagicDevicesUtilsProvider.utils.isDeviseTVBox()) {
            requestedOrientation = if (resources.getBoolean(R.bool.is_phone_less_then_600dp)) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }
        // The splash screen is installed before super.onCreate, as the core splashscreen library
        // requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        AppsFlyerLib.getInstance().performOnDeepLinking(intent, this)

        // Results of this background work are written to AppConfigProvider, and the launch path
        // does not wait for them.
        lifecycleScope.launch(Dispatchers.IO) {
            // Glide requires the disk cache to be cleared off the main thread and the memory cache
            // on it, hence the switch to Main.
            Glide.get(applicationContext).clearDiskCache()
            withContext(Dispatchers.Main) {
                Glide.get(applicationContext).clearMemory()
            }

            val gaId = withContext(Dispatchers.IO) { fetchAdvertisingId() }
            val isChooseOptOut = withContext(Dispatchers.IO) { fetchLimitAdTrackingEnabled() }
            // Missing values get fallbacks: no ID becomes an empty string, and an unknown opt-out
            // counts as true. For example, when the lookup throws, both fetchers return null,
            // giving "" and true.
            AppConfigProvider.config.setGAID(gaId ?: "")
            AppConfigProvider.config.limitAdTrackingEnabled = isChooseOptOut ?: true

            // The clearing of the shared image-request bookkeeping is wrapped so that an exception
            // here cannot fail the coroutine.
            try {
                ImageRequestManager.loadedUrls.clear()
                ImageRequestManager.requestsOrder.clear()
                ImageRequestManager.requestsInProgress.clear()
            } catch (e: Exception) {
            }
        }

        // The splash composable depends on device type, and inPause is read here so that a pause
        // recomposes this block.
        setContent {
            if (MagicDevicesUtilsProvider.utils.isDeviseTVBox()) {
                StbSplashScreen()
            } else {
                // On mobile the navigation and status bars are hidden while the splash is shown.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                MobileAppMaterialTheme(
                    ThemeItem(null, AppConfigProvider.config.selectedAppTheme)
                ) {
                    CustomSplashScreen()
                }
            }
            // Ampere boxes get a black overlay once the activity has been paused
            if (inPause && MagicDevicesUtilsProvider.utils.isTordanorAmpere()) {
                BlackScreen()
            }
        }

        // The engine provider receives the analytics instance before collection is enabled and
        // before remote config starts, whose completion leads to launchWhenReady.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        FirebaseEngineProvider.initialize(FirebaseEngineImpl(firebaseAnalytics))
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        createNotificationChannel()
        initFirebaseRemoteConfig()
    }

    /**
     * Records the pause for the overlay check inside setContent.
     */
    override fun onPause() {
        super.onPause()
        inPause = true
    }

    /**
     * Unregisters the config-update listener; clearing the field makes a repeated call do nothing.
     */
    override fun onDestroy() {
        configUpdateRegistration?.remove()
        configUpdateRegistration = null
        super.onDestroy()
    }

    /**
     * Returns null when the advertising-info lookup throws, which onCreate maps to true.
     */
    private suspend fun fetchLimitAdTrackingEnabled(): Boolean? {
        val adInfo = try { AdvertisingIdClient.getAdvertisingIdInfo(this) } catch (e: Exception) { null }
        val isChooseOptOut = adInfo?.isLimitAdTrackingEnabled
        return isChooseOptOut
    }

    /**
     * Returns the ID only when ad tracking is not limited; a limited user or a failed lookup
     * yields null, which is stored as an empty string.
     */
    private suspend fun fetchAdvertisingId(): String? {
        var gaId: String? = null
        val adInfo: AdvertisingIdClient.Info? = try { AdvertisingIdClient.getAdvertisingIdInfo(this) } catch (e: Exception) { null }
        if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
            gaId = adInfo.getId()
        }
        return gaId
    }

    /**
     * Channels exist only from API 26, so older versions return at once. The channel is created
     * only if none exists with the default ID, so an existing channel keeps its settings; the ID
     * also serves as the channel name.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.getNotificationChannel(FirebaseMessagingService.NOTIFICATION_DEFAULT_CHANEL_ID
                ?: "") == null
        ) {
            val notificationChannel = NotificationChannel(
                FirebaseMessagingService.NOTIFICATION_DEFAULT_CHANEL_ID,
                FirebaseMessagingService.NOTIFICATION_DEFAULT_CHANEL_ID,
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                setShowBadge(true)
                lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            }
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * A minimum fetch interval of 0 sends every fetch to the server instead of reusing cached
     * values. Defaults from remote_config_defaults are set first, so keys have values before any
     * activation.
     */
    private fun initFirebaseRemoteConfig() {
        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 0
        }

        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.setConfigSettingsAsync(configSettings)

        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) {
                lifecycleScope.launch { launchWhenReady() }
            }

            configUpdateRegistration = remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
                // Each real-time update is activated at once. When isNPAWEnable is set, a started
                // npawEngine session is ended and otherwise one is started, so each update flips
                // the session state.
                override fun onUpdate(configUpdate: ConfigUpdate) {
                    SPlog.d("Remote Config", "Updated keys: " + configUpdate.updatedKeys)
                    remoteConfig.activate()
                    if (AppConfigProvider.config.isNPAWEnable) when {
                        NpawEngineProvider.npawEngine?.isSessionStarted() == true -> NpawEngineProvider.npawEngine?.endSession()
                        else -> NpawEngineProvider.npawEngine?.startSession()
                    }
                }

                // Errors are only logged; the listener stays registered.
                override fun onError(error: FirebaseRemoteConfigException) {
                    SPlog.d("Remote Config", "Config update error with code: " + error.code)
                }
            })
    }

    /**
     * The link and the content type and id extras are carried over. Absent ones are passed on as null.
     */
    fun resendExtra(intent: Intent, mainActivityClass: Class<*>): Intent {
        val contentType = intent.getStringExtra(KEY_CONTENT_TYPE)
        val tv_channel_id = intent.getStringExtra(KEY_CONTENT_ID)

        SPlog.d("Extra", " startactivity content $contentType tv_channel_id $tv_channel_id")
        // Only the intent data and these two string extras are copied; any other extras of the
        // incoming intent are not forwarded.
        return Intent(this@StartActivity, mainActivityClass).apply {
            data = intent.data
            putExtra(KEY_CONTENT_TYPE, contentType)
            putExtra(KEY_CONTENT_ID, tv_channel_id)
        }
    }

    companion object {
        private const val KEY_CONTENT_TYPE = "contentType"

        private const val KEY_CONTENT_ID = "contentId"
    }
}

/**
 * Resets the drawable to null, then enqueues a Coil request for logoUrl. It returns without
 * waiting, and updateDrawableValue is called only on success, so a failed load leaves the value
 * null.
 */
private suspend fun loadLogo(
    loader: ImageLoader,
    context: Context,
    logoUrl: LogoUrlDto,
    drawableValue: MutableState<Drawable?>,
    updateDrawableValue: (Drawable) -> Unit,
    resources: Resources
) {
    drawableValue.value = null
    val request = ImageRequest.Builder(context)
        .data(logoUrl.logoUrl)
        .target(onSuccess = { image -> updateDrawableValue.invoke(image.asDrawable(resources)) })
        .build()
    loader.enqueue(request)
}

/**
 * Suspends until alpha has animated from its current value to 1 over 1000 ms.
 */
private suspend fun animateAlpha(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 1000
        )
    )
}

/**
 * Returns the advertising ID, or null after printing the stack trace when the lookup throws.
 * Unlike fetchAdvertisingId, it does not check the limit-ad-tracking flag.
 */
private suspend fun getAdvertisingId(context: Context): String? {
    try {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).id
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Uses the same lookup, returning the limit-ad-tracking flag, or null on any exception.
 */
private suspend fun isLimitAdTrackingEnabled(context: Context): Boolean? {
    try {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
