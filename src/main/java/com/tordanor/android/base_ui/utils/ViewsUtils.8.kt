/*
 * Compose UI helpers for mobile screens. The seek-bar hint keeps a local copy of the seek state,
 * updates it from the controller's flow and turns it into a text label. The label is either a
 * negative elapsed time or, on live content, the clock time of the end. The settings account,
 * settings QR and QR-dialog functions are thin wrappers that pass their arguments to content
 * builders inside a layout, a black full-size surface or an alert dialog.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import kotlin.math.abs

@Composable
fun MobilePlayerSeekBarRightHint(
    modifier: Modifier,
    handler: MobilePlayerStateHandler,
) {
    // The state is seeded once from the controller's current value, so the first frame has data
    // before the flow emits.
    val handlerUi = remember {
        mutableStateOf(handler.seekStateController.mMenuItems.value)
    }
    // Keyed on the current media object, so collection restarts whenever the item changes.
    LaunchedEffect(handler.currentTordanorMediaObject) {
        handler.seekStateController.changedSeekBarSituation.collect {
            handlerUi.value = it
        }
    }

    // There are three cases: nothing elapsed gives an empty string, a non-stable (live) duration
    // gives a clock time or nothing, and a stable duration gives "-" plus the formatted elapsed
    // time.
    val formajjttedTime = if (handlerUi.value.timeHasPassed == null) {
        ""
    } else if (!handlerUi.value.isStableDuration) {
        val offset = handlerUi.value.offset ?: 0L
        val additionalEndPosition = handlerUi.value.endTimeForLive ?: System.currentTimeMillis()
        // A missing offset counts as 0 and a missing live end counts as now, so with no offset the
        // label is blank only when now has passed the end.
        if (offset >= 0 && System.currentTimeMillis() - abs(offset) > additionalEndPosition) {
            ""
        } else {
            // Before the end the offset is used as is; after it, the time past the end is added.
            // For example, with the end at 1500, now at 2000 and an offset of -800, the result is
            // 500 - 800 = -300.
            val hasPassedWithOffset: Long =
                if (System.currentTimeMillis() < additionalEndPosition) {
                    offset
                } else {
                    val durationFromAdditionalEndPositionToNow: Long =
                        System.currentTimeMillis() - additionalEndPosition
                    durationFromAdditionalEndPositionToNow + offset
                }
            // Both end values must be present, which also guards the non-null assertion below.
            if (handlerUi.value.endTime == null) {
                ""
            } else if (handlerUi.value.endTimeForLive == null) {
                ""
            } else {
                // A positive value (for example 500 - 300 = 200) hides the label; -300 shows the
                // end as clock time.
                if (hasPassedWithOffset > 0) {
                    ""
                } else {
                    DateFormatUtils.formatMillisToClockTime(
                        handlerUi.value.endTime!!,
                        LocalContext.current
                    )
                }
            }
        }
    } else {
            "-" + DateFormatUtils.formVideoTimeStringByDuration(
                handlerUi.value.timeHasPassed!!.toLong(),
                true,
                ":",
                false,
                true,
                true
            )
    }

    // A zero stable duration is shown as a dash placeholder instead of "-00:00:00".
    val str = if ("-00:00:00" == formajjttedTime) "- -:- -" else formajjttedTime
    TextReserveR1B12Regular(
        text = str,
        color = getAppColors().textAndIcons.secondary,
        modifier = modifier,
    )
}

@Composable
fun MobileSettingsAccountWebPage(
    changeScreen: (screen: Any) -> Unit,
    portalLink: String,
) {
    MobileScreenColumnLayout {
        mobileSettingsAccountWebPageContent(portalLink, changeScreen)
    }
}

@Composable
fun MobileSettingsQRScreen(
    viewModel: MobileSettingsViewModel,
    changeScreen: (screen: Any) -> Unit,
    settingsModel: SettingsUiModel,
) {
    // The QR content is drawn on a black surface that fills the screen.
    Surface(modifier = Modifier.fillMaxSize(), color = Color.Black) {
        mobileSettingsQrScreenContent(settingsModel, changeScreen, viewModel)
    }
}

@Composable
fun QRSuccessDialog(
    showDialog: MutableState<Boolean>,
    onBack: () -> Unit,
) {
    // The dismiss lambda is remembered per state object and only sets it to false.
    AlertDialog(
        containerColor = getAppColors().surface.dark2,
        onDismissRequest = remember(showDialog) { { showDialog.value = false } },
        confirmButton = {
            qrSuccessDialogContent(showDialog, onBack)
        },
        title = {
            qrSuccessDialogTitle()
        },
        text = {
            qrSuccessDialogText()
        },
        shape = RoundedCornerShape(getAppDimens().value12dp),
    )
}
