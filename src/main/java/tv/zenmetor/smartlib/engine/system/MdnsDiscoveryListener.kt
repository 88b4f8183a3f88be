/*
 * Receives service discovery callbacks from InternalMdnsManager and forwards found and lost
 * services to the JS MdnsManager singleton. Both forwarded calls pass the service name and its
 * first IPv4 address, as JS strings, to the matching handler on that object. The start, stop and
 * failure callbacks only write log lines.
 */
package tv.zenmetor.smartlib.engine.system

import com.hippo.quickjs.android.JSFunction
import com.hippo.quickjs.android.JSValue

import javax.jmdns.ServiceInfo

import tv.zenmetor.smartlib.engine.CoreEngine
import tv.zenmetor.smartlib.engine.manager.InternalMdnsManager
import tv.zenmetor.smartlib.engine.manager.LoggerManager

private const val BPK_MDNS_DISCOVERY_LISTENER_LOG_LABEL = "BpkMdnsDiscoveryListener"

internal class MdnsDiscoveryListener(private val coreEngine: CoreEngine) :
        InternalMdnsManager.DiscoveryListener {

    /**
     * Captured once at construction and used to build the string arguments for the JS calls.
     */
    private val jsContext = coreEngine.jsContext

    override fun onDiscoveryStarted(serviceType: String) {
        LoggerManager.instance.printDebugLogs(
                BPK_MDNS_DISCOVERY_LISTENER_LOG_LABEL,
                "Service discovery started"
        )
    }

    override fun onServiceFound(serviceInfo: ServiceInfo) {
        LoggerManager.instance.printDebugLogs(
                BPK_MDNS_DISCOVERY_LISTENER_LOG_LABEL,
                "Service discovery success: $serviceInfo"
        )

        // Get ip V4
        val ipv4Address = serviceInfo.inet4Addresses.firstOrNull()?.hostAddress ?: return

        // Call JS
        coreEngine.getSingleton("MdnsManager", { mdnsManager ->
            val onServiceFound = mdnsManager.getProperty("onServiceFound").cast(JSFunction::class.java)
            // The handler is invoked with the MdnsManager object as its receiver, so the JS
            // handler can use that object's own state.
            onServiceFound.invoke(
                    mdnsManager,
                    arrayOf<JSValue>(
                            jsContext.createJSString(serviceInfo.name),
                            jsContext.createJSString(ipv4Address)
                    )
            )
        })
    }

    /**
     * Logs the same text as onStartDiscoveryFailed, so the two failures can be told apart only by
     * the surrounding log lines.
     */
    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
        LoggerManager.instance.printWarnLogs(
                BPK_MDNS_DISCOVERY_LISTENER_LOG_LABEL,
                "Discovery failed: Error code:$errorCode"
        )
    }

    override fun onDiscoveryStopped(serviceType: String) {
        LoggerManager.instance.printDebugLogs(
                BPK_MDNS_DISCOVERY_LISTENER_LOG_LABEL,
                "Discovery stopped: $serviceType"
        )
    }

    override fun onServiceLost(serviceInfo: ServiceInfo) {

        // Get ip V4
        val ipv4Address = serviceInfo.inet4Addresses.firstOrNull()?.hostAddress ?: ""

        // Call JS
        coreEngine.getSingleton("MdnsManager", { mdnsManager ->
            val onServiceLost = mdnsManager.getProperty("onServiceLost").cast(JSFunction::class.java)
            onServiceLost.invoke(
                    mdnsManager,
                    arrayOf<JSValue>(
                            jsContext.createJSString(serviceInfo.name),
                            jsContext.createJSString(ipv4Address)
                    )
            )
        })
    }

    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
        LoggerManager.instance.printWarnLogs(
                BPK_MDNS_DISCOVERY_LISTENER_LOG_LABEL,
                "Discovery failed: Error code:$errorCode"
        )
    }
}
