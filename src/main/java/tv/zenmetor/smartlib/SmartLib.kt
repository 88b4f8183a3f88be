/*
 * Exposes a Kotlin API over a JavaScript object that runs in the QuickJS engine held by
 * CoreEngine. Most public methods ask CoreEngine for the JS singleton named "SmartLib" and, inside
 * a lambda, look up a function property on it, convert Kotlin arguments to JS values and invoke
 * it. Results come back through AtomicBoolean or AtomicReference holders that the lambda fills.
 * The promise-based getQuery and the callback-based getURL instead use callback objects that the
 * caller waits on. The class also keeps two pieces of native state: the current player adapter
 * handler, and the app state manager that init creates and releaseResources tears down. init or
 * initAnalytics must run first; many getters and session methods check CoreEngine.isInitialized
 * and otherwise log an error, dump the stack and return null, an empty string or a fixed version
 * string.
 */
package tv.zenmetor.smartlib

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.hippo.quickjs.android.JSBoolean
import com.hippo.quickjs.android.JSFunction
import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JSString
import com.hippo.quickjs.android.JSValue
import com.hippo.quickjs.android.JavaMethod
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import tv.zenmetor.motorjs.QuickJSUtils
import tv.zenmetor.smartlib.engine.CoreEngine
import tv.zenmetor.smartlib.engine.CoreMemory
import tv.zenmetor.smartlib.engine.executor.MotorJSStringCallback
import tv.zenmetor.smartlib.engine.executor.MotorJSValueCallback
import tv.zenmetor.smartlib.engine.manager.AppStateManager
import tv.zenmetor.smartlib.engine.manager.LoggerManager
import tv.zenmetor.smartlib.engine.player.PlayerAdapterHandler
import tv.zenmetor.smartlib.network.NanoCDNHostManager
import tv.zenmetor.smartlib.request.RequestManager
import tv.zenmetor.smartlib.session.SessionReport
import tv.zenmetor.smartlib.session.analytics.AnalyticsSession
import tv.zenmetor.smartlib.session.streaming.StreamingSession
import tv.zenmetor.smartlib.session.streaming.StreamingSessionOptions

/**
 * Open so it can be subclassed; the companion's getInstance hands out one shared instance, but the
 * public constructor still allows others, and every instance drives the same CoreEngine singleton.
 */
public open class SmartLib() {

     /**
      * Adapter handler for the currently attached player, or null when none is attached;
      * attachPlayer replaces it, detachPlayer and releaseResources detach and clear it, and
      * listener returns it as is.
      */
     @JvmField
     var playerHandler: PlayerAdapterHandler? = null

     /**
      * Created by init or initAnalytics with the caller's context and reused on later calls;
      * releaseResources stops its observers and flags it uninitialized but keeps the object, so a
      * later init calls init() on this same manager.
      */
     @JvmField
     var appStateManager: AppStateManager? = null

     /**
      * Sets up the engine, the default HTTP user agent and app state observation, then passes id,
      * name and version to the singleton's JS init function.
      */
     public fun init(context: Context, id: String, name: String, version: String) {
          // Must come before the user agent is built: getVersion reads the JS version only once
          // CoreEngine reports initialized and otherwise returns "00.00.00", which would give an
          // agent ending in " SmartLib/00.00.00".
          CoreEngine.instance.init(context)

          // set default user-agent
          val userAgent = System.getProperty("http.agent") + " SmartLib/" + getVersion()
          // Only the native request handler gets this default agent; unlike setUserAgent, init
          // does not forward it to the JS side.
          CoreEngine.instance.requestHandler.setUserAgent(userAgent)

          // Kept across calls, so a second init, or init after initAnalytics, reuses the existing
          // manager instead of building a new one.
          if (appStateManager == null) {
               appStateManager = AppStateManager(context, CoreEngine.instance)
          }
          appStateManager!!.init()
          // The JS init call and the pending-job drain that follows both run inside the singleton
          // lambda, see invokeJsInit.
          CoreEngine.instance.getSingleton("SmartLib") { invokeJsInit(id, name, version, it) }
     }

    /**
     * Analytics-only counterpart of init: the engine and app state setup are the same, but no user
     * agent is set and only the tracking key reaches JS, through initAnalytics.
     */
    fun initAnalytics(
        context: Context,
        trackingKey : String
    ) {
        CoreEngine.instance.init(context)
        if (appStateManager == null) {
            appStateManager = AppStateManager(context, CoreEngine.instance)
        }
        appStateManager!!.init()
        CoreEngine.instance.getSingleton("SmartLib") { invokeJsInitAnalytics(trackingKey, it) }
    }

     /**
      * Tears down the player binding, JS state, app state observers and CoreMemory references; if
      * the engine was never initialized it only logs a warning and returns.
      */
     fun release() {
          // Check initialization state before calling release sequence
          if (!CoreEngine.instance.isInitialized()) {
               LoggerManager.instance.printWarnLogs("BpkSmartLib", "SmartLib was not initialized when released")
               return
          }
          // detach player
          if (playerHandler != null) {
               // The same-thread detach happens here, before JS release runs; the detach from the
               // singleton happens later inside releaseResources, after JS release.
               playerHandler!!.detachPlayerOnSameThread()
          }
          CoreEngine.instance.getSingleton("SmartLib") { releaseResources(it) }
     }

