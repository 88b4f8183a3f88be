/*
 * Turns the view model's current error state into one of several full-screen error layouts,
 * choosing phone or tablet variants from the device type. The composable first hides the top bar
 * and marks picture-in-picture off, then builds remembered click actions that forward to the view
 * model or open the account-settings link in a browser. For common and subscription errors it
 * derives a display code and message from the request status before handing them, with the button
 * visibility flags, to the chosen layout.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.getDefaultErrorMessage
import com.tordanor.android.base_ui.tryBrowser
import com.tordanor.android.error_core.entity.ErrorUiModel
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel

// Picks and shows the error layout for the current error state on phone or tablet.
@Composable
fun MobileErrorScreen(
    viewModel: MobileErrorViewModel,
    exitClick: () -> Unit
) {
    BackHandler {
        false
    }

    // Remembered without a key, so the derived state keeps reading the view model passed on first
    // composition; the when below branches on this nullable snapshot.
    val uiState: ErrorUiModel? by remember {
        derivedStateOf { viewModel.uiState.value }
    }

    val localContext = LocalContext.current
    // These calls are not wrapped in an effect, so they run again on every recomposition; the top
    // bar controller may be absent, hence the safe call.
    LocalTopBarController.current?.updateBarVisibility(false)
    LocalMediaController.current.updatePipModeState(false)
    // Any device that DeviceProperties does not report as a phone takes the tablet layouts.
    val isTablet = !DeviceProperties.isPhone(localContext)
    val portalLink = AppConfigProvider.config.systemProvider.accountSettingsLink
    // Each action builds MobileErrorScreenViewModelLambda with its own selector number and invokes
    // it at click time, ending in Unit to fit a () -> Unit parameter. Keying on viewModel keeps
    // the same lambda instance across recompositions.
    val onChangePortalAction = remember(viewModel) {
        { MobileErrorScreenViewModelLambda(viewModel, 3)(); Unit }
    }
    val tryAgainAction = remember(viewModel) {
        { MobileErrorScreenViewModelLambda(viewModel, 1)(); Unit }
    }
    val changeInputAction = remember(viewModel) {
        { MobileErrorScreenViewModelLambda(viewModel, 2)(); Unit }
    }
    val logoutAction = remember(viewModel) {
        { MobileErrorScreenViewModelLambda(viewModel, 4)(); Unit }
    }
    // Takes and ignores one argument so it fits the portal button's callback. It is rebuilt when
    // the context or the configured link changes.
    val goAction = remember(localContext, portalLink) {
        { _: Any? -> tryBrowser(localContext, portalLink) }
    }

    // A null state or any subtype not listed falls to the else branch and draws nothing.
    when (uiState) {
        is ErrorUiModel.GeoblockError -> {
            // The explicit cast is needed because a delegated property does not smart-cast after
            // the is check.
            val uiError = (uiState as ErrorUiModel.GeoblockError)
            GeoblockErrorScreen(
                showChangeProvider = uiError.errorModel.isChangePidBtnVisible,
                onChangePidClick = changeInputAction,
                exitClick = exitClick,
                isCompact = isTablet
            )
        }

        is ErrorUiModel.CommonError -> {
            val uiError = (uiState as ErrorUiModel.CommonError)
            // Yields "none" when the request status is null or its HTTP code is null or empty, so
            // later code compares against that marker.
            val httpErrorCode =
                if (uiError.requestStatus != null && !uiError.requestStatus?.receivedHTTPErrorCode.isNullOrEmpty()) uiError.requestStatus!!.receivedHTTPErrorCode
                else "none"

            val serverErrorCode =
                if (uiError.requestStatus != null && !uiError.requestStatus?.receivedServerErrorCode.isNullOrEmpty()) uiError.requestStatus!!.receivedServerErrorCode
                else "none"

            // Prefers the server-supplied message and otherwise uses the localized unknown-error
            // text.
            var message = uiError.requestStatus?.message
                ?: LocalAppLocalizator.current.engine.translateById(R.string.unknown_error)

            // An empty name is used when no internal error is recorded.
            val internalErrorName = uiError.requestStatus?.internalError?.name
                ?: ""

            val isChangeInputIdBTON = uiError.errorModel.isChangePidBtnVisible

            // A missing, empty or literal "none" message is replaced by the default text that
            // getDefaultErrorMessage derives from the internal error.
            if (message.isNullOrEmpty() || message == "none") {
                message = getDefaultErrorMessage(
                    LocalContext.current,
                    InternalErrorResult.valueOf(internalErrorName)
                )
            }

            // The server code wins over the HTTP code. For example, server "E12" with HTTP "500"
            // shows "E12", server "none" with HTTP "503" shows "503", and with both absent it
            // shows "none".
            val errorCode =
                if (serverErrorCode != "none") serverErrorCode else httpErrorCode

            val isTryAgainBTN = uiError.errorModel.isTryAgainBtnVisible
            val isChangeCredentialBtnVisible = uiError.errorModel.isChangeCredentialBtnVisible

            // Both layouts take the same nine arguments in the same order, so a change to one
            // signature needs the same change in the other.
            if (isTablet) {
                TabletCommonErrorScreen(
                    isChangeInputIdBTON,
                    isChangeCredentialBtnVisible,
                    isTryAgainBTN,
                    tryAgainAction,
                    changeInputAction,
                    onChangePortalAction,
                    errorCode,
                    message,
                    uiError.errorModel
                )
            } else {
                PhoneCommonErrorScreen(
                    isChangeInputIdBTON,
                    isChangeCredentialBtnVisible,
                    isTryAgainBTN,
                    tryAgainAction,
                    changeInputAction,
                    onChangePortalAction,
                    errorCode,
                    message,
                    uiError.errorModel
                )
            }
        }

        is ErrorUiModel.SubscriptionError -> {
            val uiError = (uiState as ErrorUiModel.SubscriptionError)
            val httpErrorCode =
                if (uiError.requestStatus != null && !uiError.requestStatus?.receivedHTTPErrorCode.isNullOrEmpty()) uiError.requestStatus!!.receivedHTTPErrorCode
                else "none"

            val serverErrorCode =
                if (uiError.requestStatus != null && !uiError.requestStatus?.receivedServerErrorCode.isNullOrEmpty()) uiError.requestStatus!!.receivedServerErrorCode
                else "none"

            val isChangeInputIdBTON = uiError.errorModel.isChangePidBtnVisible
            val isTryAgainBTN = uiError.errorModel.isTryAgainBtnVisible
            // This branch expects requestStatus to be present; the !! assertions here and below
            // throw if it is null, and the layouts also assert that announcements is present.
            val announcementMessage = uiError.requestStatus!!.announcements?.announcements
            val internalErrorName = uiError.requestStatus?.internalError?.name
                ?: ""
            // Unlike the common branch, the message here always comes from the internal error,
            // whatever message the request status carries.
            val message = getDefaultErrorMessage(
                LocalContext.current,
                InternalErrorResult.valueOf(internalErrorName)
            )
            // Only the first announcement is used; it is null when the list is null or empty.
            val firstAnnouncement: Announcement? =
                if (!announcementMessage.isNullOrEmpty()) {
                    announcementMessage[0]
                } else null
            if (isTablet) {
                // The tablet variant takes an extra no-op callback. The code uses the same
                // server-over-HTTP rule as the common branch, and the body text falls back from
                // the announcement's message to the request status message.
                TabletSubscriptionErrorScreen(
                    uiError.requestStatus!!.announcements!!,
                    message,
                    isChangeInputIdBTON,
                    isTryAgainBTN,
                    tryAgainAction,
                    changeInputAction,
                    {},
                    serverErrorCode.takeUnless { it == "none" } ?: httpErrorCode,
                    firstAnnouncement?.subject,
                    firstAnnouncement?.message
                        ?: uiError.requestStatus?.message,
                    uiError.errorModel
                )
            } else {
                PhoneSubscriptionErrorScreen(
                    uiError.requestStatus!!.announcements!!,
                    message,
                    isChangeInputIdBTON,
                    isTryAgainBTN,
                    tryAgainAction,
                    changeInputAction,
                    serverErrorCode.takeUnless { it == "none" } ?: httpErrorCode,
                    firstAnnouncement?.subject,
                    firstAnnouncement?.message
                        ?: uiError.requestStatus?.message,
                    uiError.errorModel
                )
            }
        }

        is ErrorUiModel.ConnectionError -> {
            // One screen serves both device types, with the tablet flag passed as its wide-screen
            // switch.
            NoInternetErrorScreen(
                onTryAgainClick = tryAgainAction,
                isWideScreen = isTablet
            )
        }

        is ErrorUiModel.RedirectToPortalError -> {
            // The portal button opens the configured account-settings link, while try-again and
            // log-out forward to the view model.
            if (isTablet) {
                TabletRedirectToPortalScreen(
                    onTryAgainClick = tryAgainAction,
                    logOutClick = logoutAction,
                    onGoToPortalClick = goAction
                )
            } else {
                PhoneRedirectToPortalScreen(
                    onTryAgainClick = tryAgainAction,
                    logOutClick = logoutAction,
                    onGoToPortalClick = goAction
                )
            }
        }

        else -> {}
    }
}
