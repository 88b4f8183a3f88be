/*
 * Connects a native media player to a JavaScript player adapter that runs in the engine's QuickJS
 * context. attachPlayer puts Java callbacks onto the adapter object so the script can read name,
 * version, bitrate, position, duration, volume and capabilities and can drive the session
 * lifecycle. In the other direction, the notify and set methods hand tasks to the engine executor,
 * and those tasks call the adapter's script functions. The is and get date readers fetch metrics
 * back through the adapter's handler object in the same way. Every script call depends on
 * jsPlayerAdapter, which attachPlayer sets and detachPlayer clears. The diversity methods turn
 * script options and manifests into Java objects and drive a plugin purely through reflection.
 */
package tv.zenmetor.smartlib.engine.player

import androidx.annotation.Keep

import com.hippo.quickjs.android.JSArray
import com.hippo.quickjs.android.JSBoolean
import com.hippo.quickjs.android.JSFunction
import com.hippo.quickjs.android.JSNumber
import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JSString
import com.hippo.quickjs.android.JSUndefined
import com.hippo.quickjs.android.JSValue
import com.hippo.quickjs.android.JavaMethod

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import tv.zenmetor.motorjs.JSContext
import tv.zenmetor.motorjs.QuickJSUtils
import tv.zenmetor.smartlib.engine.CoreEngine
import tv.zenmetor.smartlib.engine.executor.CoreExecutor
import tv.zenmetor.smartlib.engine.manager.LoggerManager
import tv.zenmetor.smartlib.plugins.diversity.DiversityManifest
import tv.zenmetor.smartlib.plugins.diversity.DiversityOptions

/**
 * Subclasses bind this to one concrete player type by supplying the abstract values and the player
 * checks. The script reads those values back through the functions registered in attachPlayer.
 */
abstract class PlayerAdapterHandler {

    /**
     * Pins the JVM accessor names to getJSPlayerAdapter and setJSPlayerAdapter. Without this,
     * Kotlin would generate getJsPlayerAdapter and setJsPlayerAdapter.
     */
    @get:JvmName("getJSPlayerAdapter")
    @set:JvmName("setJSPlayerAdapter")
    var jsPlayerAdapter: JSObject? = null
    /**
     * Untyped plugin instance that is reached only through reflection, using setConfiguration,
     * init, setSteeringManifest and the report wrapper methods. While it is null, the manifest and
     * report callbacks do nothing.
     */
    var diversityPlugin: Any? = null
    /**
     * Script object returned from initDiversitySessionWrapper. Its two functions call back into
     * the report update methods of this handler.
     */
    var jsDiversityPlugin: JSObject? = null
    @JvmField
    val executor: CoreExecutor = CoreEngine.instance.coreExecutor
    @JvmField
    val jsContext: JSContext = CoreEngine.instance.jsContext

    abstract val name: String
    abstract val version: String
    /**
     * Returned to the script as a primitive int through the getBitrate function registered in
     * attachPlayer.
     */
    abstract val bitrate: Int
    abstract val position: Double
    abstract val duration: Double
    /**
     * Defaults to full volume (1.0) for players that do not override it.
     */
    open val volume: Double
        get() {
            return 1.0
        }
    /**
     * Passed to the script unchanged, so subclasses must build it in the same jsContext.
     */
    abstract val capabilities: JSValue

