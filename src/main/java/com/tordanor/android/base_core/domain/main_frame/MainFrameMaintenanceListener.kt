/*
 * Passes maintenance lifecycle callbacks on to MainFrameUseCase. onStart enters the maintenance
 * state. onFinished either rebuilds the post-login state or restores the feature config, then may
 * emit a refresh event. onFailed sends the error either to an error state or, in guest mode, to
 * the use case's error processing. onFinished reads and clears the isNeedSimulateCleanStart flag
 * that lives on mainFrame.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.maintenance.MaintenanceListener
import com.tordanor.android.base_core.qa.SPlog

class MainFrameMaintenanceListener(
    val mainFrameUseCase: MainFrameUseCase,
) : MaintenanceListener {
    override suspend fun onFinished(isSuccess: Boolean, isRefreshNeeded: Boolean) {
        SPlog.d("MainFrame_Core", " MainFrameUseCase finished maintenance")
        // Takes the post-login path when maintenance interrupted a login state or a clean start
        // was requested; clearing the flag here makes the next finish fall back to feature-config
        // setup.
        if ((mainFrameUseCase.mainFrame.domainState is AppState.MaintenanceState && (mainFrameUseCase.mainFrame.domainState as AppState.MaintenanceState).oldAppState is AppState.LoginState)
            || mainFrameUseCase.mainFrame.isNeedSimulateCleanStart) {
            mainFrameUseCase.mainFrame.isNeedSimulateCleanStart = false
            mainFrameUseCase.setupFirstAppStateAfterLogin(isSuccess)
        } else {
            mainFrameUseCase.setupFeatureConfigAfterMaintenance(isSuccess)
        }

        // Without a refresh request the new state is applied, but no MaintenanceFinished event is
        // sent.
        if (!isRefreshNeeded) return

        val mainFrameChangeValue = MainFrameDomainValue(mainFrameUseCase.mainFrame, MainFrameEvent.MaintenanceFinished)
        mainFrameUseCase.refreshEvent(mainFrameChangeValue)
    }

    override suspend fun onStart() {
        SPlog.d("MainFrame_Core", " MainFrameUseCase start maintenance")
        mainFrameUseCase.setupMaintenanceState()
    }

    override suspend fun onFailed(result: DataResult<out Any>) {
        SPlog.d("MainFrame_Core", " MainFrameUseCase failed maintenance")
        if (result.requestStatus is RequestStatus.ERROR) {
            when ((result.requestStatus as RequestStatus.ERROR).internalError) {
                // Only these two errors, and only in guest mode, go to processError; every other
                // error and any non-ERROR status ends in setupErrorState.
                InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER, InternalErrorResult.GUEST_DISABLED -> {
                    if (AppConfigProvider.config.isGuestMode) {
                        mainFrameUseCase.processError(result as DataResult<Any>)
                    } else {
                        mainFrameUseCase.setupErrorState(result)
                    }
                }
                else -> mainFrameUseCase.setupErrorState(result)
            }
        } else {
            mainFrameUseCase.setupErrorState(result)
        }
    }
}