     /**
      * Runs inside the singleton lambda in this order: JS release, player handler detached and
      * cleared, appStop posted to the main thread, network callback unregistered, polling task
      * cancelled, settings observer unregistered, manager flagged uninitialized, and finally the
      * CoreMemory references dropped.
      */
     private fun releaseResources(jsSmartLib: JSObject) {
          // call release method directly from the JS engine
          val release = jsSmartLib.getProperty("release").cast(JSFunction::class.java)
          // Invoked with the singleton as this and no arguments, before any of the native cleanup
          // below.
          release.invoke(jsSmartLib, arrayOf<JSValue>())

          // detach player
          if (playerHandler != null) {
               playerHandler!!.detachPlayerFromSmartLibSingleton()
               playerHandler = null
          }

          // stop app state observation
          val manager = appStateManager
          if (manager != null) {
               // appStop is posted to the main looper rather than called directly, so it runs
               // asynchronously and can run after release has returned.
               val mainHandler = Handler(Looper.getMainLooper())
               mainHandler.post { manager.appStop() }
               val context = manager.context
               // Both unregistrations need the manager's context; when that context is null they
               // are skipped, but the polling task below is cancelled either way.
               if (context != null) {
                    // unregister the network callback
                    val nc = manager.networkCallback
                    if (nc != null) {
                         // A null ConnectivityManager only skips the unregister call; the
                         // networkCallback field is still cleared below.
                         val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                         cm?.unregisterNetworkCallback(nc)
                    }
                    manager.networkCallback = null
               }
               // Cancelled with cancel(true) and the field cleared, whether or not a context is
               // available.
               val task = manager.pollingTask
               task?.cancel(true)
               manager.pollingTask = null
               val obs = manager.settingsObserver
               if (obs != null && context != null) {
                    val cr = context.contentResolver
                    cr?.unregisterContentObserver(obs)
               }
               // Only the flag changes; the manager object itself stays in appStateManager for
               // reuse.
               manager.initialized = false
          }

          // drop the native references kept by CoreMemory
          val references = CoreMemory.getInstance().references
          for (reference in references) {
               val id = reference.id
               LoggerManager.instance.printVerboseLogs("BpkCoreMemory", "id $id removed")
          }
          references.clear()
     }

     /**
      * True only when both the native engine and the JS singleton report initialization. The JS
      * answer arrives through an AtomicBoolean set by the lambda, so false is returned if the
      * lambda has not run by the time getSingleton returns.
      */
     public val isInitialized: Boolean get() {
          if (!CoreEngine.instance.isInitialized()) return false
          val initialized = AtomicBoolean(false)
          CoreEngine.instance.getSingleton("SmartLib") { readJsInitialized(initialized, it) }
          return initialized.get()
     }

    /**
     * Same pattern as isInitialized, but it asks the JS isAnalyticsInitialized function, so it
     * reflects initAnalytics rather than init.
     */
    val isAnalyticsInitialized: Boolean get() {
        if (!CoreEngine.instance.isInitialized()) return false
        val initialized = AtomicBoolean(false)
        CoreEngine.instance.getSingleton("SmartLib") { readJsAnalyticsInitialized(initialized, it) }
        return initialized.get()
    }

     /**
      * Returns a report for the singleton's current session. It is null when the engine is
      * uninitialized or when the JS session property is not an object, see readJsSession.
      */
     public val sessionReport: SessionReport? get() {
          if (!CoreEngine.instance.isInitialized()) {
               LoggerManager.instance.printErrorLogs(
                    "BpkSmartLib",
                    "Please call SmartLib.getInstance().init(...) before any calls."
               )
               Thread.dumpStack()
               return null
          }
          // Stays null unless readJsSession finds a session object.
          val readSession = AtomicReference<SessionReport?>(null)
          CoreEngine.instance.getSingleton("SmartLib") { readJsSession(readSession, it) }
          return readSession.get()
     }

     /**
      * Reads the version string from the JS getVersion function; before initialization it logs,
      * dumps the stack and returns "00.00.00".
      */
     public fun getVersion(): String {
          if (!CoreEngine.instance.isInitialized()) {
               LoggerManager.instance.printErrorLogs("BpkSmartLib", "Please call SmartLib.getInstance().init(...) before any calls.")
               Thread.dumpStack()
               return "00.00.00"
          }
          // Starts as an empty string, which is what the caller gets if the lambda has not stored
          // a value by the time getSingleton returns.
          val readVersion = AtomicReference("")
          CoreEngine.instance.getSingleton("SmartLib") { readJsVersion(readVersion, it) }
          return readVersion.get()
     }

    /**
     * Returns the attached player adapter handler itself, typed as Any; it is null both before
     * initialization and when no player is attached.
     */
    public val listener: Any? get() {
        if (!CoreEngine.instance.isInitialized()) {
            LoggerManager.instance.printErrorLogs(
                "BpkSmartLib",
                "Please call SmartLib.getInstance().init(...) before any calls."
            )
            Thread.dumpStack()
            return null
        }
        return playerHandler
    }

    /**
     * Builds a new NanoCDNHostManager on every call and does not check initialization.
     */
    public fun getNanoCDNHostManager(): NanoCDNHostManager {
        val engine = CoreEngine.instance
        val nanoCDNManager = NanoCDNHostManager()
        engine.jsContext
        return nanoCDNManager
    }

    /**
     * Builds a new RequestManager bound to the engine on every call; although the return type is
     * nullable, it never returns null.
     */
    public fun getRequestManager(): RequestManager? {
        return RequestManager(CoreEngine.instance);
    }

