package com.tordanor.android.base_core.utils

import com.tordanor.android.base_core.domain.ConnectionType
import kotlinx.coroutines.flow.Flow

/**
 * The networks the device is on: the current ones and their changes (null while none is known).
 */
interface ConnectionProvider {
    fun listenState(): Flow<ConnectionParams?>

    fun isNetworkEnableForType(type: ConnectionType): Boolean
}
