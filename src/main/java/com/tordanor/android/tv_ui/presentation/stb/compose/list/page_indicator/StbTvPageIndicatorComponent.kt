/*
 * Draws the page indicator beside the TV list from the state flow of PageIndicatorController,
 * which is also told of row changes by the grid. The column is the focus group that the grid's Up
 * key enters through pageIndicatorRequester. Its focus changes go to PageIndicatorFocusListener,
 * and its keys go to pageIndicatorModifier and PageIndicatorMenuKeyHandler. The two arrow
 * requesters are shared by the arrow images and pageIndicatorModifier.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator

import androidx.compose.foundation.Image
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadScales
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController

/**
 * Vertical page indicator: up arrow, 1-based page number, down arrow. Nothing is drawn when there
 * is only one page.
 */
@Composable
fun StbTvPageIndicatorComponent(
    indicatorController: PageIndicatorController,
    leftDirectionAction: () -> Unit,
    modifier: Modifier,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    pageIndicatorRequester: FocusRequester,
) {
    val navBarController = LocalNavBarController.current
    // Attached to the up arrow below and also passed to pageIndicatorModifier, so key handling
    // there can target this arrow.
    val topArrowRequester = remember { FocusRequester() }
    val bottomArrowRequester = remember { FocusRequester() }
    // collectAsState recomposes this component on each new indicator state, so the page number and
    // arrow tints follow the controller.
    val indicatorState = indicatorController.indicatorState.collectAsState()
    // Returning here leaves pageIndicatorRequester attached to no node, and the remembered values
    // below leave composition until there is more than one page again.
    if (indicatorState.value.isSinglePage) return
    // One StbDpadScales(1.25f) instance is remembered and shared by both arrows.
    val scales = remember { StbDpadScales(1.25f) }
    // Keyed on the controller, so a new controller gets a fresh listener.
    val focusHandler = remember(indicatorController) { PageIndicatorFocusListener(indicatorController) }
    // Keyed on the nav bar controller, so the handler never holds a stale one.
    val keyHandler = remember(navBarController) { PageIndicatorMenuKeyHandler(navBarController, pageIndicatorRequester) }
    // The requester and the focus group sit on the column itself, so focus requested from the grid
    // enters the group, and onFocusChanged sees focus held by either arrow inside it.
    Column(
        modifier = Modifier
            .width(getAppDimens().defaultPaddingLike168.dp)
            .fillMaxHeight(1f)
            .focusRequester(pageIndicatorRequester)
            .focusGroup()
            .onFocusChanged(focusHandler)
            .pageIndicatorModifier(leftDirectionAction, indicatorController, topArrowRequester, onExternalKeyEvents, bottomArrowRequester)
            .then(modifier)
            .onKeyEvent(keyHandler),
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value16dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An arrow is primary when a page exists in its direction and tertiary otherwise.
        Box(Modifier.size(getAppDimens().value72dp), contentAlignment = Alignment.Center) {
            // hasPrev false happens on the first page, which tints the up arrow tertiary.
            val upColor = if (indicatorState.value.hasPrev) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.tertiary
            Image(
                painterResource(R.drawable.stb_ic_chevron_up), "",
                Modifier.stbDpadFocusable(focusRequester = topArrowRequester, scales = scales).height(getAppDimens().value13dp),
                colorFilter = ColorFilter.tint(upColor, BlendMode.SrcIn),
            )
        }
        // currentPage is zero-based, so page 0 is shown as "1".
        StbTextTitle2Bold((indicatorState.value.currentPage + 1).toString(), getAppColors().textAndIcons.primary, align = TextAlign.Center)
        // Each arrow stays focusable whether or not a page exists in its direction. Only its tint
        // changes.
        Box(Modifier.size(getAppDimens().value72dp), contentAlignment = Alignment.Center) {
            // hasNext false happens on the last page, which tints the down arrow tertiary.
            val downColor = if (indicatorState.value.hasNext) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.tertiary
            Image(
                painterResource(R.drawable.stb_ic_chevron_down), "",
                Modifier.stbDpadFocusable(focusRequester = bottomArrowRequester, scales = scales).height(getAppDimens().value13dp),
                colorFilter = ColorFilter.tint(downColor, BlendMode.SrcIn),
            )
        }
    }
}
