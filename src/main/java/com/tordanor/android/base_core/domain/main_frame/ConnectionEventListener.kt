package com.tordanor.android.base_core.domain.main_frame

/**
 * Told of each change of the wait-for-network screen state while the connection is checked.
 */
interface ConnectionEventListener {
    fun onConnectionStateChanged(state: WaitNetworkScreenState)
}