     /**
      * Blocks the calling thread until the JS getQuery promise settles. The callback stores a
      * value only when it is a JS string, so a rejection or a non-string result yields an empty
      * string.
      */
     public val query: String get() {
          if (!CoreEngine.instance.isInitialized()) {
               LoggerManager.instance.printErrorLogs(
                    "BpkSmartLib",
                    "Please call SmartLib.getInstance().init(...) before any calls."
               )
               Thread.dumpStack()
               return ""
          }
          val reference = AtomicReference("")
          val queryCallback = object : MotorJSValueCallback() {
               override fun onCallback(value: JSValue) {
                    if (value is JSString) reference.set(value.getString())
               }
          }
          CoreEngine.instance.getSingleton("SmartLib") { invokeJsGetQuery(queryCallback, it) }
          // The value arrives only through the promise handlers, so the method waits on the
          // callback before reading reference.
          queryCallback.waitCallback();
          return reference.get();
     }

     /**
      * Updates the native request handler first and then the JS singleton, so both sides use the
      * same agent; it does not check initialization.
      */
     public fun setUserAgent(userAgent: String) {
          CoreEngine.instance.requestHandler.setUserAgent(userAgent)
          // forward `setUserAgent` call to JS
          CoreEngine.instance.getSingleton("SmartLib") { invokeJsSetUserAgent(userAgent, it) }
     }

     public fun setUUID(uuid: String) {
          // forward `setUUID` call to JS
          CoreEngine.instance.getSingleton("SmartLib") { invokeJsSetUUID(uuid, it) }
     }

     public fun setDeviceType(deviceType: String) {
          // forward `setDeviceType` call to JS
          CoreEngine.instance.getSingleton("SmartLib") { invokeJsSetDeviceType(deviceType, it) }
     }

     /**
      * Key and value are both sent to JS as strings.
      */
     public fun setCustomParameter(key: String, value: String) {
        CoreEngine.instance.getSingleton("SmartLib") { invokeJsSetCustomParameter(key, value, it) }
     }

     public fun resetCustomParameters() {
         CoreEngine.instance.getSingleton("SmartLib") { invokeJsResetCustomParameters(it) }
     }

     /**
      * Unlike the plain setters, this JS call is followed by a pending-job drain, see
      * invokeJsRestartNanoCDNResolving.
      */
     public fun restartNanoCDNResolving() {
         CoreEngine.instance.getSingleton("SmartLib") { invokeJsRestartNanoCDNResolving(it) }
     }

     /**
      * The FORCE_TEARDOWN_ constants hold -1, 0 and 1, but any Int is passed through to JS
      * unchecked as a number.
      */
     public fun setForceTeardown(value: Int) {
        // forward `setForceTeardown` call to JS
        CoreEngine.instance.getSingleton("SmartLib") { invokeJsSetForceTeardown(value, it) }
     }

     /**
      * The Long delay is passed unchanged as a JS number.
      */
     public fun setNanoCDNResolvingRetryDelay(delay: Long) {
        // forward `setNanoCDNResolvingRetryDelay` call to JS
        CoreEngine.instance.getSingleton("SmartLib") { invokeJsSetNanoCDNResolvingRetryDelay(delay, it) }
     }

     /**
      * A null receiver is sent to JS as undefined; otherwise its three methods are wrapped into a
      * JS object, see invokeJsRegisterNanoCDNReceiver.
      */
     public fun registerNanoCDNReceiver(receiver: NanoCDNReceiver?) {
        // forward `registerNanoCDNReceiver` call to JS
        CoreEngine.instance.getSingleton("SmartLib") { invokeJsRegisterNanoCDNReceiver(receiver, it) }
     }

     /**
      * Shorthand that passes false for overwriteNanoCDNList.
      */
     public fun setNanoCDNHttpsEnabled(enabled: Boolean) {
        setNanoCDNHttpsEnabled(enabled, false)
     }

     /**
      * Both flags go to the JS setNanoCDNHttpsEnabled as JS booleans, in the order enabled then
      * overwriteNanoCDNList; the arguments are built inline here rather than through a companion
      * helper.
      */
     public fun setNanoCDNHttpsEnabled(enabled: Boolean, overwriteNanoCDNList: Boolean) {
        // forward `setNanoCDNHttpsEnabled` call to JS
        CoreEngine.instance.getSingleton("SmartLib") { jsSmartLib ->
            val jsContext = CoreEngine.instance.jsContext!!
            val setNanoCDNHttpsEnabled = jsSmartLib.getProperty("setNanoCDNHttpsEnabled").cast(JSFunction::class.java)
            setNanoCDNHttpsEnabled.invoke(jsSmartLib, arrayOf<JSValue>(
                jsContext.createJSBoolean(enabled),
                jsContext.createJSBoolean(overwriteNanoCDNList)
            ))
        }
     }

     /**
      * The three setOption overloads share one JS function. The key is always sent as a JS number,
      * and the value's JS type follows the overload chosen: setOption(k, true) sends a number and
      * a boolean, and setOption(k, "x") sends a number and a string.
      */
     public fun setOption(key: Int, value: Boolean) {
        // forward `setOption` call to JS
        CoreEngine.instance.getSingleton("SmartLib") { invokeJsSetOptionBoolean(key, value, it) }
     }

     public fun setOption(key: Int, value: Int) {
        // forward `setOption` call to JS
        CoreEngine.instance.getSingleton("SmartLib") { invokeJsSetOptionInt(key, value, it) }
     }

     public fun setOption(key: Int, value: String) {
        // forward `setOption` call to JS
        CoreEngine.instance.getSingleton("SmartLib") { invokeJsSetOptionString(key, value, it) }
     }

