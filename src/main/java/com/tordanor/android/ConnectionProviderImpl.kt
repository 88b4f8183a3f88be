package com.tordanor.android

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.tordanor.android.base_core.domain.ConnectionType
import com.tordanor.android.base_core.utils.ConnectionParams
import com.tordanor.android.base_core.utils.ConnectionProvider
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Reads the connection types from the ConnectivityManager: the transports of every network that
 * has internet.
 */
class ConnectionProviderImpl(private val context: Context) : ConnectionProvider {

    private val connectivityManager: ConnectivityManager?
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private fun currentParams(): ConnectionParams {
        val manager = connectivityManager ?: return ConnectionParams(emptySet())
        val types = manager.allNetworks.mapNotNull { manager.getNetworkCapabilities(it) }
            .filter { it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
            .flatMap { capabilities ->
                listOfNotNull(
                    ConnectionType.WIFI.takeIf { capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) },
                    ConnectionType.ETHERNET.takeIf { capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) },
                    ConnectionType.CELLULAR.takeIf { capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) },
                )
            }
        return ConnectionParams(types.toSet())
    }

    override fun isNetworkEnableForType(type: ConnectionType): Boolean = type in currentParams().networkTypes

    override fun listenState(): Flow<ConnectionParams?> = callbackFlow {
        trySend(currentParams())
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(currentParams())
            }

            override fun onLost(network: Network) {
                trySend(currentParams())
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                trySend(currentParams())
            }
        }
        val manager = connectivityManager
        manager?.registerDefaultNetworkCallback(callback)
        awaitClose { manager?.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
