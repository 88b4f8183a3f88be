/*
 * Sealed set of error screen states: four variants wrap the optional error status with the screen
 * model, while the loading and portal-redirect variants carry no data.
 */
package com.tordanor.android.error_core.entity

import com.tordanor.android.base_core.domain.RequestStatus

sealed class ErrorUiModel {
    data class GeoblockError(val requestStatus: RequestStatus.ERROR?, val errorModel: ErrorScreenModel) : ErrorUiModel()
    data class ConnectionError(val requestStatus: RequestStatus.ERROR?, val errorModel: ErrorScreenModel) : ErrorUiModel()
    data class SubscriptionError(val requestStatus: RequestStatus.ERROR?, val errorModel: ErrorScreenModel) : ErrorUiModel()
    data class CommonError(val requestStatus: RequestStatus.ERROR?, val errorModel: ErrorScreenModel) : ErrorUiModel()
    /**
     * generateErrorUiModel never returns LoadingError.
     */
    data object LoadingError : ErrorUiModel()
    data object RedirectToPortalError : ErrorUiModel()
}