     /**
      * Resolves relativePath through the JS getURL function, which answers through a string
      * callback instead of a return value. The calling thread waits for that callback, and an
      * uninitialized engine yields an empty string.
      */
     public fun getURL(relativePath: String): String {
          if (!CoreEngine.instance.isInitialized()) {
               LoggerManager.instance.printErrorLogs(
                    "BpkSmartLib",
                    "Please call SmartLib.getInstance().init(...) before any calls."
               )
               Thread.dumpStack()
               return ""
          }
          LoggerManager.instance.printDebugLogs("BpkSmartLib", "Current thread: " + Thread.currentThread())
          val reference = AtomicReference("")
          val urlCallback = object : MotorJSStringCallback() {
               override fun onCallback(value: String) {
                    reference.set(value)
               }
          }
          CoreEngine.instance.getSingleton("SmartLib") { invokeJsGetURL(relativePath, urlCallback, it) }
          // Reading reference before the callback fired would return the initial empty string,
          // hence the wait.
          urlCallback.waitCallback();
          return reference.get()
     }

     /**
      * Delegates with null options, so the JS createStreamingSession is invoked with no arguments.
      */
     public fun createStreamingSession(): StreamingSession? {
          return createStreamingSession(null)
     }

     /**
      * Wraps the JS object returned by createStreamingSession. It returns null before
      * initialization, or if the lambda has not stored a session when getSingleton returns.
      */
     public fun createStreamingSession(options: StreamingSessionOptions?): StreamingSession? {
          if (!CoreEngine.instance.isInitialized()) {
               LoggerManager.instance.printErrorLogs(
                    "BpkSmartLib",
                    "Please call SmartLib.getInstance().init(...) before any calls."
               )
               Thread.dumpStack()
               return null
          }
          val streamingSession = AtomicReference<StreamingSession?>(null)
          CoreEngine.instance.getSingleton("SmartLib") { invokeJsCreateStreamingSession(options, streamingSession, it) }
          return streamingSession.get()
     }

    public fun createAnalyticsSession(): AnalyticsSession? {
        return createAnalyticsSession(null)
    }

    /**
     * Mirrors createStreamingSession and takes StreamingSessionOptions as its options type, but
     * calls the JS createAnalyticsSession; its error message points to initAnalytics.
     */
    public fun createAnalyticsSession(options: StreamingSessionOptions?): AnalyticsSession? {
        if (!CoreEngine.instance.isInitialized()) {
            LoggerManager.instance.printErrorLogs(
                "BpkSmartLib",
                "Please call SmartLib.getInstance().initAnalytics(...) before any calls."
            )
            Thread.dumpStack()
            return null
        }
        val analyticsSession = AtomicReference<AnalyticsSession?>(null)
        CoreEngine.instance.getSingleton("SmartLib") { invokeJsCreateAnalyticsSession(options, analyticsSession, it) }
        return analyticsSession.get()
    }

     /**
      * Passes session and uuid as JS strings and then drains pending jobs; nothing is returned to
      * the caller.
      */
     public fun startStreamingSession(session: String, uuid: String) {
          if (!CoreEngine.instance.isInitialized()) {
               LoggerManager.instance.printErrorLogs(
                    "BpkSmartLib",
                    "Please call SmartLib.getInstance().init(...) before any calls."
               )
               Thread.dumpStack()
               return
          }

          CoreEngine.instance.getSingleton("SmartLib") { invokeJsStartStreamingSession(session, uuid, it) }
     }

     /**
      * Stops the singleton's session with no arguments. The report is non-null only when JS
      * returns an object, whose sessionReport property is then wrapped.
      */
     public fun stopStreamingSession(): SessionReport? {
          if (!CoreEngine.instance.isInitialized()) {
               LoggerManager.instance.printErrorLogs(
                    "BpkSmartLib",
                    "Please call SmartLib.getInstance().init(...) before any calls."
               )
               Thread.dumpStack()
               return null
          }
          val sessionReport = AtomicReference<SessionReport?>(null)
          CoreEngine.instance.getSingleton("SmartLib") { invokeJsStopStreamingSession(sessionReport, it) }
          return sessionReport.get()
     }

     /**
      * Same as the no-argument overload, except the id goes to the same JS stopStreamingSession
      * function as a number; for example, stopStreamingSession(2) invokes stopStreamingSession(2)
      * in JS.
      */
     public fun stopStreamingSession(id: Int): SessionReport? {
          if (!CoreEngine.instance.isInitialized()) {
               LoggerManager.instance.printErrorLogs(
                    "BpkSmartLib",
                    "Please call SmartLib.getInstance().init(...) before any calls."
               )
               Thread.dumpStack()
               return null
          }
          val sessionReport = AtomicReference<SessionReport?>(null)
          CoreEngine.instance.getSingleton("SmartLib") { invokeJsStopStreamingSessionById(id, sessionReport, it) }
          return sessionReport.get()
     }

    /**
     * Delegates with a null playerLooper.
     */
    public fun attachPlayer(player: Any) {
        attachPlayer(player, null)
    }

