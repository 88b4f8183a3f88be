/*
 * Starts and stops the embedded QuickJS engine that runs the bundled Smart library script. init,
 * under a lock, builds the internal ad manager on the caller's thread and then queues startEngine
 * on coreExecutor. startEngine creates the runtime and context, evaluates the script, wraps its
 * smartlib global as the CoreSingleton and registers the Kotlin handlers on it. getManager and
 * getSingleton reach that singleton through the same executor and pass the result to a
 * CoreJSCallback. release queues closeEngine and swaps in a new executor, so a later init can
 * start the engine again.
 */
package tv.zenmetor.smartlib.engine

import android.content.Context
import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JSValue
import com.hippo.quickjs.android.JavaMethod
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import tv.zenmetor.motorjs.JSContext
import tv.zenmetor.motorjs.JSRuntime
import tv.zenmetor.motorjs.QuickJS
import tv.zenmetor.smartlib.ad.InternalAdManager
import tv.zenmetor.smartlib.ad.simid.SimidControllerManagerHandler
import tv.zenmetor.smartlib.engine.executor.CoreExecutor
import tv.zenmetor.smartlib.engine.executor.CoreJSCallback
import tv.zenmetor.smartlib.engine.executor.CoreWorker
import tv.zenmetor.smartlib.engine.manager.LoggerManager
import tv.zenmetor.smartlib.engine.player.PlayerManagerHandler
import tv.zenmetor.smartlib.engine.system.CacheHandler
import tv.zenmetor.smartlib.engine.system.LoggerHandler
import tv.zenmetor.smartlib.engine.system.MdnsHandler
import tv.zenmetor.smartlib.engine.system.RequestHandler
import tv.zenmetor.smartlib.plugins.diversity.DiversityHandler
import tv.zenmetor.smartlib.plugins.omsdk.OMSDKPlugin

class CoreEngine {
    /**
     * A var so release can replace it. Every engine task, from startup to shutdown, goes through
     * whichever executor is current.
     */
    var coreExecutor = CoreExecutor()
        private set

    private lateinit var jsRuntime: JSRuntime
    lateinit var context: Context
    @get:JvmName("getJSContext")
    lateinit var jsContext: JSContext
        private set
    lateinit var worker: CoreWorker
        private set
    lateinit var coreSingleton: CoreSingleton
        private set
    /**
     * Read from LoggerManager when the engine object is constructed, so it exists before
     * startEngine exposes it to JavaScript.
     */
    private val loggerHandler: LoggerHandler = LoggerManager.instance.loggerHandler
    lateinit var requestHandler: RequestHandler
        private set
    private lateinit var mdnsHandler: MdnsHandler
    private lateinit var cacheHandler: CacheHandler
    lateinit var internalAdManager: InternalAdManager
        private set
    lateinit var playerManager: PlayerManagerHandler
        private set
    lateinit var simidControllerManager: SimidControllerManagerHandler
        private set
    private lateinit var omsdkPlugin: OMSDKPlugin
    /**
     * Set only after init finishes and cleared at the start of release. It guards init against
     * running twice and release against running on an engine that never started.
     */
    private var initialized = false

