package com.tordanor.android.base_core.utils

import com.tordanor.android.base_core.domain.ConnectionType
import kotlinx.coroutines.flow.Flow

/**
 * The device's network connections: whether a type is up now, and each change of the set of types
 * (null until the first state is known).
 */
interface ConnectionProvider {
    fun isNetworkEnableForType(type: ConnectionType): Boolean
    fun listenState(): Flow<ConnectionParams?>
}