    /**
     * Order matters here. The player manager builds the new handler, JS receives its adapter, and
     * only then is the previous handler detached from both the singleton and its thread; after
     * that the new handler is marked attached and stored. If the manager returns null, JS gets
     * undefined, the old handler is still detached and playerHandler becomes null.
     */
    public fun attachPlayer(player: Any, playerLooper: Any?) {
        if (!CoreEngine.instance.isInitialized()) {
            LoggerManager.instance.printErrorLogs(
                "BpkSmartLib",
                "Please call SmartLib.getInstance().init(...) before any calls."
            )
            Thread.dumpStack()
            return
        }
        val newPlayerAdapterHandler = CoreEngine.instance.playerManager.attachPlayer(player, playerLooper)
        CoreEngine.instance.getSingleton("SmartLib") { invokeJsAttachPlayer(newPlayerAdapterHandler, it) }
        // detach the previous player adapter
        if (playerHandler != null) {
            playerHandler!!.detachPlayerFromSmartLibSingleton();
            playerHandler!!.detachPlayerOnSameThread();
        }
        if (newPlayerAdapterHandler != null) {
            newPlayerAdapterHandler.attachPlayerFromSmartLibSingleton()
        }
        // keep the new player adapter
        this.playerHandler = newPlayerAdapterHandler
    }

     /**
      * Asks JS to detach first and tears down the native handler only when JS returns true; on
      * false the handler stays attached and stored.
      */
     public fun detachPlayer() {
          if (!CoreEngine.instance.isInitialized()) {
               LoggerManager.instance.printErrorLogs(
                    "BpkSmartLib",
                    "Please call SmartLib.getInstance().init(...) before any calls."
               )
               Thread.dumpStack()
               return
          }
          // Starts false, so if the lambda has not run when getSingleton returns, the native
          // handler is left untouched.
          val detached = AtomicBoolean(false)
          CoreEngine.instance.getSingleton("SmartLib") { readJsDetachPlayer(detached, it) }
          if (detached.get() && playerHandler != null) {
               playerHandler!!.detachPlayerFromSmartLibSingleton();
               playerHandler!!.detachPlayerOnSameThread();
               playerHandler = null
          }
     }

     /**
      * Callbacks JS can invoke about nanoCDN discovery. invokeJsRegisterNanoCDNReceiver looks up
      * each method by name and parameter types through reflection, so renaming a method or
      * changing its parameters breaks that lookup.
      */
     public interface NanoCDNReceiver {
          fun onNanoCDNFound(localUrl: String, Host: String)
          fun onNanoCDNLost(localUrl: String)
          fun onNanoCDNNotFound(localUrl: String)
     }

     companion object {
          /**
           * Public Int codes for session outcomes: 200 for a normal end and 3001 to 3005 for the
           * error categories named.
           */
          public const val BPSessionEndsNormally = 200
          public const val BPFormatNotSupportedError = 3001
          public const val BPDecodingError = 3002
          public const val BPNetworkingError = 3003
          public const val BPAccessRightError = 3004
          public const val BPUnspecifiedError = 3005

          /**
           * Mode values meant for setForceTeardown.
           */
          public const val FORCE_TEARDOWN_DEFAULT: Int = 0
          public const val FORCE_TEARDOWN_DISABLED: Int = -1
          public const val FORCE_TEARDOWN_ENABLED: Int = 1

          /**
           * Backing field for getInstance; it is public and mutable, so Java callers can read or
           * replace it directly.
           */
          @JvmField
          var INSTANCE: SmartLib? = null

          /**
           * Creates an instance when the field is null and otherwise returns the stored one.
           */
          @JvmStatic
          fun getInstance(): SmartLib {
               if (INSTANCE == null) {
                    INSTANCE = SmartLib()
               }
               return INSTANCE!!
          }

          /**
           * A null handler maps to JS undefined, and the second argument to the JS attachPlayer is
           * always undefined.
           */
          private fun invokeJsAttachPlayer(
               playerHandler: PlayerAdapterHandler?,
               jsSmartLib: JSObject
          ) {
               val jsContext = CoreEngine.instance.jsContext!!
               val playerAdapter = if (playerHandler != null) playerHandler.jsPlayerAdapter else jsContext.createJSUndefined()
               val attachPlayer = jsSmartLib.getProperty("attachPlayer").cast(JSFunction::class.java)
               attachPlayer.invoke(jsSmartLib, arrayOf<JSValue?>(
                    playerAdapter,
                    jsContext.createJSUndefined()
               ))
          }

          /**
           * The JS detachPlayer result is cast to JSBoolean and stored; detachPlayer uses it to
           * decide whether to tear down the native handler.
           */
          private fun readJsDetachPlayer(
               detached: AtomicBoolean,
               jsSmartLib: JSObject
          ) {
               val jsReturnValue = jsSmartLib.getProperty("detachPlayer").cast(JSFunction::class.java).invoke(jsSmartLib, arrayOf<JSValue>())
               detached.set(jsReturnValue.cast(JSBoolean::class.java).getBoolean())
          }

          /**
           * Invokes the JS isInitialized function with no arguments and stores its boolean result.
           */
          private fun readJsInitialized(
               initialized: AtomicBoolean,
               jsSmartLib: JSObject
          ) {
               val jsIsInitialized =
                    jsSmartLib.getProperty("isInitialized").cast(JSFunction::class.java)
                         .invoke(jsSmartLib, arrayOf<JSValue>())
               initialized.set(jsIsInitialized.cast(JSBoolean::class.java).getBoolean())
          }

        private fun readJsAnalyticsInitialized(
            initialized: AtomicBoolean,
            jsSmartLib: JSObject
        ) {
            val jsIsAnalyticsInitialized =
                jsSmartLib.getProperty("isAnalyticsInitialized").cast(JSFunction::class.java)
                    .invoke(jsSmartLib, arrayOf<JSValue>())
            initialized.set(jsIsAnalyticsInitialized.cast(JSBoolean::class.java).getBoolean())
        }

        /**
         * Only a JSObject session is wrapped; undefined or any other non-object value leaves the
         * holder at null.
         */
        private fun readJsSession(
               sessionReport: AtomicReference<SessionReport?>,
               jsSmartLib: JSObject
          ) {
               // read the `session` property found on JS Singleton
               val jsSession: JSValue = jsSmartLib.getProperty("session")
               // check if `session` exists or not before creating a new SessionReport
               if (jsSession is JSObject) {
                    sessionReport.set(
                         SessionReport(jsSession.cast(JSObject::class.java)
                              .getProperty("sessionReport").cast(JSObject::class.java))
                    )
               }
          }

          /**
           * getQuery returns a promise, so its result cannot be read directly. A Java callback,
           * bound through reflection to MotorJSValueCallback.callback(JSValue), is attached with
           * then, and the pending jobs are drained so the handlers can run.
           */
          private fun invokeJsGetQuery(
               getQueryJsCallback: MotorJSValueCallback,
               jsSmartLib: JSObject
          ) {
               val jsContext = CoreEngine.instance.jsContext!!
               val jsQueryPromise =
                    jsSmartLib.getProperty("getQuery").cast(JSFunction::class.java)
                         .invoke(jsSmartLib, arrayOf<JSValue>())
                         .cast(JSObject::class.java)
               try {
                    val callback = jsContext.createJSFunction(
                         getQueryJsCallback,
                         JavaMethod.create(
                              Void::class.java,
                              MotorJSValueCallback::class.java.getMethod("callback", JSValue::class.java)
                         )
                    )
                    // The same callback settles a rejection too, so query does not wait it out.
                    jsQueryPromise.getProperty("then").cast(JSFunction::class.java)
                         .invoke(jsQueryPromise, arrayOf<JSValue>(callback, callback))
                    // Promise handlers run as QuickJS jobs, so they fire only when pending jobs
                    // are executed; this drain lets them run inside the lambda.
                    QuickJSUtils.executePendingJobs(jsContext)
               } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
               }
          }

