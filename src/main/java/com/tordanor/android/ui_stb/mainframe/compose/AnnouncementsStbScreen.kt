/*
 * Shows the controller's announcements as pages. The list snapshot and tokens are read from the
 * controller on each composition, and a remembered index picks the page. Whenever the controller's
 * announcement value changes, enableAnnouncementsClose runs with the focus requester, the list ref
 * and the close-button state. Every button shares that one focus requester, and both closing
 * buttons call the controller's hide. Nothing is drawn inside the column when the list is null or
 * empty.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.formAnnouncementMessage

import kotlin.jvm.internal.Ref

/**
 * The announcements dialog body: one announcement a page with an "n/size" counter, "Close all"
 * and "Next" buttons, and "I remember" on the last page.
 */
@Composable
fun AnnouncementsStbScreen(announcementsController: AnnouncementsController, requester: FocusRequester) {
    // focusGroup makes the column one group for focus traversal, and provideDefaultBg fills the
    // whole screen behind the page.
    Column(
        modifier = Modifier.fillMaxSize().focusGroup().provideDefaultBg(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The launched effect can replace the list snapshot with the controller's newer one.
        val announcementList = Ref.ObjectRef<List<Announcement>?>()
        announcementList.element = announcementsController.announcement.value
        val tokens = announcementsController.tokens.value
        // Starts false, and within this code only enableAnnouncementsClose receives it. Until that
        // changes it, "Close all" stays disabled.
        val isCloseBtnEnabled = remember { mutableStateOf(false) }
        LaunchedEffect(announcementsController.announcement.value) {
            enableAnnouncementsClose(requester, announcementsController, announcementList, isCloseBtnEnabled)
        }
        val onClose = remember { { announcementsController.hide() } }
        val size = announcementList.element?.size ?: 0
        // Keyed on the list, compared with equals. A list that differs from the previous one
        // restarts at page 0, while an equal list keeps the current page.
        val index = remember(announcementList.element) { mutableIntStateOf(0) }
        val list = announcementList.element
        if (!list.isNullOrEmpty()) {
            // The counter is transparent with one announcement, so the text below does not shift.
            Row(
                modifier = Modifier.fillMaxWidth(0.5083f).alpha(if (list.size > 1) 1.0f else 0.0f),
                horizontalArrangement = Arrangement.End,
            ) {
                // Shows the one-based page. For example, index 1 of a three-item list reads "2/3".
                StbTextBody1Bold("${index.intValue + 1}/$size", getAppColors().textAndIcons.tertiary)
            }
            // The counter, subject and message all take 0.5083 of the width, so the counter's End
            // arrangement lines it up with the right edge of the text block.
            StbTextTitle0_1Bold(
                list[index.intValue].subject ?: "", getAppColors().textAndIcons.primary,
                modifier = Modifier.fillMaxWidth(0.5083f), align = TextAlign.Center,
            )
            Spacer(Modifier.size(getAppDimens().value32dp))
            // A null message becomes an empty string before formAnnouncementMessage combines it
            // with the controller's tokens.
            StbTextTitle2Bold(
                formAnnouncementMessage(list[index.intValue].message ?: "", tokens).toString(),
                getAppColors().textAndIcons.secondary, modifier = Modifier.fillMaxWidth(0.5083f),
                align = TextAlign.Center,
            )
            Spacer(Modifier.size(getAppDimens().value56dp))
            Row(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (index.intValue < size - 1) {
                    StbCommonButton(
                        enabled = isCloseBtnEnabled.value, textRes = R.string.close_all_button,
                        width = getAppDimens().value460dp, focusRequester = requester, onClick = onClose,
                    )
                    Spacer(Modifier.size(getAppDimens().value16dp))
                    // The guard repeats the branch test, so a click never moves index past size -
                    // 1.
                    StbCommonButton(
                        enabled = true, textRes = R.string.next, width = getAppDimens().value460dp,
                        focusRequester = requester,
                        onClick = remember(size) { { if (index.intValue < size - 1) index.intValue++ } },
                    )
                } else {
                    // The "Next" button that held focus is gone on the last page: focus moves on
                    // to "I remember".
                    val focusManager = LocalFocusManager.current
                    // Keyed on index, so the focus move runs each time a new last page is shown,
                    // not on every recomposition.
                    LaunchedEffect(index.intValue) { focusManager.moveFocus(FocusDirection.Down) }
                    // Always enabled, and it closes through the same onClose as "Close all".
                    StbCommonButton(
                        enabled = true, textRes = R.string.i_remember_button,
                        width = getAppDimens().value460dp, focusRequester = requester, onClick = onClose,
                    )
                }
            }
        }
    }
}
