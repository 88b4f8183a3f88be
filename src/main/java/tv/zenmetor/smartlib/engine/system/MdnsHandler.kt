/*
 * Lets JS start and stop mDNS service discovery for one service type at a time. start builds a
 * fresh InternalMdnsManager and launches a runner thread that reports through a new
 * MdnsDiscoveryListener. stop halts that runner and clears the started flag, so another start is
 * accepted afterwards. release is the teardown entry and simply calls stop.
 */
package tv.zenmetor.smartlib.engine.system

import android.content.Context

import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JavaMethod

import tv.zenmetor.motorjs.JSContext
import tv.zenmetor.smartlib.engine.CoreEngine
import tv.zenmetor.smartlib.engine.manager.InternalMdnsManager

internal class MdnsHandler(context: Context, coreEngine: CoreEngine) {
    /**
     * Keeps the application context when one is available, so the handler does not hold on to a
     * shorter-lived context passed in.
     */
    private val context = context.applicationContext ?: context
    private val coreEngine = coreEngine

    val jsContext: JSContext = coreEngine.jsContext

    // Variables
    private var started = false
    /**
     * Kept after stop and replaced on the next start; its runner is what stop cancels.
     */
    private var mdnsManager: InternalMdnsManager? = null
    private var discoveryListener: MdnsDiscoveryListener? = null

    fun createJSObject(): JSObject {
        val jsObject = jsContext.createJSObject()

        try {
            jsObject.setProperty(
                "start", jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Void::class.java,
                        MdnsHandler::class.java.getMethod("start", String::class.java)
                    )
                )
            )
            jsObject.setProperty(
                "stop", jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        Void::class.java,
                        MdnsHandler::class.java.getMethod("stop")
                    )
                )
            )
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        return jsObject
    }

    fun release() {
        stop()
    }

    /**
     * A second start before stop is ignored, even with a different service type; e.g. start("a")
     * then start("b") keeps discovering "a".
     */
    fun start(serviceType: String) {

        // Check if we already started or not
        if (started) {
            return
        }

        // update flags
        started = true

        // Cancel discovery: stop the runner and interrupt it
        if (mdnsManager != null) {
            // Halts any runner left from a previous manager before the reference to that manager
            // is replaced and lost.
            mdnsManager!!.runner?.running = false
            if (mdnsManager!!.runner != null) {
                mdnsManager!!.runner!!.interrupt()
            }
        }

        // Allocate mdns discovery
        mdnsManager = InternalMdnsManager(context, serviceType)
        // Stops any runner the new manager may already hold, so only the runner created below is
        // left running.
        mdnsManager!!.runner?.running = false
        if (mdnsManager!!.runner != null) {
            mdnsManager!!.runner!!.interrupt()
        }

        // Create listener (discovery callbacks)
        discoveryListener = null
        val listener = MdnsDiscoveryListener(coreEngine)
        discoveryListener = listener

        // Start discovery unless a listener is already registered
        val manager = mdnsManager
        // A runner is created only when the manager has no listener yet. The runner receives the
        // listener directly, and starting it is the last step.
        if (manager != null && manager.discoveryListener == null) {
            manager.discoveryListener = listener
            manager.runner?.running = false
            val runner = InternalMdnsManager.InternalMdnsRunner(manager.context, manager.serviceType, listener)
            manager.runner = runner
            runner.start()
        }
    }

    fun stop() {
        // Cancel discovery: stop the runner and interrupt it
        if (mdnsManager != null) {
            mdnsManager!!.runner?.running = false
            if (mdnsManager!!.runner != null) {
                mdnsManager!!.runner!!.interrupt()
            }
        }

        // Only the handler's own reference is dropped; the manager's discoveryListener stays set.
        discoveryListener = null

        // update flags
        started = false
    }

    companion object
}
