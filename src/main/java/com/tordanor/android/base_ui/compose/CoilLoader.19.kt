package com.tordanor.android.base_ui.compose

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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadScales
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.pageIndicatorModifier
import com.tordanor.media_ui.cast.StbTextTitle2Bold

object CoilLoader {

    /**
     * Vertical page indicator for STB lists: an up arrow, the current page number
     * and a down arrow. Nothing is shown when there is only one page.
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
        val upArrowFr = remember { FocusRequester() }
        val downArrowFr = remember { FocusRequester() }
        // Reading the collected value here makes the whole indicator recompose on every state
        // emission.
        val state = indicatorController.indicatorState.collectAsState().value

        // On a single page nothing is emitted, so pageIndicatorRequester and both arrow requesters
        // are attached to no node, and callers should not request focus on them then.
        if (state.isSinglePage.not()) {
            // Remembered so both arrows share one scales instance that survives recomposition.
            val dpadScales = remember { StbDpadScales(1.25f,) }
            Column(
                modifier = Modifier
                    .width(getAppDimens().defaultPaddingLike168)
                    .fillMaxHeight(1f)
                    .focusRequester(pageIndicatorRequester)
                    .focusGroup()
                    .onFocusChanged(
                        remember(indicatorController) {
                            // Keyed on the controller, so the listener is rebuilt only when a
                            // different controller is passed, not on every page change.
                            stbTvPageIndicatorFocusListener(indicatorController)
                        },
                    )
                    .pageIndicatorModifier(
                        leftDirectionAction,
                        indicatorController,
                        upArrowFr,
                        onExternalKeyEvents,
                        downArrowFr,
                    )
                    .then(modifier)
                    .onKeyEvent(
                        remember(navBarController, pageIndicatorRequester) {
                            // Keyed on both inputs, so a new nav bar controller or requester gets
                            // a fresh listener instead of a stale capture.
                            stbTvPageIndicatorKeyListener(
                                navBarController,
                                pageIndicatorRequester,
                            )
                        },
                    ),
                verticalArrangement = Arrangement.spacedBy(
                    getAppDimens().value16dp,
                    Alignment.CenterVertically,
                ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The 72dp box fixes the slot size, so the spacing does not depend on the 13dp
                // icon height.
                Box(
                    modifier = Modifier.size(getAppDimens().value72dp,),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painterResource(id = R.drawable.stb_ic_chevron_up),
                        "",
                        modifier = Modifier
                            .stbDpadFocusable(
                                upArrowFr,
                                dpadScales,
                            )
                            .height(getAppDimens().value13dp),
                        colorFilter = ColorFilter.tint(
                            if (state.hasPrev) {
                                getAppColors().textAndIcons.primary
                            } else {
                                getAppColors().textAndIcons.tertiary
                            },
                        ),
                    )
                }
                // currentPage is zero-based, so the first page shows as "1" and index 4 shows as
                // "5".
                StbTextTitle2Bold(
                    text = "${state.currentPage + 1}",
                    color = getAppColors().textAndIcons.primary,
                    textAlign = TextAlign.Center,
                )
                Box(
                    modifier = Modifier.size(getAppDimens().value72dp,),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painterResource(id = R.drawable.stb_ic_chevron_down),
                        "",
                        modifier = Modifier
                            .stbDpadFocusable(
                                downArrowFr,
                                dpadScales,
                            )
                            .height(getAppDimens().value13dp),
                        colorFilter = ColorFilter.tint(
                            if (state.hasNext) {
                                getAppColors().textAndIcons.primary
                            } else {
                                getAppColors().textAndIcons.tertiary
                            },
                        ),
                    )
                }
            }
        }
    }

}
