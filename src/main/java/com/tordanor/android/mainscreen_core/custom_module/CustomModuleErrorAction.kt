/*
 * Error callback for the custom module. Only connection and no-session errors reach the master
 * brain as an error action. It is launched on the use case's scope because invoke itself cannot
 * suspend.
 */
package com.tordanor.android.mainscreen_core.custom_module

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.domain.main_frame.BrainAction

import kotlinx.coroutines.launch

class CustomModuleErrorAction(private val cms: CustomModuleUseCase) : (InternalErrorResult?) -> Unit {
    override fun invoke(error: InternalErrorResult?) {
        // A null error and every other kind of error are dropped here.
        if (error != null && (error.isConnectionError() || error.isNoSessionError())) {
            cms.scope.launch {
                cms.masterBrain.onAction(
                    BrainAction.ErrorAction(
                        DataResult.error(errorResult = error)
                    )
                )
            }
        }
    }
}
