/*
 * Shows the set-top-box popup held in a shared dialog manager's state. A single host composable
 * reads the current PopupDto and picks one dialog for it. Every dialog closes by passing null back
 * through the same update function. The host also starts a collector once, which can close the
 * popup or swap it for a purchase popup while it is shown. The order of the checks in the host
 * decides which dialog wins when a DTO matches more than one case.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Surface
import androidx.tv.material3.SurfaceDefaults
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedProfileDialogDto
import com.tordanor.android.base_ui.compose.stb.StbBaseLockedScreen
import com.tordanor.android.base_ui.compose.stb.StbLockedProfileScreen
import com.tordanor.android.base_ui.compose.stb.StbGuestPaidPopupDto
import com.tordanor.android.base_ui.compose.stb.getAppColors

@Composable
fun StbUnAvailableContentPopupDialog(
    cancelAction: (Any?) -> Unit = { _ -> },
) {
    // The transparent, non-focusable Surface draws nothing of its own and takes no focus from the
    // screen beneath, so only the dialogs chosen below are visible.
    Surface(
        modifier = Modifier.focusable(false),
        colors = SurfaceDefaults.colors(
            containerColor = Color.Transparent,
        ),
    ) {
        val dialogManager = LocalDialogManager.current
        // A null value means no popup, so no dialog is composed. Passing null through
        // updateDialogDto clears it.
        val popupData: State<PopupDto?> = dialogManager.dialogDto
        // Keyed on the manager, so the children and the collector get the same lambda across
        // recompositions, and a new one only if the manager instance changes.
        val updateDialogDto = remember(dialogManager) { { dto: PopupDto? -> dialogManager.updateDialogDto(dto) } }
        val uiUpdater = LocalUiUpdater.current
        // Keyed on Unit, so collection starts once when this host enters composition: an update of
        // the shown item closes the popup, a how-to-watch result replaces it with a purchase popup.
        LaunchedEffect(Unit) {
            StbUnAvailableContentPopupCollector(uiUpdater, dialogManager, updateDialogDto, popupData).invoke(this)
        }
        // Reading the state's value here subscribes this composition to it, so setting a new DTO,
        // or null, recomposes and switches or removes the dialog.
        popupData.value?.let { popupDto ->
            val externalLink = popupDto.externalLink
            // The first matching branch wins. For example, a StbGuestPaidPopupDto with isBlocked
            // true shows the blocked popup, not the guest screen. A DTO with a non-null
            // partnerProductAccess never reaches the locked or link branches.
            when {
                popupDto.isBlocked -> StbBlockedContentMessagePopup(updateDialogDto, popupDto)
                popupDto.partnerProductAccess != null -> StbPartnerProductDialog(updateDialogDto, popupDto.partnerProductAccess)
                popupDto is StbGuestPaidPopupDto -> StbPaidGuestScreen(updateDialogDto, popupDto.clickAction, popupDto.name)
                // The locked item's PIN screen: the popup is cleared before postAction runs, so a
                // popup that postAction opens is not overwritten; the time of a wrong PIN goes to
                // cancelAction.
                popupDto is LockedDialogDto -> StbBaseLockedScreen(
                    popupDto.item.id,
                    popupDto.item.name ?: "",
                    { updateDialogDto(null) },
                    {
                        updateDialogDto(null)
                        popupDto.postAction.invoke()
                    },
                    cancelAction,
                )
                // A locked profile's PIN screen, checked against the profile PIN.
                popupDto is LockedProfileDialogDto -> StbLockedProfileScreen(
                    { updateDialogDto(null) },
                    {
                        updateDialogDto(null)
                        popupDto.postAction.invoke()
                    },
                    cancelAction,
                )
                // Reached only by DTOs of none of the types above. An empty link counts as no link
                // and falls through to the payment dialog.
                !externalLink.isNullOrEmpty() -> StbBaseLinkScreen(externalLink) { updateDialogDto(null) }
                else -> StbPaymentMessageDialogTypeDialog(updateDialogDto, popupDto)
            }
        }
    }
}

@Composable
fun StbPaymentMessageDialogTypeDialog(
    updatePaidPopup: (PopupDto?) -> Unit,
    dtoResult: PopupDto,
) {
    val context = LocalContext.current
    // Turning off the platform default width lets the content span the screen instead of the usual
    // narrow dialog width.
    val dialogProperties = DialogProperties(usePlatformDefaultWidth = false)
    Dialog(
        onDismissRequest = {
            updatePaidPopup(null)
        },
        properties = dialogProperties,
    ) {
        // Dismiss, back and navigation all clear the popup first. The hard cast in navigateTo
        // requires LocalContext to be an Activity at that point.
        CreateSubscriptionFullScreen(
            dto = dtoResult,
            errorReason = "",
            onBackPress = {
                updatePaidPopup(null)
            },
            navigateTo = { purchaseSettings ->
                updatePaidPopup(null)
                (context as Activity).navigateToContainerActivity(purchaseSettings, context)
            },
        )
    }
}

@Composable
fun StbPaymentMessageDialogTypeDialogNew(
    updatePaidPopup: (PopupDto?) -> Unit,
    dtoResult: PopupDto,
) {
    // Like the dialog above, but it renders the DTO content directly. The VOD callback does
    // nothing, and only dismiss or back clears the popup.
    val dialogProperties = DialogProperties(usePlatformDefaultWidth = false)

    Dialog(
        onDismissRequest = {
            updatePaidPopup(null)
        },
        properties = dialogProperties,
    ) {
        DTOPopupContent(
            dto = dtoResult,
            modifier = Modifier,
            onBackPress = { updatePaidPopup(null) },
            onNotAuthorizedAndWatchingVod = { _, _ -> },
            showError = false,
        )
    }
}

@Composable
fun StbBaseLinkScreen(
    link: String,
    onCancel: () -> Unit,
) {
    val dialogProperties = DialogProperties(usePlatformDefaultWidth = false)

    // Fills the screen. A dismiss request and the screen's own cancel both go to the same
    // onCancel, which the host uses to clear the popup.
    BasicAlertDialog(
        onDismissRequest = onCancel,
        modifier = Modifier.fillMaxSize(),
        properties = dialogProperties,
    ) {
        StbGuestBaseLinkScreen(
            link,
            onCancel,
        )
    }
}

@Composable
fun StbPaidGuestScreen(
    updatePaidPopup: (PopupDto?) -> Unit,
    onClick: () -> Unit,
    header: String,
) {
    val dialogProperties = DialogProperties(usePlatformDefaultWidth = false)

    BasicAlertDialog(
        onDismissRequest = {
            updatePaidPopup(null)
        },
        modifier = Modifier
            .fillMaxSize(),
        properties = dialogProperties,
    ) {
        // onClick is passed through unchanged and does not clear the popup. Only the trailing
        // cancel lambda and a dismiss request set it to null.
        StbGuestPaidScreen(
            header,
            onClick,
        ) {
            updatePaidPopup(null)
        }
    }
}

@Composable
fun StbPartnerProductDialog(
    updatePaidPopup: (PopupDto?) -> Unit,
    info: PurchaseInfo?,
) {
    val dialogProperties = DialogProperties(usePlatformDefaultWidth = false)

    Dialog(
        onDismissRequest = {
            updatePaidPopup(null)
        },
        properties = dialogProperties,
    ) {
        // The context is read inside the dialog's content, where the safe cast below yields null
        // if it is not an Activity. In that case the click does nothing and the popup stays.
        val context = LocalContext.current
        // The clear is handed to the navigation call as a callback, so the popup closes when that
        // call runs it, not at the moment of the click. The trailing lambda clears it at once.
        StbPartnerProductScreen(
            onClick = {
                (context as? Activity)?.navigateToPartnerActivity(info, context, null) { updatePaidPopup(null) }
            },
        ) { updatePaidPopup(null) }
    }
}

@Composable
fun StbBlockedContentMessagePopup(
    updatePaidPopup: (PopupDto?) -> Unit,
    dto: PopupDto,
) {
    val popupDialogProperties = DialogProperties(
        usePlatformDefaultWidth = false,
    )
    // Colors are read in the caller's composition and passed into the dialog content as a constant
    // dark backing behind the padded popup.
    val background = getAppColors().background
    Dialog(
        onDismissRequest = { updatePaidPopup(null) },
        popupDialogProperties,
    ) {
        // Blocked content reuses the generic DTO popup with a no-op VOD callback and no error
        // shown. Back and dismiss both clear the popup.
        DTOPopupContent(
            dto = dto,
            modifier = Modifier
                .background(background.constantDark)
                .padding(24.dp),
            onBackPress = { updatePaidPopup(null) },
            onNotAuthorizedAndWatchingVod = { _, _ -> },
            showError = false,
        )
    }
}
