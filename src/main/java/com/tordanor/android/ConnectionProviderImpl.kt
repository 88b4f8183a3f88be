/*
 * The flow and isNetworkEnableForType both read through currentParams, so they always agree on the
 * current transports. currentParams gives null when there is no manager, no active network or no
 * capabilities for it, and a set of types otherwise. The flow sends that null as it is, so
 * collectors must treat null as a state of its own.
 */
package com.tordanor.android

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.tordanor.android.base_core.domain.ConnectionType
import com.tordanor.android.base_core.utils.ConnectionParams
import com.tordanor.android.base_core.utils.ConnectionProvider
import com.tordanor.android.base_core.utils.isNetworkEnable
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Reads the active network's transports from the ConnectivityManager; listenState sends them now
 * and again on every change of the default network.
 */
class ConnectionProviderImpl(context: Context) : ConnectionProvider {
    /**
     * getSystemService may return null, so the nullable cast keeps every later use behind a null
     * check instead of failing here.
     */
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    private fun currentParams(): ConnectionParams? {
        val manager = connectivityManager ?: return null
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork ?: return null) ?: return null
        // Only these three transports are mapped, so an active network that has none of them gives
        // an empty set, not null. A Wi-Fi network gives {WIFI}.
        val types = HashSet<ConnectionType>()
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) types.add(ConnectionType.WIFI)
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) types.add(ConnectionType.ETHERNET)
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) types.add(ConnectionType.CELLULAR)
        return ConnectionParams(types)
    }

    override fun listenState(): Flow<ConnectionParams?> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Each callback re-reads the active network rather than using the network it is
                // handed, so every value sent is a fresh snapshot.
                trySend(currentParams())
            }

            override fun onLost(network: Network) {
                trySend(currentParams())
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                trySend(currentParams())
            }
        }
        // The first value is sent before registering, so a collector gets a state even if no
        // callback ever fires.
        trySend(currentParams())
        connectivityManager?.registerDefaultNetworkCallback(callback)
        // The callback is unregistered only when the collector cancels. Without a manager, the
        // flow sends its one null and stays open.
        awaitClose { connectivityManager?.unregisterNetworkCallback(callback) }
    }

    /**
     * An unknown state (null) counts as not enabled.
     */
    override fun isNetworkEnableForType(type: ConnectionType): Boolean = currentParams()?.isNetworkEnable(type) == true
}
