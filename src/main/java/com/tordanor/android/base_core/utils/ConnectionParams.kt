/*
 * Holds the set of enabled connection types; isNetworkEnable tests membership, so an empty set
 * enables none.
 */
package com.tordanor.android.base_core.utils

import com.tordanor.android.base_core.domain.ConnectionType

data class ConnectionParams(
    val networkTypes: Set<ConnectionType>
)

fun ConnectionParams.isNetworkEnable(type: ConnectionType): Boolean = type in networkTypes
