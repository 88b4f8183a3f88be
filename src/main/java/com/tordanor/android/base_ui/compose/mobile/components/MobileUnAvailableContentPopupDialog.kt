package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.platform.LocalContext
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.tryBrowser
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedProfileDialogDto
import com.tordanor.android.base_ui.compose.mobile.components.popups.collectUnavailableContentUpdates
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.utils.MobileLockedComponentContent

/**
 * Shows the popup the screen's DialogManager holds, over any state of the screen. Item updates
 * close or refresh it; confirming hands its dto to tryToWatch, cancelling hands null. A locked
 * profile's or title's popup asks for the PIN instead.
 */
@Composable
fun MobileUnAvailableContentPopupDialog(tryToWatch: (PopupDto?) -> Unit = {}) {
    val dialogManager = LocalDialogManager.current
    val uiUpdater = LocalUiUpdater.current
    LaunchedEffect(uiUpdater, dialogManager) {
        collectUnavailableContentUpdates(uiUpdater, dialogManager, dialogManager::updateDialogDto, dialogManager.dialogDto)
    }
    val dto = dialogManager.dialogDto.value ?: return
    // A locked profile asks for the account's PIN; the right one closes the popup and goes on.
    if (dto is LockedProfileDialogDto) {
        val close = { dialogManager.updateDialogDto(null) }
        MobileLockedComponentContent(dto.item?.name ?: "", 4, { pin ->
            if (PinCodeLockedUtils.isProfilePinCorrect(pin)) {
                close()
                dto.postAction()
            }
        }, close)
        return
    }
    // A locked title (with the PIN lock on) asks for the same PIN, which unlocks its id for the player.
    if (dto is LockedDialogDto) {
        val close = { dialogManager.updateDialogDto(null) }
        MobileLockedComponentContent(dto.item.name ?: "", 4, { pin ->
            if (PinCodeLockedUtils.isLockedFeatureEnableWithThisPid(pin, dto.item.id)) {
                close()
                dto.postAction()
            }
        }, close)
        return
    }
    val localizator = LocalAppLocalizator.current.engine
    val context = LocalContext.current
    // A title to buy, as the TV box's payment popup tells it: not one blocked or a partner's product.
    val isPurchase = !dto.isBlocked && dto.partnerProductAccess == null
    // Keyed by the dto, so a new popup shows even after the previous one was closed.
    key(dto) {
        MobileBasePopup(
            onConfirm = {
                dialogManager.updateDialogDto(null)
                // As on the TV box, OK opens the account portal, where the title is bought.
                if (isPurchase) AppConfigProvider.config.systemProvider.accountSettingsLink.takeIf { it.isNotEmpty() }?.let { tryBrowser(context, it) }
                tryToWatch(dto)
            },
            onDismiss = {
                dialogManager.updateDialogDto(null)
                tryToWatch(null)
            },
            title = dto.headerStringId?.let { localizator.translateById(it) } ?: dto.name,
            text = dto.subtitle ?: if (isPurchase) localizator.translateById(R.string.payment_message_content) else null,
            textButton = dto.okStringRes ?: R.string.ok,
            isCancelButtonVisible = dto.isCancelButtonEnable,
        )
    }
}
