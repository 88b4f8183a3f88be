/*
 * Builds the popups for a tapped programme whose channel cannot simply be played (region-blocked,
 * guest, not available, PIN-locked), plus the card for one programme in a group. Three of the
 * popups go through MobileEpgStatePopup, which centres a MobileBaseDialogLikeComposable. Its
 * dismiss callback first clears the controller's dialog item, then closes the click helper. The
 * locked variant uses MobileLockedComponentContent with the same close pair instead.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileBaseDialogLikeComposable
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.utils.MobileLockedComponentContent
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram.Program
import com.tordanor.android.epg_ui.presentation.mobile.environments.ClickedProgramDto
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import kotlinx.coroutines.flow.StateFlow

// The channel states a tap on the phone guide meets before its programme: each a popup card that
// closes the dialog and clears the clicked programme.

@Composable
private fun MobileEpgStatePopup(dto: PopupDto, clickHelper: GridClickHelper, controller: CrutchDialogController, onConfirm: (() -> Unit)? = null) {
    // Fills the available space so the dialog card sits centred on the screen.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The lambda is the dismiss callback; the optional onConfirm is passed on separately and
        // is null for popups that only need dismissal.
        MobileBaseDialogLikeComposable(dto, {
            controller.updateCrutchDialogItem(null)
            clickHelper.close()
        }, onConfirm = onConfirm)
    }
}

@Composable
fun MobileEpgBlockedByAclContent(clickHelper: GridClickHelper, controller: CrutchDialogController) {
    // Reads nothing from the clicked item, so it passes id 0 and no channel name.
    MobileEpgStatePopup(PopupDto(id = 0, headerStringId = R.string.player_item_not_available_region, isCancelButtonEnable = false), clickHelper, controller)
}

// A guest is asked to sign in; OK goes to sign-in and registration.
@Composable
fun MobileEpgGuestModeContent(item: ClickedProgramDto, clickHelper: GridClickHelper, controller: CrutchDialogController, onAction: KFunction1<GridActions, Unit>) {
    // A null channel name becomes empty text in the popup; the channel id is passed along as the
    // popup id.
    val channel = item.epgItem.tvChannel.channel
    // The trailing lambda is onConfirm, so the OK button sends GridActions.SignReg.
    MobileEpgStatePopup(PopupDto(name = channel.name ?: "", id = channel.id, headerStringId = R.string.login_or_register_to_watch_content, okStringRes = R.string.login),
        clickHelper, controller) { onAction(GridActions.SignReg) }
}

@Composable
fun MobileEpgPurchaseContent(item: ClickedProgramDto, clickHelper: GridClickHelper, controller: CrutchDialogController) {
    val channel = item.epgItem.tvChannel.channel
    // Same card shape as the region popup, but it carries the channel's id and name.
    MobileEpgStatePopup(PopupDto(name = channel.name ?: "", id = channel.id, headerStringId = R.string.content_is_not_available, isCancelButtonEnable = false), clickHelper, controller)
}

// The channel's PIN: the right one unlocks the channel and plays it.
@Composable
fun MobileEpgLockedChannelContent(item: ClickedProgramDto, onAction: KFunction1<GridActions, Unit>, clickHelper: GridClickHelper, controller: CrutchDialogController) {
    val channel = item.epgItem.tvChannel.channel
    // Shared by a correct PIN and by cancelling, so both paths clear the dialog item and the
    // helper in the same order.
    val close = {
        controller.updateCrutchDialogItem(null)
        clickHelper.close()
    }
    // The title joins number and name, so channel 5 named News shows "5. News".
    MobileLockedComponentContent("${channel.channelNumber}. ${channel.name}", 4, { pin ->
        if (PinCodeLockedUtils.isLockedFeatureEnableWithThisPid(pin, channel.id)) {
            // Closes before acting, so the dialog state is cleared before PlayChannel is handled.
            close()
            onAction(GridActions.PlayChannel(item.epgItem))
        }
    }, close)
}

// One programme of a group: its time and title; a tap opens it in the dialog.
@Composable
fun GroupProgramItem(program: Program, timeFlow: KFunction0<StateFlow<Long>>, getCurrentTimeX: (Long) -> Float, dimensions: ProgramGuidePxDimensions, onProgramClick: (Program) -> Unit) {
    // The programme may be null; the lines below fall back for each field.
    val programme = program.program.epgProgramme
    // Modifier order matters: the outer 4dp padding is a margin outside the rounded background and
    // the tap area, while the 8dp padding insets the text inside the tappable card.
    Column(modifier = Modifier
            .padding(appDimens.value4dp)
            .width(appDimens.value240dp)
            .background(appColors.surface.dark2, RoundedCornerShape(appDimens.value4dp))
            .clickable { onProgramClick(program) }
            .padding(appDimens.value8dp)) {
        // A missing programme formats its times from 0L for both start and stop.
        TextReserveR1B12Regular(text = DateFormatUtilsProvider.utils.formProgrammeTimeString(programme?.startMillis ?: 0L, programme?.stopMillis ?: 0L),
                color = appColors.textAndIcons.secondary)
        // A null title shows as empty text.
        TextBodyB1Size16(text = programme?.title ?: "")
    }
}
