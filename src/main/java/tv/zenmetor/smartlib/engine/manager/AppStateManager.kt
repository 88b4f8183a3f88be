/*
 * Tracks the host app's network, volume, foreground state and device form factor, and pushes each
 * change into a JavaScript singleton through CoreEngine.getSingleton. init wires everything once:
 * it publishes the network state, starts a five-second polling task, registers a system network
 * callback, a settings content observer and a process lifecycle observer, then reports the device
 * type. Network callbacks and the scheduled poll both end in updateNetworkState, which maps the
 * active interface to a numeric code and notifies the script. Foreground and background lifecycle
 * events start and cancel the polling task, and pollingTask is guarded by this object's monitor.
 */
package tv.zenmetor.smartlib.engine.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.hippo.quickjs.android.JSFunction
import com.hippo.quickjs.android.JSValue

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import kotlin.math.sqrt

import tv.zenmetor.smartlib.engine.CoreEngine
import tv.zenmetor.smartlib.engine.executor.CoreJSCallback

/**
 * Acts as the shared refresh target for network events. Lifecycle events arrive through the
 * annotated methods, while system network callbacks come in through NetworkObserver and are sent
 * to onReceive.
 */
class AppStateManager(context: Context, private val coreEngine: CoreEngine):
    BroadcastReceiver(), LifecycleObserver {

    /****************************************************/
    /** private properties **/
    /****************************************************/

    // executor framework
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    internal var pollingTask: ScheduledFuture<*>? = null
    /**
     * Holds the application context when one exists, so system services are looked up without
     * keeping a shorter-lived context alive.
     */
    internal val context: Context
    internal var networkCallback: ConnectivityManager.NetworkCallback? = null
    // dedicated settings and process observers
    internal var settingsObserver: SettingsObserver? = null
    // flags
    internal var initialized = false
    /**
     * The last connected interface name, used only to decide when to dump the interface list to
     * the log; null means nothing has been logged as connected.
     */
    private var activeNetworkType: String? = null
    /**
     * Starts above 1, so the first volume check treats the stream as unmuted. For example, a first
     * reading of 0 sends notifyVolumeMuted, and a first reading of 7 sends nothing.
     */
    private var lastVolumeLevel = 2

    /****************************************************/
    /** constructor **/
    /****************************************************/

    init {
        // A plain Context may return null for applicationContext, so the passed context is the
        // fallback.
        this.context = context.applicationContext ?: context
    }

    /****************************************************/
    /** observer registration **/
    /****************************************************/

    fun init() {
        LoggerManager.instance.printDebugLogs(TAG, "Initializing target app state manager...")
        // The guard only checks the flag, which is set near the end of this block.
        if (!initialized) {
            // network observer
            networkCallback = null
            // Publishes once right away. The poll scheduled next has zero initial delay, so the
            // state is normally published a second time almost at once.
            updateNetworkState()
            resumeNetworkObserver()
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.also { cm ->
                val builder = NetworkRequest.Builder()
                // The request is built with no criteria, so the callback is registered without any
                // transport or capability filter.
                networkCallback = NetworkObserver(this)
                cm.registerNetworkCallback(builder.build(), networkCallback!!)
            }
            // initial volume observer
            Thread {
                // volume
                (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)?.also { am ->
                    val maxVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
                    // Despite its name, maxVolume holds the current music stream level. A level of
                    // 0 or 1 counts as muted, and a notification is sent only when the level
                    // crosses that threshold compared with the previous reading.
                    if (maxVolume <= 1 && lastVolumeLevel > 1) { // mute state
                        coreEngine.getSingleton(SINGLETON_KEY, CoreJSCallback {
                            it.getProperty("notifyVolumeMuted").cast(JSFunction::class.java).invoke(it, arrayOf())
                        })
                    } else if (maxVolume > 1 && lastVolumeLevel <= 1) {
                        coreEngine.getSingleton(SINGLETON_KEY, CoreJSCallback {
                            it.getProperty("notifyVolumeUnmuted").cast(JSFunction::class.java).invoke(it, arrayOf())
                        })
                    }
                    lastVolumeLevel = maxVolume
                }
            }.start()
            // settings observer
            val handler = Handler(Looper.getMainLooper())
            // The observer is registered for all of Settings.System, including descendant URIs,
            // and its callbacks run through the main-looper handler.
            settingsObserver = SettingsObserver(this, handler).also { observer ->
                context.contentResolver?.registerContentObserver(Settings.System.CONTENT_URI, true, observer)
            }
            // process observer (attached on the main thread)
            Handler(Looper.getMainLooper()).post {
                // Lifecycle registries expect observers to be added on the main thread. When the
                // process is already started, the observer is brought up to that state, so
                // onMoveToForeground runs and restarts polling once more.
                ProcessLifecycleOwner.get().lifecycle.addObserver(this)
            }
            // log current interfaces
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.also { cm ->
                cm.allNetworkInfo.forEach { interf -> interf?.also {
                    LoggerManager.instance.printDebugLogs(TAG, "Network:" + it.typeName + "=" + it.state)
                } }
            }
            // The flag is set before the device type is computed and sent, which only runs on the
            // first init call.
            initialized = true
            // public device type
            val ctx = CoreEngine.instance.context
            var deviceType: String
            // Either of the two system features classifies the device as a TV, and no display size
            // check follows. If the engine context is null, both checks fail and the code falls
            // through to the smartphone path.
            if (ctx?.packageManager?.hasSystemFeature("com.google.android.tv") == true ||
                ctx?.packageManager?.hasSystemFeature("android.software.leanback") == true) {
                deviceType = "tv"
            } else {
                deviceType = "smartphone"
                val metrics = DisplayMetrics()
                val manager = ctx?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                manager?.also {
                    it.defaultDisplay.getMetrics(metrics)
                    // Physical size comes from pixels divided by dots per inch on each axis. For
                    // example, 1080x1920 at 400 dpi gives 2.7 by 4.8 inches, a diagonal of about
                    // 5.5, so the result stays smartphone. A 1600x2560 screen at 320 dpi gives 5
                    // by 8 inches, about 9.4, so it becomes tablet.
                    val yInches: Float = metrics.heightPixels / metrics.ydpi
                    val xInches: Float = metrics.widthPixels / metrics.xdpi
                    val diagonalInches = sqrt((yInches * yInches + xInches * xInches).toDouble())
                    if (diagonalInches >= 6.5) {
                        deviceType = "tablet"
                    }
                }
            }
            // send public state
            coreEngine.getSingleton(SINGLETON_KEY, CoreJSCallback {
                // The device type is sent as a single string argument: tv, tablet or smartphone.
                it.getProperty("setDeviceType").cast(JSFunction::class.java).invoke(it, arrayOf(JSValue.create(it, deviceType)))
            })
        }
    }

    /****************************************************/
    /** network observer **/
    /****************************************************/

    class NetworkObserver(private val owner: AppStateManager): ConnectivityManager.NetworkCallback() {

        /**
         * onAvailable and onLost run on the system's callback thread, and onReceive synchronizes
         * them with the polling state.
         */
        override fun onAvailable(network: Network) {
            // System network callbacks are routed through onReceive, so they share one refresh
            // path. They arrive even while the app is in the background, and then they only
            // publish the state once without restarting polling.
            owner.onReceive(owner.context, null)
        }

        /**
         * Losing any one network triggers a full refresh, which then reports whatever network is
         * currently active.
         */
        override fun onLost(network: Network) {
            owner.onReceive(owner.context, null)
        }

    }

    /****************************************************/
    /** process observer **/
    /****************************************************/

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        // Takes the same monitor as the @Synchronized methods, so a concurrent onReceive cannot
        // reschedule between the cancel and the clear. Passing true interrupts a poll already in
        // progress.
        synchronized(this) {
            pollingTask?.cancel(true)
            pollingTask = null
        }
        // update state
        coreEngine.getSingleton(SINGLETON_KEY, CoreJSCallback {
            it.getProperty("notifyAppHiddenOrStopped").cast(JSFunction::class.java).invoke(it, arrayOf())
        })
    }

    /**
     * The script is notified after polling has restarted, so the first fresh network state is
     * usually published close to this notification.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        resumeNetworkObserver()
        // update state
        coreEngine.getSingleton(SINGLETON_KEY, CoreJSCallback {
            it.getProperty("notifyAppShownOrResumed").cast(JSFunction::class.java).invoke(it, arrayOf())
        })
    }

    /**
     * Only the lifecycle observer is detached here. The polling task keeps whatever state it was
     * last left in.
     */
    fun appStop() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    /****************************************************/
    /** broadcast observers **/
    /****************************************************/

    // network change callback to update the public state
    @Synchronized
    override fun onReceive(context: Context?, intent: Intent?) {
        // Both arguments are ignored. In the foreground resumeNetworkObserver runs
        // updateNetworkState again right away, so such a call publishes the state twice.
        pollingTask?.cancel(true)
        // Clearing the task means that in the background, onReceive leaves polling stopped after
        // its one refresh.
        pollingTask = null
        // The refresh runs on the caller's thread while the monitor is held.
        updateNetworkState()
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // This re-enters the monitor on the same thread, which is allowed because JVM locks
            // are reentrant.
            resumeNetworkObserver()
        }
    }

    // restart polling executor
    @Synchronized
    fun resumeNetworkObserver() {
        // Any earlier task is cancelled first, so at most one periodic poll exists at a time.
        pollingTask?.cancel(true)
        pollingTask = null
        // The scheduler has a single thread, so poll runs never overlap each other. If one run
        // throws, the executor stops all later runs of this task.
        pollingTask = scheduler.scheduleAtFixedRate({
            // Each run publishes the current type even if it has not changed, so the script gets
            // notifyNetworkStateChanged about every five seconds while in the foreground.
            updateNetworkState()
        }, 0, 5, TimeUnit.SECONDS)
    }

    // read the active network and publish its state
    @Suppress("DEPRECATION")
    fun updateNetworkState() {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.also { cm ->
            cm.activeNetworkInfo?.also { network ->
                // log active interface
                if (network.state == NetworkInfo.State.CONNECTED &&
                    (activeNetworkType == null || activeNetworkType != network.typeName)) {
                    // The full interface list is logged only when the connected interface name
                    // changes. For example, a WIFI to MOBILE switch triggers it, while repeated
                    // polls on WIFI do not.
                    cm.allNetworkInfo.forEach { interf ->
                        interf?.also {
                            LoggerManager.instance.printDebugLogs(TAG, "Network:" + it.typeName + "=" + it.state)
                        }
                    }
                    LoggerManager.instance.printDebugLogs(TAG, "Network:Active interface: " + network.typeName +
                            "=" + network.state)
                    // The new name is remembered so later polls on the same interface skip the
                    // dump.
                    activeNetworkType = network.typeName
                }
                // update network state
                if (network.state == NetworkInfo.State.CONNECTED) {
                    // retrieve type
                    var networkType = 99 // unknown state
                    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.also {
                        // activeNetworkInfo is read again here, so this state can differ from the
                        // one checked just above. Any state other than DISCONNECTED or CONNECTED
                        // leaves the code at 99.
                        if (it.state == NetworkInfo.State.DISCONNECTED)
                            networkType = 0 // no network
                        else if (it.state == NetworkInfo.State.CONNECTED) {
                            // Codes group by tens: 1x for Wi-Fi, 2x for mobile generations, 30 for
                            // ethernet. A connected interface of any other type stays at 1.
                            networkType = 1 // connected, other interface
                            if (it.type == ConnectivityManager.TYPE_MOBILE) {
                                when (it.subtype) {
                                    // The mobile subtype picks the generation code, and any
                                    // subtype not listed falls to the generic mobile code 20.
                                    TelephonyManager.NETWORK_TYPE_1xRTT,
                                    TelephonyManager.NETWORK_TYPE_CDMA,
                                    TelephonyManager.NETWORK_TYPE_EDGE,
                                    TelephonyManager.NETWORK_TYPE_GPRS,
                                    TelephonyManager.NETWORK_TYPE_IDEN,
                                    TelephonyManager.NETWORK_TYPE_GSM
                                    -> {
                                        networkType = 21 // 2G
                                    }
                                    // 3G
                                    TelephonyManager.NETWORK_TYPE_EHRPD,
                                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                                    TelephonyManager.NETWORK_TYPE_HSDPA,
                                    TelephonyManager.NETWORK_TYPE_HSPA,
                                    TelephonyManager.NETWORK_TYPE_HSUPA,
                                    TelephonyManager.NETWORK_TYPE_UMTS,
                                    TelephonyManager.NETWORK_TYPE_HSPAP,
                                    TelephonyManager.NETWORK_TYPE_TD_SCDMA
                                    -> {
                                        networkType = 22 // 3G
                                    }
                                    // The literal 19 sits in this group with the named constants
                                    // and is matched the same way.
                                    TelephonyManager.NETWORK_TYPE_LTE,
                                    TelephonyManager.NETWORK_TYPE_IWLAN,
                                    19
                                    -> {
                                        networkType = 23 // 4G
                                    }
                                    TelephonyManager.NETWORK_TYPE_NR -> {
                                        networkType = 24 // 5G
                                    }
                                    else -> {
                                        networkType = 20 // mobile
                                    }
                                }
                            } else if (it.type == ConnectivityManager.TYPE_WIFI) {
                                // Wi-Fi details come from WifiManager's connection info, whose
                                // frequency is in MHz.
                                var info: WifiInfo? = null
                                (context.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.also { manager ->
                                    info = manager.getConnectionInfo()
                                }
                                // If no WifiManager or connection info can be obtained, the
                                // generic Wi-Fi code 10 is used.
                                if (null != info)
                                {
                                    val frequency: Int = info!!.getFrequency()
                                    // For example, 2412 MHz gives 11 and 5180 MHz gives 12.
                                    if (frequency in 1..4999) { // 2.4 GHz band
                                        networkType = 11 // wifi 2.4
                                    } else if (frequency > 5000) { // 5 GHz band
                                        networkType = 12 // wifi 5
                                    }
                                } else {
                                    networkType = 10 // wifi
                                }
                            } else if (it.type == ConnectivityManager.TYPE_ETHERNET) {
                                networkType = 30 // ethernet
                            }
                        }
                    }
                    // The script call runs on a new thread for each publish, so a slow call does
                    // not block the polling thread or the monitor.
                    Thread {
                        // send public state
                        coreEngine.getSingleton(SINGLETON_KEY, CoreJSCallback {
                            it.getProperty("notifyNetworkStateChanged").cast(JSFunction::class.java)
                                .invoke(it, arrayOf(
                                    JSValue.create(it, networkType)))
                        })
                    }.start()
                } else if (network.state == NetworkInfo.State.DISCONNECTED) {
                    // On disconnect, the interface list is logged once and the name is cleared, so
                    // the next connection counts as a change.
                    if (activeNetworkType != null) {
                        cm.allNetworkInfo.forEach { interf ->
                            interf?.also {
                                LoggerManager.instance.printDebugLogs(TAG, "Network:" + it.typeName + "=" + it.state)
                            }
                        }
                        activeNetworkType = null
                    }
                    // notifyNetworkLost is sent on every refresh while disconnected, not only on
                    // the transition.
                    Thread {
                        // send public state
                        coreEngine.getSingleton(SINGLETON_KEY, CoreJSCallback {
                            it.getProperty("notifyNetworkLost").cast(JSFunction::class.java).invoke(it, arrayOf())
                        })
                    }.start()
                }
            } ?: run {
                // With no active network at all, the code takes the same steps as the DISCONNECTED
                // branch: a one-time log when a name was set, then a notifyNetworkLost publish.
                if (activeNetworkType != null) {
                    cm.allNetworkInfo.forEach { interf ->
                        interf?.also {
                            LoggerManager.instance.printDebugLogs(TAG, "Network:" + it.typeName + "=" + it.state)
                        }
                    }
                    activeNetworkType = null
                }
                Thread {
                    // send public state
                    coreEngine.getSingleton(SINGLETON_KEY, CoreJSCallback {
                        it.getProperty("notifyNetworkLost").cast(JSFunction::class.java).invoke(it, arrayOf())
                    })
                }.start()
            }
        }
    }

    companion object {
        /**
         * The tag is passed to every debug log line written here.
         */
        private const val TAG = "BpkAppStateMgr"
        /**
         * The key under which CoreEngine resolves the JavaScript object that receives every notify
         * and setDeviceType call.
         */
        private const val SINGLETON_KEY = "AppStateManager"
    }

}