    /**
     * Set the targeted player object, verify it is correct and register the player adapter.
     *
     * @param jsPlayerAdapter JS Object to work with to interact with the JS Player Adapter.
     * @param player Player on which register the player adapter.
     * @param extra Additionnal config such as COntext
     * @return true if the player object is correct for the handler
     */
    open fun attachPlayer(jsPlayerAdapter: JSObject, player: Any, extra: Any?): Boolean {
        // Stored before any function is registered. The base class never inspects player or extra;
        // it only wires the script object.
        this.jsPlayerAdapter = jsPlayerAdapter

        // Each getMethod call resolves a public method of this class by its JVM name. Kotlin
        // properties compile to getters such as getName, which is why the names differ from the
        // declarations above. If any lookup fails, the catch stops the remaining registrations,
        // but the ones already set stay on the object.
        try {
            jsPlayerAdapter?.setProperty(
                "getName",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        String::class.java,
                        PlayerAdapterHandler::class.java.getMethod("getName")
                    )
                )
            )
            jsPlayerAdapter?.setProperty(
                "getVersion",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        String::class.java,
                        PlayerAdapterHandler::class.java.getMethod("getVersion")
                    )
                )
            )
            // javaPrimitiveType gives int.class, which matches the return type of the compiled
            // getBitrate getter. The boxed Integer class would not match.
            jsPlayerAdapter?.setProperty(
                "getBitrate",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Int::class.javaPrimitiveType!!,
                        PlayerAdapterHandler::class.java.getMethod("getBitrate")
                    )
                )
            )
            jsPlayerAdapter?.setProperty(
                "getPosition",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Double::class.javaPrimitiveType!!,
                        PlayerAdapterHandler::class.java.getMethod("getPosition")
                    )
                )
            )
            jsPlayerAdapter?.setProperty(
                "getDuration",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Double::class.javaPrimitiveType!!,
                        PlayerAdapterHandler::class.java.getMethod("getDuration")
                    )
                )
            )
            jsPlayerAdapter?.setProperty(
                "getVolume",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Double::class.javaPrimitiveType!!,
                        PlayerAdapterHandler::class.java.getMethod("getVolume")
                    )
                )
            )
            jsPlayerAdapter?.setProperty(
                "getCapabilities",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        JSValue::class.java,
                        PlayerAdapterHandler::class.java.getMethod("getCapabilities")
                    )
                )
            )
            // Lets the script itself trigger detachPlayer. The Void return type makes the function
            // return nothing to the script.
            jsPlayerAdapter?.setProperty(
                "detachPlayer",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Void::class.java,
                        PlayerAdapterHandler::class.java.getMethod("detachPlayer")
                    )
                )
            )
            // Gives the script control over when the subclass creates and releases its per-session
            // player objects.
            jsPlayerAdapter?.setProperty(
                "initSessionPlayerObjects",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Void::class.java,
                        PlayerAdapterHandler::class.java.getMethod("initSessionPlayerObjects")
                    )
                )
            )
            jsPlayerAdapter?.setProperty(
                "releaseSessionPlayerObjects",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Void::class.java,
                        PlayerAdapterHandler::class.java.getMethod("releaseSessionPlayerObjects")
                    )
                )
            )
            // The script sees the name initDiversitySession, but the call is routed to the wrapper
            // that takes a JSValue. The open initDiversitySession(DiversityOptions) hook is
            // reached only through that wrapper.
            jsPlayerAdapter?.setProperty(
                "initDiversitySession",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        JSValue::class.java,
                        PlayerAdapterHandler::class.java.getMethod(
                            "initDiversitySessionWrapper",
                            JSValue::class.java
                        )
                    )
                )
            )
            // Routed the same way to setDiversityManifestWrapper, which reads the manifest only
            // when a plugin has been created.
            jsPlayerAdapter?.setProperty(
                "setDiversityManifest",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Void::class.java,
                        PlayerAdapterHandler::class.java.getMethod(
                            "setDiversityManifestWrapper",
                            JSValue::class.java
                        )
                    )
                )
            )
            jsPlayerAdapter?.setProperty(
                "releaseDiversitySession",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Void::class.java,
                        PlayerAdapterHandler::class.java.getMethod("releaseDiversitySession")
                    )
                )
            )
        } catch (e: NoSuchMethodException) {
            // Only a missing method is caught here. Any other exception from createJSFunction or
            // setProperty propagates to the caller.
            e.printStackTrace()
        }

        // The base implementation returns false even when every function was registered. Overrides
        // decide what the result means.
        return false
    }

    /**
     * Unregister and drop the player adapter.
     */
    open fun detachPlayer() {
        // After this, every queued notify or read task finds null and skips its script call. The
        // functions already set on the script object are not removed.
        this.jsPlayerAdapter = null
    }

    /**
     * Loads the named plugin class and instantiates it with the engine context and the given argument.
     *
     * @return the plugin instance, or null if it could not be loaded
     */
    fun initDiversityPlugin(className: String, context: Any?): Any? {
        // Returns null after logging if the class is missing or construction throws.
        try {
            val clazz = Class.forName(className)
            // Takes the first public constructor that reflection reports. Whichever one that is,
            // it must accept exactly the engine's context followed by the caller's argument.
            val ctor = clazz!!.constructors[0]

            var plugin = ctor!!.newInstance(CoreEngine.instance.context, context)
            LoggerManager.instance?.printDebugLogs(LOG_TAG, "$className plugin loaded")

            return plugin
        } catch (e: Exception) {
            e.printStackTrace()
            LoggerManager.instance?.printDebugLogs(LOG_TAG, "$className plugin not loaded (" + e.cause + ")")
        }

        return null
    }

    /**
     * Looks up notifyPlayerError on every call, so a reassignment in the script takes effect. The
     * cast expects the property to be a function.
     */
    private fun jsNotifyPlayerError(handler: PlayerAdapterHandler, code: Int, message: String?) {
        handler.jsPlayerAdapter?.let {
            it.getProperty("notifyPlayerError").cast(JSFunction::class.java)
                .invoke(it, handler.jsContext.createJSNumber(code), handler.jsContext.createJSString(message))
        }
    }

    /**
     * Captures code and message in the lambda and hands the script call to the engine executor.
     * Every public notify and set method below follows this same pattern.
     */
    fun notifyPlayerError(code: Int, message: String?) {
        executor.execute { ->
            jsNotifyPlayerError(this, code, message)
        }
    }

    /**
     * The adapter is passed in explicitly, so the task reads jsPlayerAdapter at the moment it
     * runs, not when it was queued.
     */
    private fun jsNotifyClose(handler: PlayerAdapterHandler) {
        handler.jsPlayerAdapter?.let {
            it.getProperty("notifyClose").cast(JSFunction::class.java)
                .invoke(it)
        }
        // Runs the QuickJS job queue, including promise reactions, that notifyClose may have
        // scheduled. This also runs when no adapter is attached. Only the close and loading paths
        // drain the queue.
        QuickJSUtils.executePendingJobs(handler.jsContext)
    }

    fun notifyClose() {
        executor.execute { ->
            jsNotifyClose(this)
        }
    }

    private fun jsNotifyPause(handler: PlayerAdapterHandler) {
        handler.jsPlayerAdapter?.let {
            it.getProperty("notifyPause").cast(JSFunction::class.java).invoke(it)
        }
    }

    fun notifyPause() {
        executor.execute { ->
            jsNotifyPause(this)
        }
    }

    private fun jsNotifyResume(handler: PlayerAdapterHandler) {
        handler.jsPlayerAdapter?.let {
            it.getProperty("notifyResume").cast(JSFunction::class.java).invoke(it)
        }
    }

    fun notifyResume() {
        executor.execute { ->
            jsNotifyResume(this)
        }
    }

    private fun jsNotifyFirstImage(handler: PlayerAdapterHandler) {
        handler.jsPlayerAdapter?.let {
            it.getProperty("notifyFirstImage").cast(JSFunction::class.java).invoke(it)
        }
    }

    fun notifyFirstImage() {
        executor.execute { ->
            jsNotifyFirstImage(this)
        }
    }

    private fun jsNotifyPrecacheEnded(handler: PlayerAdapterHandler) {
        handler.jsPlayerAdapter?.let {
            it.getProperty("notifyPrecacheEnded").cast(JSFunction::class.java).invoke(it)
        }
    }

    fun notifyPrecacheEnded() {
        executor.execute { ->
            jsNotifyPrecacheEnded(this)
        }
    }

    private fun jsNotifyLoading(handler: PlayerAdapterHandler) {
        handler.jsPlayerAdapter?.let {
            it.getProperty("notifyLoading").cast(JSFunction::class.java).invoke(it)
        }
        // The loading notification is also followed by draining pending jobs, so the script's
        // asynchronous work can progress inside the same task.
        QuickJSUtils.executePendingJobs(handler.jsContext)
    }

    fun notifyLoading() {
        executor.execute { ->
            jsNotifyLoading(this)
        }
    }

    /**
     * Both positions are Long values on the Java side and become script numbers. For example, a
     * seek from 12000 to 30000 arrives as notifySeek(12000, 30000).
     */
    private fun jsNotifySeek(handler: PlayerAdapterHandler, fromPosition: Long, toPosition: Long) {
        handler.jsPlayerAdapter?.let {
            it.getProperty("notifySeek").cast(JSFunction::class.java)
                .invoke(it, handler.jsContext.createJSNumber(fromPosition), handler.jsContext.createJSNumber(toPosition))
        }
    }

    fun notifySeek(fromPosition: Long, toPosition: Long) {
        executor.execute { ->
            jsNotifySeek(this, fromPosition, toPosition)
        }
    }

    private fun jsNotifyStallStart(handler: PlayerAdapterHandler) {
        handler.jsPlayerAdapter?.let {
            it.getProperty("notifyStallStart").cast(JSFunction::class.java).invoke(it)
        }
    }

    fun notifyStallStart() {
        executor.execute { ->
            jsNotifyStallStart(this)
        }
    }

    /**
     * The stalled flag is passed straight to the script as a boolean argument.
     */
    private fun jsNotifyStallEnd(handler: PlayerAdapterHandler, stalled: Boolean) {
        handler.jsPlayerAdapter?.let {
            it.getProperty("notifyStallEnd").cast(JSFunction::class.java)
                .invoke(it, handler.jsContext.createJSBoolean(stalled))
        }
    }

    fun notifyStallEnd(stalled: Boolean) {
        executor.execute { ->
            jsNotifyStallEnd(this, stalled)
        }
    }

    /**
     * The new bitrate becomes the only argument to notifyLayerSwitch.
     */
    private fun jsNotifyLayerSwitch(handler: PlayerAdapterHandler, bitrate: Int) {
        handler.jsPlayerAdapter?.let {
            it.getProperty("notifyLayerSwitch").cast(JSFunction::class.java)
                .invoke(it, handler.jsContext.createJSNumber(bitrate))
        }
    }

    fun notifyLayerSwitch(bitrate: Int) {
        executor.execute { ->
            jsNotifyLayerSwitch(this, bitrate)
        }
    }

    /**
     * The volume is passed as a double, so a value such as 0.5 reaches the script unchanged.
     */
    private fun jsNotifyVolumeChanged(handler: PlayerAdapterHandler, volume: Double) {
        handler.jsPlayerAdapter?.let {
            it.getProperty("notifyVolumeChanged").cast(JSFunction::class.java)
                .invoke(it, handler.jsContext.createJSNumber(volume))
        }
    }

    fun notifyVolumeChanged(volume: Double) {
        executor.execute { ->
            jsNotifyVolumeChanged(this, volume)
        }
    }

    /**
     * Writes into handler.sessionReport rather than calling a script function. The write happens
     * only when the adapter's handler property is an object; sessionReport is then cast to an
     * object without a check.
     */
    private fun jsSetPlayerErrorCode(handler: PlayerAdapterHandler, code: String?) {
        val jsHandler = handler.jsPlayerAdapter?.getProperty("handler")
        if (jsHandler is JSObject) {
            jsHandler.cast(JSObject::class.java).getProperty("sessionReport")
                .cast(JSObject::class.java)
                .setProperty("playerErrorCode", handler.jsContext.createJSString(code))
        } else {
            // The literal tag here equals LOG_TAG.
            LoggerManager.instance?.printWarnLogs("BpkPlayerAdapterHandler", "Session is undefined, player error code not set")
        }
    }

    fun setPlayerErrorCode(code: String?) {
        executor.execute { ->
            jsSetPlayerErrorCode(this, code)
        }
    }

    /**
     * Uses the same handler.sessionReport path as jsSetPlayerErrorCode, but stores a number under
     * statusCode.
     */
    private fun jsSetStatusCode(handler: PlayerAdapterHandler, status: Int) {
        val jsHandler = handler.jsPlayerAdapter?.getProperty("handler")
        if (jsHandler is JSObject) {
            jsHandler.cast(JSObject::class.java).getProperty("sessionReport")
                .cast(JSObject::class.java)
                .setProperty("statusCode", handler.jsContext.createJSNumber(status))
        } else {
            LoggerManager.instance?.printWarnLogs("BpkPlayerAdapterHandler", "Session is undefined, status code not set")
        }
    }

    fun setStatusCode(status: Int) {
        executor.execute { ->
            jsSetStatusCode(this, status)
        }
    }

    /**
     * Both name and value travel as script strings, including when either one is null on the Java
     * side.
     */
    private fun jsSetCustomParameter(handler: PlayerAdapterHandler, name: String?, value: String?) {
        handler.jsPlayerAdapter?.let {
            it.getProperty("setCustomParameter").cast(JSFunction::class.java)
                .invoke(it, handler.jsContext.createJSString(name), handler.jsContext.createJSString(value))
        }
    }

    fun setCustomParameter(name: String?, value: String?) {
        executor.execute { ->
            jsSetCustomParameter(this, name, value)
        }
    }

    /**
     * Follows the path adapter, then handler, then metricsManager, then playing, and stores the
     * result in the shared flag. Inside the lambda, the local handler shadows the parameter and
     * refers to the script object.
     */
    private fun readMetricsPlaying(handler: PlayerAdapterHandler, atomicBoolean: AtomicBoolean) {
        handler.jsPlayerAdapter?.also { jsPlayerAdapter ->
            val handler = jsPlayerAdapter.getProperty("handler").cast(JSObject::class.java)

            val metricsManager = handler.getProperty("metricsManager").cast(JSObject::class.java)
            atomicBoolean.set(metricsManager.getProperty("playing").cast(JSBoolean::class.java).boolean)
        }
    }

    fun isPlaying(): Boolean {
        // The flag starts as false. That is the value returned whenever the task leaves it
        // untouched, for example when no adapter is attached.
        val atomicBoolean = AtomicBoolean(false)
        executor.execute { ->
            readMetricsPlaying(this, atomicBoolean)
        }
        return atomicBoolean.get()
    }

    /**
     * Same path as readMetricsPlaying, but it reads the buffering boolean.
     */
    private fun readMetricsBuffering(handler: PlayerAdapterHandler, atomicBoolean: AtomicBoolean) {
        handler.jsPlayerAdapter?.also { jsPlayerAdapter ->
            val handler = jsPlayerAdapter.getProperty("handler").cast(JSObject::class.java)

            val metricsManager = handler.getProperty("metricsManager").cast(JSObject::class.java)
            atomicBoolean.set(metricsManager.getProperty("buffering").cast(JSBoolean::class.java).boolean)
        }
    }

    fun isBuffering(): Boolean {
        val atomicBoolean = AtomicBoolean(false)
        executor.execute { ->
            readMetricsBuffering(this, atomicBoolean)
        }
        return atomicBoolean.get()
    }

    /**
     * Same path again, but it reads the started boolean.
     */
    private fun readMetricsStarted(handler: PlayerAdapterHandler, atomicBoolean: AtomicBoolean) {
        handler.jsPlayerAdapter?.also { jsPlayerAdapter ->
            val handler = jsPlayerAdapter.getProperty("handler").cast(JSObject::class.java)

            val metricsManager = handler.getProperty("metricsManager").cast(JSObject::class.java)
            atomicBoolean.set(metricsManager.getProperty("started").cast(JSBoolean::class.java).boolean)
        }
    }

    fun isStarted(): Boolean {
        val atomicBoolean = AtomicBoolean(false)
        executor.execute { ->
            readMetricsStarted(this, atomicBoolean)
        }
        return atomicBoolean.get()
    }

    /**
     * Reads deviceInitDate directly from the adapter's handler object, converted to a Long.
     */
    private fun readDeviceInitDate(handler: PlayerAdapterHandler, atomicLong: AtomicLong) {
        handler.jsPlayerAdapter?.also { jsPlayerAdapter ->
            val handler = jsPlayerAdapter.getProperty("handler").cast(JSObject::class.java)

            atomicLong.set(handler.getProperty("deviceInitDate").cast(JSNumber::class.java).long)
        }
    }

    fun getDeviceInitDate(): Long {
        // Starts at 0, which is returned if the task never stores a value.
        val atomicLong = AtomicLong(0)
        executor.execute { ->
            readDeviceInitDate(this, atomicLong)
        }
        return atomicLong.get()
    }

    /**
     * Reads manifestInitDate the same way as readDeviceInitDate.
     */
    private fun readManifestInitDate(handler: PlayerAdapterHandler, atomicLong: AtomicLong) {
        handler.jsPlayerAdapter?.also { jsPlayerAdapter ->
            val handler = jsPlayerAdapter.getProperty("handler").cast(JSObject::class.java)

            atomicLong.set(handler.getProperty("manifestInitDate").cast(JSNumber::class.java).long)
        }
    }

    fun getManifestInitDate(): Long {
        val atomicLong = AtomicLong(0)
        executor.execute { ->
            readManifestInitDate(this, atomicLong)
        }
        return atomicLong.get()
    }

    private fun jsDispatchDashEvent(handler: PlayerAdapterHandler, event: String?) {
        handler.jsPlayerAdapter?.let { jsPlayerAdapter ->
            val jsAdSession = jsPlayerAdapter.getProperty("handler").cast(JSObject::class.java).getProperty("adSession")
            // Dashboard events are forwarded only while the handler has an adSession. An undefined
            // adSession skips the call.
            if (jsAdSession !is JSUndefined) {
                jsAdSession.cast(JSObject::class.java).getProperty("onDashEvent").cast(JSFunction::class.java).invoke(
                    jsAdSession,
                    handler.jsContext.createJSString(event)
                )
            }
        }
    }

    fun onDashEvent(event: String?) {
        executor.execute { ->
            jsDispatchDashEvent(this, event)
        }
    }

    /* DIVERSITY */
    /**
     * @param diversityOptions plugin options to verify or use
     * @return plugin instance if needed
     */
    open fun initDiversitySession(diversityOptions: DiversityOptions): Any? {
        // The base class creates no plugin. With null, the wrapper skips configuration but still
        // returns a script plugin object.
        return null
    }

    /**
     * Called from the script through the functions registered in attachPlayer, not from this
     * class.
     */
    abstract fun initSessionPlayerObjects()
    abstract fun releaseSessionPlayerObjects()

    @Keep
    fun initDiversitySessionWrapper(jsDiversityOptions: JSValue): JSValue? {
        // Applies values in three layers: these hard-coded defaults, then the optional default
        // configuration, then the script values. The script layer assigns mode, useBusinessWeight,
        // scoreFactor, throughput, ttfb and error again, so it decides those fields.
        val options = DiversityOptions()
        options.useBusinessWeight = true
        options.mode = 0
        options.throughput = DiversityOptions.ThroughputOptions()
        options.ttfb = DiversityOptions.MetricOptions()
        options.error = DiversityOptions.MetricOptions()

        try {
            // The configuration class is optional. If it is absent or reflection fails, the
            // exception is swallowed and the hard-coded defaults remain.
            val diversityConfigurationJava = Class.forName("tv.zenmetor.diversity.model.DiversityConfiguration").getMethod("createDefaultConfiguration").invoke(null)
            if (diversityConfigurationJava != null) {
                options.fromJava(diversityConfigurationJava)
            }
        } catch (e: Exception) {
            // Nothing to do
        }

        // The script options object must carry mode, useBusinessWeight, scoreFactor, throughput,
        // ttfb and error with the types these casts expect.
        val jsOptions = jsDiversityOptions.cast(JSObject::class.java)
        options.mode = jsOptions.getProperty("mode").cast(JSNumber::class.java).int
        options.useBusinessWeight = jsOptions.getProperty("useBusinessWeight").cast(JSBoolean::class.java).boolean
        options.scoreFactor = jsOptions.getProperty("scoreFactor").cast(JSNumber::class.java).double
        val jsThroughput = jsOptions.getProperty("throughput")
        val throughput = DiversityOptions.ThroughputOptions()
        // Fresh option objects are filled from the script sub-objects, replacing whatever the
        // default configuration produced.
        throughput.fromJS(jsThroughput.cast(JSObject::class.java))
        options.throughput = throughput
        val jsTtfb = jsOptions.getProperty("ttfb")
        val ttfb = DiversityOptions.MetricOptions()
        ttfb.fromJS(jsTtfb.cast(JSObject::class.java))
        options.ttfb = ttfb
        val jsError = jsOptions.getProperty("error")
        val error = DiversityOptions.MetricOptions()
        error.fromJS(jsError.cast(JSObject::class.java))
        options.error = error

        // The subclass hook decides from the merged options whether a plugin exists. Its result
        // controls every later diversity call.
        diversityPlugin = initDiversitySession(options)

        // Configure and start the plugin provided by the integration, if any
        if (diversityPlugin != null) {
            // Builds the plugin's configuration through its no-argument constructor and declared
            // fields. Any reflection failure yields null, and that null is still passed to
            // setConfiguration below.
            val diversityConfiguration = try {
                val configurationClass = Class.forName("tv.zenmetor.diversity.model.DiversityConfiguration")
                val conf = configurationClass.getDeclaredConstructor().newInstance()
                configurationClass.getDeclaredField("mode").set(conf, options.mode)
                configurationClass.getDeclaredField("useBusinessWeight").set(conf, options.useBusinessWeight)
                configurationClass.getDeclaredField("scoreFactor").set(conf, options.scoreFactor)
                configurationClass.getDeclaredField("throughput").set(conf, options.throughput.toJava())
                configurationClass.getDeclaredField("ttfb").set(conf, options.ttfb.toJava())
                configurationClass.getDeclaredField("error").set(conf, options.error.toJava())
                conf
            } catch (e: java.lang.Exception) {
                null
            }

            // The plugin must have a public setConfiguration that takes Object. Exceptions from
            // this lookup, from the call or from init are not caught here.
            val method = diversityPlugin!!.javaClass.getMethod("setConfiguration", Any::class.java)
            method.invoke(diversityPlugin, diversityConfiguration)
            // init runs only after the configuration has been handed over.
            diversityPlugin!!.javaClass.getMethod("init").invoke(diversityPlugin)
        }

        // Each call creates a new script object and replaces the previous one in
        // jsDiversityPlugin.
        jsDiversityPlugin = jsContext.createJSObject()
        jsDiversityPlugin?.also {
            it.setProperty(
                "onKeepaliveSessionReportUpdateRequested",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Void::class.java,
                        PlayerAdapterHandler::class.java.getMethod("onKeepaliveSessionReportUpdateRequested", JSValue::class.java, JSValue::class.java)
                    )
                )
            )
            it.setProperty(
                "onEndSessionReportUpdateRequested",
                jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Void::class.java,
                        PlayerAdapterHandler::class.java.getMethod("onEndSessionReportUpdateRequested", JSValue::class.java, JSValue::class.java)
                    )
                )
            )
        }

        // Becomes the value the script receives from initDiversitySession.
        return jsDiversityPlugin
    }

    /**
     * Base no-op. Subclasses that created a plugin release it here when the script calls
     * releaseDiversitySession.
     */
    open fun releaseDiversitySession() {
        return
    }

    @Keep
    fun setDiversityManifestWrapper(jsDiversityManifest: JSValue) {
        // The manifest is ignored when no plugin was created.
        if (diversityPlugin != null) {
            val pathways = ArrayList<DiversityManifest.Pathway>()
            val jsPathways = jsDiversityManifest.cast(JSObject::class.java).getProperty("pathways").cast(JSArray::class.java)
            // Converts each pathway entry, in array order, reading id, baseUri, priority and
            // businessWeight. For example, two script pathways produce a list of two Pathway
            // objects.
            for (i in 0 until jsPathways.length) {
                val jsPathway = jsPathways.getProperty(i).cast(JSObject::class.java)
                val pathway = DiversityManifest.Pathway()
                pathway.id = jsPathway.getProperty("id").cast(JSString::class.java).string
                pathway.baseUri = jsPathway.getProperty("baseUri").cast(JSString::class.java).string
                pathway.priority = jsPathway.getProperty("priority").cast(JSNumber::class.java).int
                pathway.businessWeight = jsPathway.getProperty("businessWeight").cast(JSNumber::class.java).double
                pathways.add(pathway)
            }

            // A null result from toJava throws at the !! operator. That is caught along with any
            // reflection error, and the manifest becomes null.
            val steeringManifest: Any? = try {
                val steeringPathwayJavaList = ArrayList<Any>()
                for (i in pathways.indices) {
                    steeringPathwayJavaList.add(pathways[i].toJava()!!)
                }

                val skeletonClass = Class.forName("tv.zenmetor.diversity.model.SteeringManifest")
                // Requires a constructor whose declared parameter type is exactly ArrayList.
                skeletonClass.getDeclaredConstructor(ArrayList::class.java).newInstance(steeringPathwayJavaList)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }

            // The plugin receives the manifest, or null when the build failed. Exceptions from
            // this lookup and call are not caught.
            val method = diversityPlugin!!.javaClass.getMethod("setSteeringManifest", Any::class.java)
            method.invoke(diversityPlugin, steeringManifest)
        }
    }

    @Keep
    fun onEndSessionReportUpdateRequested(sessionReport: JSValue, arg2: JSValue) {
        LoggerManager.instance?.printErrorLogs(LOG_TAG, "onEndSessionReportUpdateRequested")
        diversityPlugin?.also { plugin ->
            try {
                // Asks the plugin for its end-of-session entries. If the result is not a HashMap,
                // the cast throws and the catch below absorbs it.
                val sessionReportJava = plugin!!.javaClass.getMethod("onEndSessionReportUpdateRequestedWrapper").invoke(plugin)
                val diversityEntries = sessionReportJava as HashMap<String, Any?>

                // Attach the plugin's report entries to the JS session report
                sessionReport.cast(JSObject::class.java).setProperty("diversity", QuickJSUtils.toJS(jsContext, diversityEntries))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Keep
    fun onKeepaliveSessionReportUpdateRequested(sessionReport: JSValue, arg2: JSValue) {
        diversityPlugin?.also { plugin ->
            try {
                // Same flow as the end-of-session report, but it calls the plugin's keepalive
                // wrapper.
                val sessionReportJava = plugin!!.javaClass.getMethod("onKeepaliveSessionReportUpdateRequestedWrapper").invoke(plugin)
                val diversityEntries = sessionReportJava as HashMap<String, Any?>

                // Attach the plugin's report entries to the JS session report
                sessionReport.cast(JSObject::class.java).setProperty("diversity", QuickJSUtils.toJS(jsContext, diversityEntries))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Shared tag for this class's debug and error logs.
         */
        private const val LOG_TAG = "BpkPlayerAdapterHandler"
    }

    /**
     * Each subclass decides whether a given player and extra belong to it.
     */
    abstract fun checkPlayer(player: Any, extra: Any?): Boolean
    /**
     * Empty defaults, so subclasses override only the attach and detach variants they need.
     */
    open fun attachPlayerOnSameThread(player: Any, extra: Any?) {}
    open fun detachPlayerOnSameThread() {}
    open fun attachPlayerFromSmartLibSingleton() {}
    open fun detachPlayerFromSmartLibSingleton() {}
}