          /**
           * Unlike getQuery, the JS getURL takes the callback as its second argument, bound to
           * MotorJSStringCallback.callback(String), so JS hands back a plain string rather than a
           * JSValue.
           */
          private fun invokeJsGetURL(
               relativePath: String,
               getUrlJsCallback: MotorJSStringCallback,
               jsSmartLib: JSObject
          ) {
               val jsContext = CoreEngine.instance.jsContext!!
               try {
                    jsSmartLib.getProperty("getURL").cast(JSFunction::class.java).invoke(
                         jsSmartLib,
                         arrayOf<JSValue>(
                              jsContext.createJSString(relativePath),
                              jsContext.createJSFunction(
                                   getUrlJsCallback,
                                   JavaMethod.create(
                                        Void::class.java,
                                        MotorJSStringCallback::class.java.getMethod("callback", String::class.java)
                                   )
                              )
                         )
                    )
                    // Drains queued jobs so that any callback JS schedules as a promise job runs
                    // now.
                    QuickJSUtils.executePendingJobs(jsContext)
               } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
               }
          }

          /**
           * Casts the JS getVersion result to JSString and stores its text in the holder.
           */
          private fun readJsVersion(
               version: AtomicReference<String>,
               jsSmartLib: JSObject
          ) {
               val jsVersion =
                    jsSmartLib.getProperty("getVersion").cast(JSFunction::class.java)
                         .invoke(jsSmartLib, arrayOf<JSValue>())
               version.set(jsVersion.cast(JSString::class.java).getString())
          }

          private fun invokeJsSetNanoCDNResolvingRetryDelay(
               delay: Long,
               jsSmartLib: JSObject
          ) {
               val jsContext = CoreEngine.instance.jsContext!!
               val setNanoCDNResolvingRetryDelay = jsSmartLib.getProperty("setNanoCDNResolvingRetryDelay").cast(JSFunction::class.java)
               setNanoCDNResolvingRetryDelay.invoke(jsSmartLib, arrayOf<JSValue>(
                    jsContext.createJSNumber(delay)
               ))
          }

          /**
           * Builds a JS object with three properties, onNanoCDNFound, onNanoCDNNotFound and
           * onNanoCDNLost, each a function bound to the receiver's matching method. onNanoCDNFound
           * takes two strings and the other two take one.
           */
          private fun invokeJsRegisterNanoCDNReceiver(
               receiver: NanoCDNReceiver?,
               jsSmartLib: JSObject
          ) {
               val jsContext = CoreEngine.instance.jsContext!!
               val jsReceiver: JSValue
               if (receiver != null) {
                    // create a new JS object with all receiver callback
                    jsReceiver = jsContext.createJSObject()
                    try {
                         // create and add onNanoCDNFound
                         jsReceiver.cast(JSObject::class.java).setProperty(
                              "onNanoCDNFound",
                              jsContext.createJSFunction(
                                   receiver,
                                   JavaMethod.create(
                                        Void::class.java,
                                        NanoCDNReceiver::class.java.getMethod(
                                             "onNanoCDNFound",
                                             String::class.java, String::class.java
                                        )
                                   )
                              )
                         )
                         // create and add onNanoCDNNotFound
                         jsReceiver.cast(JSObject::class.java).setProperty(
                              "onNanoCDNNotFound",
                              jsContext.createJSFunction(
                                   receiver,
                                   JavaMethod.create(
                                        Void::class.java,
                                        NanoCDNReceiver::class.java.getMethod(
                                             "onNanoCDNNotFound",
                                             String::class.java
                                        )
                                   )
                              )
                         )
                         // create and add onNanoCDNLost
                         jsReceiver.cast(JSObject::class.java).setProperty(
                              "onNanoCDNLost",
                              jsContext.createJSFunction(
                                   receiver,
                                   JavaMethod.create(
                                        Void::class.java,
                                        NanoCDNReceiver::class.java.getMethod(
                                             "onNanoCDNLost",
                                             String::class.java
                                        )
                                   )
                              )
                         )
                    } catch (e: NoSuchMethodException) {
                         // Properties set before a failed lookup stay on the object, and the
                         // object is still passed to the JS registerNanoCDNReceiver below.
                         e.printStackTrace()
                    }
               } else {
                    jsReceiver = jsContext.createJSUndefined()
               }
               val registerNanoCDNReceiver = jsSmartLib.getProperty("registerNanoCDNReceiver").cast(JSFunction::class.java)
               registerNanoCDNReceiver.invoke(jsSmartLib, arrayOf<JSValue>(jsReceiver))
          }

          /**
           * Each argument goes through QuickJSUtils.toJS rather than createJSString as in the
           * setters, and pending jobs are drained right after the JS init returns.
           */
          private fun invokeJsInit(id: String, name: String, version: String, jsSmartLib: JSObject) {
               val jsContext = CoreEngine.instance.jsContext!!
               val initFct = jsSmartLib.getProperty("init").cast(JSFunction::class.java)
               initFct.invoke(jsSmartLib, arrayOf<JSValue>(
                    QuickJSUtils.toJS(jsContext, id),
                    QuickJSUtils.toJS(jsContext, name),
                    QuickJSUtils.toJS(jsContext, version)
               ))
               QuickJSUtils.executePendingJobs(jsContext)
          }

        private fun invokeJsInitAnalytics(trackingKey: String, jsSmartLib: JSObject) {
            val jsContext = CoreEngine.instance.jsContext!!
            val initFct = jsSmartLib.getProperty("initAnalytics").cast(JSFunction::class.java)
            initFct.invoke(jsSmartLib, arrayOf<JSValue>(
                QuickJSUtils.toJS(jsContext, trackingKey)
            ))
            QuickJSUtils.executePendingJobs(jsContext)
        }

          /**
           * Only the JS side is updated here; the native request handler is set by the caller,
           * setUserAgent.
           */
          private fun invokeJsSetUserAgent(userAgent: String, jsSmartLib: JSObject) {
               val jsContext = CoreEngine.instance.jsContext!!
               val setUserAgentFct = jsSmartLib.getProperty("setUserAgent").cast(JSFunction::class.java)
               setUserAgentFct.invoke(jsSmartLib, arrayOf<JSValue>(
                    jsContext.createJSString(userAgent)
               ))
          }

          private fun invokeJsSetUUID(uuid: String, jsSmartLib: JSObject) {
               val jsContext = CoreEngine.instance.jsContext!!
               val setUuidFct = jsSmartLib.getProperty("setUUID").cast(JSFunction::class.java)
               setUuidFct.invoke(jsSmartLib, arrayOf<JSValue>(
                    jsContext.createJSString(uuid)
               ))
          }

          private fun invokeJsSetDeviceType(deviceType: String, jsSmartLib: JSObject) {
               val jsContext = CoreEngine.instance.jsContext!!
               val jsDeviceType = jsContext.createJSString(deviceType)
               val setDeviceType = jsSmartLib.getProperty("setDeviceType").cast(JSFunction::class.java)
               setDeviceType.invoke(jsSmartLib, arrayOf<JSValue>(jsDeviceType))
          }

          private fun invokeJsSetCustomParameter(key: String, value: String, jsSmartLib: JSObject) {
               val jsContext = CoreEngine.instance.jsContext!!
               val setCustomParameter = jsSmartLib.getProperty("setCustomParameter").cast(JSFunction::class.java)
               setCustomParameter.invoke(jsSmartLib, arrayOf<JSValue>(
                    jsContext.createJSString(key),
                    jsContext.createJSString(value)
               ))
          }

          private fun invokeJsResetCustomParameters(jsSmartLib: JSObject) {
               val resetCustomParameters = jsSmartLib.getProperty("resetCustomParameters").cast(JSFunction::class.java)
               resetCustomParameters.invoke(jsSmartLib, arrayOf<JSValue>())
          }

          /**
           * Followed by a pending-job drain, which the plain setters in this companion do not
           * perform.
           */
          private fun invokeJsRestartNanoCDNResolving(jsSmartLib: JSObject) {
               val jsContext = CoreEngine.instance.jsContext!!
               val restartNanoCDNResolving = jsSmartLib.getProperty("restartNanoCDNResolving").cast(JSFunction::class.java)
               restartNanoCDNResolving.invoke(jsSmartLib, arrayOf<JSValue>())
               QuickJSUtils.executePendingJobs(jsContext)
          }

          private fun invokeJsSetOptionBoolean(key: Int, value: Boolean, jsSmartLib: JSObject) {
               val jsContext = CoreEngine.instance.jsContext!!
               val setOption = jsSmartLib.getProperty("setOption").cast(JSFunction::class.java)
               setOption.invoke(jsSmartLib, arrayOf<JSValue>(
                    jsContext.createJSNumber(key),
                    jsContext.createJSBoolean(value)
               ))
          }

          private fun invokeJsSetOptionInt(key: Int, value: Int, jsSmartLib: JSObject) {
               val jsContext = CoreEngine.instance.jsContext!!
               val setOption = jsSmartLib.getProperty("setOption").cast(JSFunction::class.java)
               setOption.invoke(jsSmartLib, arrayOf<JSValue>(
                    jsContext.createJSNumber(key),
                    jsContext.createJSNumber(value)
               ))
          }

          private fun invokeJsSetOptionString(key: Int, value: String, jsSmartLib: JSObject) {
               val jsContext = CoreEngine.instance.jsContext!!
               val setOption = jsSmartLib.getProperty("setOption").cast(JSFunction::class.java)
               setOption.invoke(jsSmartLib, arrayOf<JSValue>(
                    jsContext.createJSNumber(key),
                    jsContext.createJSString(value)
               ))
          }

          private fun invokeJsSetForceTeardown(mode: Int, jsSmartLib: JSObject) {
               val jsContext = CoreEngine.instance.jsContext!!
               val setOption = jsSmartLib.getProperty("setForceTeardown").cast(JSFunction::class.java)
               setOption.invoke(jsSmartLib, arrayOf<JSValue>(
                    jsContext.createJSNumber(mode)
               ))
          }

          private fun invokeJsStartStreamingSession(session: String, uuid: String, jsSmartLib: JSObject) {
               val jsContext = CoreEngine.instance.jsContext!!
               jsSmartLib.getProperty("startStreamingSession").cast(JSFunction::class.java).invoke(
                    jsSmartLib,
                    arrayOf<JSValue>(
                         jsContext.createJSString(session),
                         jsContext.createJSString(uuid)
                    )
               )
               QuickJSUtils.executePendingJobs(jsContext)
          }

          /**
           * The report is wrapped before the pending jobs are drained, so it is built from the
           * session object that JS returned synchronously.
           */
          private fun invokeJsStopStreamingSession(
               sessionReport: AtomicReference<SessionReport?>,
               jsSmartLib: JSObject
          ) {
               val jsContext = CoreEngine.instance.jsContext!!
               val jsSession =
                    jsSmartLib.getProperty("stopStreamingSession").cast(JSFunction::class.java)
                         .invoke(jsSmartLib, arrayOf<JSValue>())
               if (jsSession is JSObject) {
                    sessionReport.set(
                         SessionReport(
                              jsSession.cast(JSObject::class.java)
                                   .getProperty("sessionReport").cast(JSObject::class.java)
                         )
                    )
               }
               QuickJSUtils.executePendingJobs(jsContext)
          }

          /**
           * Same flow as invokeJsStopStreamingSession, with the id added as the only JS argument.
           */
          private fun invokeJsStopStreamingSessionById(
               id: Int,
               sessionReport: AtomicReference<SessionReport?>,
               jsSmartLib: JSObject
          ) {
               val jsContext = CoreEngine.instance.jsContext!!
               val jsSession =
                    jsSmartLib.getProperty("stopStreamingSession").cast(JSFunction::class.java)
                         .invoke(jsSmartLib, arrayOf<JSValue>(jsContext.createJSNumber(id)))
               if (jsSession is JSObject) {
                    sessionReport.set(
                         SessionReport(
                              jsSession.cast(JSObject::class.java)
                                   .getProperty("sessionReport").cast(JSObject::class.java)
                         )
                    )
               }
               QuickJSUtils.executePendingJobs(jsContext)
          }

          /**
           * Without options the JS createStreamingSession gets no arguments. With options it gets
           * options.getJSObject(), which must be non-null or the !! throws. The result is cast to
           * JSObject and wrapped in StreamingSession before being stored.
           */
          private fun invokeJsCreateStreamingSession(
               options: StreamingSessionOptions?,
               sessionReference: AtomicReference<StreamingSession?>,
               jsSmartLib: JSObject
          ) {
               val streamingSession =
                    if (options == null)
                         StreamingSession(
                              jsSmartLib.getProperty("createStreamingSession").cast(JSFunction::class.java)
                                   .invoke(jsSmartLib, arrayOf<JSValue>())
                                   .cast(JSObject::class.java)
                         )
                    else {
                         StreamingSession(
                              jsSmartLib.getProperty("createStreamingSession").cast(JSFunction::class.java)
                                   .invoke(jsSmartLib, arrayOf<JSValue>(options.getJSObject()!!))
                                   .cast(JSObject::class.java)
                         )
                    }
               sessionReference.set(streamingSession)
          }

          /**
           * Same branching as invokeJsCreateStreamingSession, but it calls the JS
           * createAnalyticsSession and wraps the result in AnalyticsSession.
           */
          private fun invokeJsCreateAnalyticsSession(
               options: StreamingSessionOptions?,
               sessionReference: AtomicReference<AnalyticsSession?>,
               jsSmartLib: JSObject
          ) {
              val analyticsSession =
                  if (options == null)
                      AnalyticsSession(
                          jsSmartLib.getProperty("createAnalyticsSession").cast(JSFunction::class.java)
                              .invoke(jsSmartLib, arrayOf<JSValue>())
                              .cast(JSObject::class.java)
                      )
                  else {
                      AnalyticsSession(
                          jsSmartLib.getProperty("createAnalyticsSession").cast(JSFunction::class.java)
                              .invoke(jsSmartLib, arrayOf<JSValue>(options.getJSObject()!!))
                              .cast(JSObject::class.java)
                      )
                  }
              sessionReference.set(analyticsSession)
          }
     }
}
