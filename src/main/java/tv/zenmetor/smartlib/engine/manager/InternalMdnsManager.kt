/*
 * Runs mDNS discovery for a single service type on its own thread and forwards resolved and
 * removed services to an MdnsDiscoveryListener. The runner thread holds a Wi-Fi multicast lock and
 * creates a JmDNS instance, making up to 20 attempts. It then registers a service listener and
 * sleeps in one-second steps until running is cleared. Every exit path goes through stopDiscovery,
 * which removes the listener, closes JmDNS and releases the lock before the stopped or failed
 * callback fires.
 */
package tv.zenmetor.smartlib.engine.manager

import android.content.Context
import android.net.wifi.WifiManager
import java.io.IOException
import java.net.InetAddress
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceInfo
import javax.jmdns.ServiceListener
import javax.jmdns.impl.JmDNSImpl
import tv.zenmetor.smartlib.engine.system.MdnsDiscoveryListener

class InternalMdnsManager(internal val context: Context, internal val serviceType: String) {
    interface DiscoveryListener {
        fun onDiscoveryStarted(serviceType: String)
        fun onServiceFound(serviceInfo: ServiceInfo)
        fun onServiceLost(serviceInfo: ServiceInfo)
        fun onDiscoveryStopped(serviceType: String)
        fun onStartDiscoveryFailed(serviceType: String, errorCode: Int)
        fun onStopDiscoveryFailed(serviceType: String, errorCode: Int)
    }

    internal var discoveryListener: MdnsDiscoveryListener? = null
    internal var runner: InternalMdnsRunner? = null

    internal class InternalMdnsRunner(
        private val context: Context,
        private val serviceType: String,
        private val listener: MdnsDiscoveryListener
    ) :
        Thread() {
        /**
         * Acquired at the start of run and released only in stopDiscovery, so it is held for the
         * whole time discovery is active.
         */
        private var mLock: WifiManager.MulticastLock? = null
        private var jmDns: JmDNSImpl? = null
        /**
         * Read by the sleep loop on the runner thread, so writes from another thread become
         * visible there.
         */
        @Volatile
        internal var running: Boolean = true
        private var serviceListener: ServiceListener? = null

        /**
         * Every call is null-safe, so this works whether or not jmDns was ever created; a failure
         * while closing is reported as onStopDiscoveryFailed with error code 0 instead of being
         * thrown.
         */
        fun stopDiscovery() {
            jmDns?.unregisterAllServices()
            serviceListener?.also { jmDns?.removeServiceListener(serviceType, it) }
            try {
                jmDns?.close()
            } catch (e: IOException) {
                listener.onStopDiscoveryFailed(serviceType, 0)
            }
            // The lock is reference counted, and releasing it while it is not held would throw, so
            // it is released only when isHeld is true.
            mLock?.takeIf { it.isHeld }?.release()
        }

        override fun run() {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            mLock = wifiManager.createMulticastLock("SmartLib.DNSLock").apply {
                // With reference counting, each acquire must be matched by exactly one release.
                setReferenceCounted(true)
                acquire()
            }

            try {
                LoggerManager.instance.printDebugLogs(TAG, "Discovery runner started ${hashCode()}")
                // Retry creating the mDNS instance up to 20 times
                for (i in 0 until 20) {
                    try {
                        jmDns = JmDNSImpl(InetAddress.getByName("0.0.0.0"), "")
                        break
                    } catch (e: IOException) {
                    }
                    try {
                        sleep(50L)
                    } catch (e2: Exception) {
                    }
                }
                // All 20 attempts failed; resources are cleaned up before the failure callback is
                // sent.
                if (jmDns == null) {
                    LoggerManager.instance.printDebugLogs(TAG, "Discovery runner start failed ${hashCode()}")
                    stopDiscovery()
                    running = false
                    listener.onStartDiscoveryFailed(serviceType, 0)
                    return
                }
                // If running was cleared while JmDNS was being created, teardown happens without
                // ever reporting that discovery started.
                if (!running) {
                    stopDiscovery()
                    return
                }
                listener.onDiscoveryStarted(serviceType)

                serviceListener = object  : ServiceListener {
                    // Added events are ignored; a service is reported only once it is resolved.
                    override fun serviceAdded(event: ServiceEvent) {
                    }

                    override fun serviceRemoved(event: ServiceEvent) {
                        listener.onServiceLost(event.info)
                    }

                    override fun serviceResolved(event: ServiceEvent) {
                        listener.onServiceFound(event.info)
                    }
                }
                jmDns?.addServiceListener(serviceType, serviceListener)

                // Clearing running ends discovery within about one sleep interval.
                while (running) {
                    try {
                        sleep(1000)
                    } catch (e2: Exception) {
                    }
                }
                stopDiscovery()
                LoggerManager.instance.printDebugLogs(TAG, "Discovery runner stopped ${hashCode()}")
                listener.onDiscoveryStopped(serviceType)
            } catch (e: Exception) {
                stopDiscovery()
                running = false
                listener.onDiscoveryStopped(serviceType)
            }
        }
    }

    companion object {
        private const val TAG = "BpkInternalMdnsManager"
    }
}
