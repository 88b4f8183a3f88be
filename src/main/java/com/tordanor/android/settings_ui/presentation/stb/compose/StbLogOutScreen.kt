/*
 * Shows a full-screen, centered logout prompt with a No button and a Yes button, and passes the
 * answer to the two callbacks the caller supplies. The screen holds no state of its own beyond two
 * remembered focus requesters. Focus starts on No as soon as the screen enters composition, so
 * pressing select straight away picks No.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.provideDefaultBg
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold

/** Asks to confirm logging out: No (and Back) steps back, Yes logs out. */
@Composable
fun StbLogOutScreen(onYesAction: () -> Unit, onNoAction: () -> Unit) {
    val focusReqNo = remember { FocusRequester() }
    // Handed to the Yes button so it has its own focus target; nothing in this screen requests it.
    val focusReqYes = remember { FocusRequester() }

    // Hardware Back goes to the same callback as the No button, so Back can never confirm the
    // logout.
    BackHandler { onNoAction() }

    // Both axes are centered, so the prompt and the button row sit in the middle of the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .provideDefaultBg(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Runs once per entry into composition, putting initial focus on the "No" button.
        LaunchedEffect(Unit) {
            focusReqNo.requestFocus()
        }

        StbTextTitle0_1Bold(
            text = LocalAppLocalizator.current.translateStringRes(R.string.logout_confirmation),
            color = getAppColors().textAndIcons.primary,
        )
        Spacer(modifier = Modifier.size(getAppDimens().value52dp))
        // wrapContentWidth sizes the row to its content (384 + 16 + 384 = 784dp), and the column
        // centers that width.
        Row(
            modifier = Modifier.wrapContentWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            StbCommonButton(
                enabled = true,
                textRes = R.string.no,
                width = getAppDimens().value384dp,
                focusRequester = focusReqNo,
            ) {
                // Same callback as Back.
                onNoAction()
            }
            Spacer(modifier = Modifier.size(getAppDimens().value16dp))
            StbCommonButton(
                enabled = true,
                textRes = R.string.yes,
                width = getAppDimens().value384dp,
                focusRequester = focusReqYes,
            ) {
                // The only path to onYesAction in this screen.
                onYesAction()
            }
        }
    }
}