    companion object {
        @JvmStatic
        @get:Synchronized
        val instance = CoreEngine()

        @JvmStatic
        private fun startEngine(coreEngine: CoreEngine, context: Context, startTime: Long) {
            // Instantiate runtime
            coreEngine.jsRuntime = QuickJS.Builder().build().createJSRuntime()
            coreEngine.jsRuntime.setMaxStackSize(10000000)

            // Instantiate context
            coreEngine.jsContext = coreEngine.jsRuntime.createJSContext()

            // Read the Smart library script from the assets
            val script: String? = try {
                val assets = context.assets
                val stream: InputStream? = try {
                    // Only this file name is loaded. A missing asset is printed here and surfaces
                    // later at the !! below.
                    assets.open("smartlib.min.js")
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
                // If the asset could not be opened, stream is null and !! throws
                // NullPointerException, which the IOException handler does not catch. Otherwise
                // the whole stream is read to its end.
                val bytes = stream!!.readBytes()
                stream.close()
                // The asset bytes are decoded as UTF-8 before they are evaluated.
                String(bytes, StandardCharsets.UTF_8)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }

            // Load the Smart library
            coreEngine.jsContext.evaluate(script, "smartlib.js")

            // Get the Smart library singleton
            val jsobj = coreEngine.jsContext
                .globalObject
                .getProperty("smartlib")
                .cast(JSObject::class.java)

            // Instantiate another wrapper to handle it as a Smart Library singleton
            coreEngine.coreSingleton = CoreSingleton(jsobj)

            // Every handler below is created after coreSingleton exists, because each one is
            // registered on it.
            LoggerManager.instance.printDebugLogs("BpkCoreEngine", "Registering system functions...")
            // Instantiate the worker
            coreEngine.worker = CoreWorker(coreEngine)
            // Expose the Logger manager
            coreEngine.coreSingleton.initSingleton("LoggerManager", coreEngine.loggerHandler.createJSObject(coreEngine.jsContext))
            // Expose the Request manager
            coreEngine.requestHandler = RequestHandler(coreEngine.context, coreEngine.jsContext)
            coreEngine.coreSingleton.initSingleton("RequestManager", coreEngine.requestHandler.createJSObject())
            // Expose the Mdns manager
            coreEngine.mdnsHandler = MdnsHandler(coreEngine.context, coreEngine)
            coreEngine.coreSingleton.initSingleton("MdnsManager", coreEngine.mdnsHandler.createJSObject())
            // Expose the internal ad interface
            coreEngine.internalAdManager.init()

            // Init the OMSDK plugin
            coreEngine.omsdkPlugin = OMSDKPlugin(coreEngine.context, coreEngine)
            coreEngine.omsdkPlugin.init()

            // Expose Diversity
            val applicationContext: Context = coreEngine.context.applicationContext ?: coreEngine.context
            // Diversity is optional. Any exception while building or attaching it is logged with
            // its cause, and startup goes on without it.
            try {
                val diversityHandler = DiversityHandler(applicationContext, coreEngine)
                coreEngine.coreSingleton.attachHandler("DiversityPluginManager", diversityHandler.createJSObject())
                LoggerManager.instance.printDebugLogs("BpkDiversityPlugin", "Diversity plugin loaded")
            }
            catch(ex: Exception) {
                LoggerManager.instance.printDebugLogs("BpkDiversityPlugin", "Diversity plugin not loaded (${ex.cause})")
            }

            // Expose the player manager
            coreEngine.playerManager = PlayerManagerHandler(coreEngine.jsContext)
            coreEngine.coreSingleton.initSingleton("PlayerManager", coreEngine.playerManager.createJSObject())

            // Expose the Cache Manager
            coreEngine.cacheHandler = CacheHandler(coreEngine.context, coreEngine.jsContext)
            coreEngine.coreSingleton.initSingleton("CacheManager", coreEngine.cacheHandler.createJSObject())

            // Expose the Simid Controller Manager
            coreEngine.simidControllerManager = SimidControllerManagerHandler(coreEngine.jsContext)
            // Exposes loadSimidControllerAdapters to JavaScript by reflection. If getMethod cannot
            // find the method, the exception is printed and SimidControllerManager is still
            // registered, but as an object with no functions.
            val simidControllerManager = coreEngine.simidControllerManager
            val simidJsContext = simidControllerManager.jsContext
            val jsobj2 = simidJsContext.createJSObject()
            try {
                jsobj2.setProperty(
                    "loadSimidControllerAdapters",
                    simidJsContext.createJSFunction(
                        simidControllerManager,
                        JavaMethod.create(
                            JSValue::class.java,
                            SimidControllerManagerHandler::class.java.getMethod("loadSimidControllerAdapters")
                        )
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            coreEngine.coreSingleton.initSingleton("SimidControllerManager", jsobj2)

            // Log debug message
            val endTime = System.currentTimeMillis()
            // startTime is taken in init before the task is queued, so the figure also counts time
            // spent waiting on the executor. For example, startTime 1000 and endTime 1250 log
            // "Took 250ms to load".
            LoggerManager.instance.printDebugLogs("BpkCoreEngine", "Took ${endTime - startTime}ms to load")
        }

        @JvmStatic
        private fun dispatchSingleton(coreJsCallback: CoreJSCallback, coreEngine: CoreEngine, name: String) {
            // Passes the named singleton to the callback on the executor thread.
            coreJsCallback.run(coreEngine.coreSingleton.getSingleton(name))
        }

        @JvmStatic
        private fun closeEngine(coreEngine: CoreEngine) {
            // The handlers are released while the JS context is still open, and the context is
            // closed before the runtime that created it.
            coreEngine.mdnsHandler.release()
            coreEngine.internalAdManager.release()
            // A failure in the OMSDK release is printed so that the context and runtime still get
            // closed.
            try {
                coreEngine.omsdkPlugin.release()
            }
            catch (e:Exception) {
                e.printStackTrace()
            }

            coreEngine.jsContext.close()
            coreEngine.jsRuntime.close()
        }

        @JvmStatic
        private fun fetchSmartLibProperty(coreEngine: CoreEngine, property: String?, coreJsCallback: CoreJSCallback) {
            // The requested property of the SmartLib singleton must hold a JS object for the cast
            // to succeed. Only then does the callback receive it.
            val coreSingleton = coreEngine.coreSingleton.getSingleton("SmartLib")
            val singleton = coreSingleton.getProperty(property).cast(JSObject::class.java)
            coreJsCallback.run(singleton)
        }
    }

    /**
     * Runs the lookup as a task on coreExecutor, the same path startEngine takes, and never on the
     * caller's thread.
     */
    fun getManager(name:String?, coreJsCallback: CoreJSCallback) {
        this.coreExecutor.execute { fetchSmartLibProperty(this, name, coreJsCallback) }
    }

    fun getSingleton(name:String, coreJsCallback: CoreJSCallback) {
        this.coreExecutor.execute { dispatchSingleton(coreJsCallback, this, name) }
    }

    /**
     * Synchronized, so concurrent callers cannot both pass the initialized check and start the
     * engine twice.
     */
    @Synchronized
    fun init(applicationContext: Context) {
        if (!this.initialized) {
            val startTime = System.currentTimeMillis()
            LoggerManager.instance.printDebugLogs("BpkCoreEngine", "Loading engine...")
            LoggerManager.instance.printDebugLogs("BpkCoreEngine", "Version: 71c1b99")

            this.context = applicationContext

            // Init the internal ad manager on the calling thread
            this.internalAdManager = InternalAdManager(this.context, this)
            // The internal ad manager has to exist before startEngine runs, because startEngine
            // calls its init.
            this.internalAdManager.initOnSameThread()

            // startEngine is given the front of the queue, ahead of any tasks queued earlier.
            this.coreExecutor.executeFirst {
                startEngine(this, applicationContext, startTime)
            }
            this.coreExecutor.start()
            try {
                // start() waits for the queued startEngine, so omsdkPlugin is set unless startEngine
                // failed; that exception is caught here and init still completes.
                this.omsdkPlugin.activate()
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
            // Set even when activation failed, so a second init call does nothing until release
            // clears the flag.
            this.initialized = true
        }
    }

    fun isInitialized(): Boolean {
        return this.initialized
    }

    /**
     * Clears the flag first, so isInitialized reports false while shutdown is in progress.
     */
    fun release() {
        if (this.initialized) {
            this.initialized = false
            // closeEngine is queued on the current executor, before that executor is shut down and
            // replaced.
            this.coreExecutor.execute { closeEngine(this) }
            // Stop the engine thread
            this.coreExecutor.executor?.shutdownNow()
            // With a new executor in place and the flag cleared, a later init queues startEngine
            // on a fresh executor.
            this.coreExecutor = CoreExecutor() // replace the executor
        }
    }
}
