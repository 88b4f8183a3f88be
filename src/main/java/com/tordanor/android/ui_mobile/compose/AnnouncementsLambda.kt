package com.tordanor.android.ui_mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.formAnnouncementMessage
import com.tordanor.android.ui_stb.mainframe.compose.StbAnnouncementsScreen
import kotlin.jvm.internal.Ref

/** The mobile announcements sheet, the content of MobileAnnouncementsScreen's dialog. */
@Composable
fun MobileAnnouncementsContent(announcementsController: AnnouncementsController) {
    val content = remember(announcementsController) { AnnouncementsLambda(announcementsController, 0) }
    content(currentComposer, 0)
}

/** The tablet announcements panel, the content of TabletAnnouncementsScreen's dialog. */
@Composable
fun TabletAnnouncementsContent(announcementsController: AnnouncementsController) {
    val content = remember(announcementsController) { AnnouncementsLambda(announcementsController, 2) }
    content(currentComposer, 0)
}

/**
 * Composable content and restart callbacks of the announcement screens; [id] selects which one runs.
 */
class AnnouncementsLambda(val controller: AnnouncementsController, val id: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The middle Int is ignored; only controller and id are kept.
     */
    constructor(controller: AnnouncementsController, unused: Int, id: Int) : this(controller, id)

    /**
     * composerArg is always cast to Composer. changedArg is only read by the content bodies (ids 0
     * and 2); the restart callbacks force the screen to run again. Every branch returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // Compiled, a composable lambda also takes the composer and the change flags, which is how
        // each body is invoked here.
        val content: @Composable () -> Unit = when (id) {
            // Mobile announcements bottom sheet
            0 -> { { MobileSheet() } }
            // Restart callback of the mobile announcements screen
            1 -> { { MobileAnnouncementsScreen(controller) } }
            // Tablet announcements dialog
            2 -> { { TabletPanel() } }
            // Restart callback of the tablet announcements screen
            3 -> { { TabletAnnouncementsScreen(controller) } }
            // Any id other than 0 to 3 ends here, so this is the restart path of the STB screen.
            else -> { { StbAnnouncementsScreen(controller) } }
        }
        // The restart callbacks pass 1, so the re-invoked screen treats the call as forced rather
        // than skippable.
        val changed = if (id == 0 || id == 2) changedArg as Int else 1
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
        return Unit
    }

    @Composable
    private fun MobileSheet() {
        // The dismiss callback is created once and reused on recomposition, so clickables receive
        // the same instance.
        val dismiss = remember { { controller.hide() } }
        Box(modifier = Modifier.fillMaxSize()) {
            // Only the top corners are rounded (24 each). The bottom corners are 0 so the sheet
            // sits flush with the bottom edge. The height fraction 0.5 limits the sheet to half of
            // the incoming maximum height, while the width fills it. Aligning BottomCenter inside
            // the full-size Box pins the sheet to the bottom of the screen.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(24.dp, 24.dp, 0.dp, 0.dp))
                    .background(getAppColors().surface.dark, RectangleShape)
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f)
                    .padding(start = getAppDimens().value16dp, top = getAppDimens().value20dp, end = getAppDimens().value16dp)
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The list sits in a Ref that is handed to the effect. This pass reads it right
                // after launching, and LaunchedEffect starts only after the composition is
                // applied, so this pass shows the controller's current value.
                val announcementsRef = Ref.ObjectRef<List<Announcement>?>()
                announcementsRef.element = controller.announcement.value
                val tokens = controller.tokens.value
                // The effect is keyed on the announcement list, so a different list cancels the
                // running effect and starts a new one.
                LaunchedEffect(controller.announcement.value) { updateAnnouncementList(controller, announcementsRef) }
                // A null list counts as 0 announcements.
                val count = announcementsRef.element?.size ?: 0
                // The page index is remembered from 0 and keyed on the list, so it keeps its value
                // across recompositions and starts again from 0 for a different list.
                val pageState = remember(controller.announcement.value) { mutableIntStateOf(0) }
                // Everything below needs at least one announcement.
                if (!announcementsRef.element.isNullOrEmpty()) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                        Icon(
                            painter = painterResource(R.drawable.ic_redesign_close),
                            contentDescription = null,
                            modifier = Modifier
                                .clickable(onClick = dismiss)
                                .testTag("announcement_close_button")
                                .size(getAppDimens().value18dp),
                            tint = getAppColors().textAndIcons.primary,
                        )
                    }
                    AnnouncementPage(announcementsRef, tokens, count, pageState, dismiss, Modifier.weight(1f, true), 1)
                }
            }
        }
    }

    @Composable
    private fun TabletPanel() {
        val dismiss = remember { { controller.hide() } }
        // The panel wraps its content, so its size comes from the 0.47-width rows inside and the
        // rounded 12dp clip follows that size.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .clip(RoundedCornerShape(getAppDimens().value12dp))
                .background(getAppColors().surface.dark, RectangleShape),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Both the close row and the content use 0.47 of the incoming maximum width, so the
            // close icon lines up with the content's right side. Only top and end get 22dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth(0.47f)
                    .padding(top = getAppDimens().value22dp, end = getAppDimens().value22dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_redesign_close),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(onClick = dismiss)
                        .testTag("announcement_close_button")
                        .size(getAppDimens().value18dp),
                    tint = getAppColors().textAndIcons.primary,
                )
            }
            // Content gets 56dp at start, end and bottom and 20dp at top.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.47f)
                    .wrapContentHeight()
                    .padding(
                        start = getAppDimens().value56dp,
                        top = getAppDimens().value20dp,
                        end = getAppDimens().value56dp,
                        bottom = getAppDimens().value56dp,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val announcementsRef = Ref.ObjectRef<List<Announcement>?>()
                announcementsRef.element = controller.announcement.value
                val tokens = controller.tokens.value
                LaunchedEffect(controller.announcement.value) { updateAnnouncementList(controller, announcementsRef) }
                // A null list counts as size 0.
                val size = announcementsRef.element?.size ?: 0
                // As on mobile, the page index starts at 0 and is keyed on the list.
                val pageState = remember(controller.announcement.value) { mutableIntStateOf(0) }
                if (!announcementsRef.element.isNullOrEmpty()) {
                    // Unlike the mobile sheet, the message has no weight, so the dialog height
                    // follows the text length, and a fixed 24dp gap comes before the button.
                    AnnouncementPage(announcementsRef, tokens, size, pageState, dismiss, Modifier, 0)
                }
            }
        }
    }

    /**
     * One announcement page: the counter, the title, the message and the Next or submit button.
     * The mobile sheet (nextVariant 1) gives the message the leftover height; the tablet panel
     * (nextVariant 0) follows it with a fixed 24dp gap.
     */
    @Composable
    private fun AnnouncementPage(
        announcementsRef: Ref.ObjectRef<List<Announcement>?>,
        tokens: Map<String, String>?,
        count: Int,
        pageState: MutableIntState,
        dismiss: () -> Unit,
        messageModifier: Modifier,
        nextVariant: Int,
    ) {
        // The page counter stays in the layout but is hidden for a single announcement. Alpha 0
        // keeps its height, so the title does not move between one and several announcements.
        val counterAlpha = if (announcementsRef.element!!.size > 1) 1.0f else 0.0f
        Row(modifier = Modifier.fillMaxWidth().alpha(counterAlpha), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The shown page is one-based. With index 0 and 3 announcements the text is "1/3".
            TextLabel1B16Bold(text = "${pageState.intValue + 1}/$count", color = getAppColors().textAndIcons.primary)
        }
        Spacer(modifier = Modifier.size(getAppDimens().value12dp))
        // This index assumes the page index is within the list. A null subject shows an empty
        // title instead of failing.
        val title = announcementsRef.element!![pageState.intValue].subject ?: ""
        TextTitle1B22Bold(text = title, color = getAppColors().textAndIcons.primary, textAlign = TextAlign.Start)
        Spacer(modifier = Modifier.size(getAppDimens().value12dp))
        // A null message is treated as an empty string before the tokens are applied.
        val message = announcementsRef.element!![pageState.intValue].message
        TextBodyB1Size16(
            modifier = messageModifier,
            text = formAnnouncementMessage(message ?: "", tokens).toString(),
            textAlign = TextAlign.Start,
            fontWeight = FontWeight.Normal,
        )
        if (nextVariant == 0) Spacer(modifier = Modifier.size(getAppDimens().value24dp))
        // Next is shown on every page but the last, and submit only on the last. With 3
        // announcements, pages 0 and 1 show Next and page 2 shows submit.
        if (pageState.intValue < count - 1) {
            // The next-page callback captures count, so it is rebuilt whenever count changes.
            val next = remember(count) { MobileMainAppScreenIntAction(count, pageState, nextVariant) }
            BaseMobileButton(
                modifier = Modifier.fillMaxWidth().testTag("announcement_next_button"),
                text = LocalAppLocalizator.current.engine.translateById(R.string.next),
                buttonClick = next,
            )
        } else {
            BaseMobileButton(
                modifier = Modifier.fillMaxWidth().testTag("announcement_submit_button"),
                text = LocalAppLocalizator.current.engine.translateById(R.string.i_remember_button),
                buttonClick = dismiss,
            )
        }
        Spacer(modifier = Modifier.size(getAppDimens().value16dp))
    }
}
