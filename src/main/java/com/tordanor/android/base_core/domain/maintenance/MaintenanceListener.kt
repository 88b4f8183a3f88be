package com.tordanor.android.base_core.domain.maintenance

import com.tordanor.android.base_core.domain.DataResult

/**
 * Told when maintenance starts, when it finishes (with whether the switch succeeded and whether the
 * screens must refresh), and when one of its updates fails.
 */
interface MaintenanceListener {
    suspend fun onStart()
    suspend fun onFinished(isSuccess: Boolean, isRefreshNeeded: Boolean)
    suspend fun onFailed(result: DataResult<out Any>)
}
