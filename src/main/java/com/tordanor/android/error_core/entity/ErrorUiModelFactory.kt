/*
 * Picks the error variant by fixed priority: the first true flag among geoblock, no connection,
 * portal redirect and expired subscription wins, otherwise CommonError.
 */
@file:JvmName("ErrorUiModelKt")

package com.tordanor.android.error_core.entity

import com.tordanor.android.base_core.domain.RequestStatus

fun generateErrorUiModel(error: RequestStatus.ERROR?, errorModel: ErrorScreenModel): ErrorUiModel =
    if (errorModel.isGeoblock) {
        ErrorUiModel.GeoblockError(error, errorModel)
    } else if (errorModel.noConnect) {
        ErrorUiModel.ConnectionError(error, errorModel)
    } else if (errorModel.isRedirectToPortal) {
        ErrorUiModel.RedirectToPortalError
    } else if (errorModel.isSubExpired) {
        // Expired subscription yields SubscriptionError only when the status is present with
        // announcements; otherwise CommonError.
        if (error?.announcements != null) {
            ErrorUiModel.SubscriptionError(error, errorModel)
        } else {
            ErrorUiModel.CommonError(error, errorModel)
        }
    } else {
        ErrorUiModel.CommonError(error, errorModel)
    }
