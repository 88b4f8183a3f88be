/*
 * Draws the tablet subscription error screen inside one full-screen Box with two sibling children:
 * a fixed-width content column anchored at the top and a button column anchored at the bottom. The
 * content column shows the title, an optional error code line, the MAC and serial rows from the
 * ErrorScreenModel, and the message text. The message first passes through parseTokens with the
 * announcement tokens and a translated fallback string. All labels come from LocalAppLocalizator.
 * Which buttons appear depends on isShowRetryBtn and isShowChangeProviderBtn, and each button only
 * forwards its click to the matching callback.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size20
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.error_core.entity.ErrorScreenModel

/**
 * Tablet subscription error layout: the title, the error code, the MAC and
 * serial details, the scrollable message with its tokens resolved and the
 * action buttons.
 */
@Composable
fun TabletSubscriptionErrorScreen(
    announcement: AnnouncementList,
    errorDesc: String?,
    isShowChangeProviderBtn: Boolean,
    isShowRetryBtn: Boolean,
    onTryAgainClick: (() -> Unit),
    onChangePidClick: (() -> Unit),
    onClickMyAccount: (() -> Unit) = {},
    errorCode: String?,
    errorTitle: String?,
    errorMessage: String?,
    errorModel: ErrorScreenModel
) {
    // Both stops use the same color, so the brush paints a flat fill; only the change-provider
    // buttons receive it.
    val gradientBg = Brush.horizontalGradient(
        listOf(appColors.surface.opacityLight10, appColors.surface.opacityLight10)
    )
    // Fills the screen with the dark background. The two Columns below are aligned to its top and
    // bottom, and the later one is drawn above the earlier where they meet.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background.constantDark),
        contentAlignment = Alignment.TopStart
    ) {
        // Fixed 568dp width, centered, and capped at 84.42% of the Box height, so on a 1000px-tall
        // screen it ends near 844px. The weighted message text below absorbs whatever height the
        // fixed items leave.
        Column(
            modifier = Modifier
                .width(appDimens.value568dp)
                .align(Alignment.TopCenter)
                .fillMaxHeight(fraction = 0.8442f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.size(appDimens.value80dp))

            // Falls back from errorTitle to errorDesc to an empty string, and wraps to at most two
            // lines.
            TextTitle1B32Bold(
                modifier = Modifier
                    .fillMaxWidth(),
                text = errorTitle ?: (errorDesc ?: ""),
                color = appColors.textAndIcons.primary,
                maxLines = 2
            )

            Spacer(modifier = Modifier.size(appDimens.value16dp))

            // Built even when the line is hidden. With a null code the concatenation would read
            // the label, a colon and "null", which the check below keeps off screen.
            val errorDetails =
                LocalAppLocalizator.current.translateStringRes(mainDomainId = R.string.error_code) + ": " + errorCode

            // A null code or the literal code "none" hides this line.
            if (errorCode != null && errorCode != "none") {
                TextBodyB1Size20(
                    text = errorDetails,
                    color = appColors.additional.red
                )
            }

            Spacer(modifier = Modifier.size(appDimens.value16dp))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                // Label pinned to the start of the row, with its value drawn at the end of the
                // same row.
                TextBodyB1Size16(
                    modifier = Modifier.align(Alignment.CenterStart),
                    text = LocalAppLocalizator.current.translateStringRes(mainDomainId = R.string.your_mac),
                    color = appColors.textAndIcons.primary,
                    fontWeight = FontWeight.Normal
                )
                // Takes the right 81.097% of the row and right-aligns its text, so the label keeps
                // roughly the left fifth. A null MAC shows as empty text.
                TextBodyB1Size16(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(fraction = 0.81097f),
                    text = (errorModel.mac ?: ""),
                    color = appColors.textAndIcons.secondary,
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal
                )
            }

            Spacer(modifier = Modifier.size(appDimens.value8dp))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                TextBodyB1Size16(
                    modifier = Modifier.align(Alignment.CenterStart),
                    text = LocalAppLocalizator.current.translateStringRes(mainDomainId = R.string.your_serial),
                    color = appColors.textAndIcons.primary,
                    fontWeight = FontWeight.Normal
                )
                // Same layout as the MAC row; a null serial number shows as empty text.
                TextBodyB1Size16(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(fraction = 0.81097f),
                    text = (errorModel.serialNumber ?: ""),
                    color = appColors.textAndIcons.secondary,
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal
                )
            }

            Spacer(modifier = Modifier.size(appDimens.value40dp))

            // remember starts again from errorMessage whenever a new value is passed on
            // recomposition. Each composition resolves the tokens in the stored text and writes the
            // result back, so later passes work on already-resolved text.
            var error by remember(errorMessage) { mutableStateOf(errorMessage ?: "") }
            val allTokens = announcement.tokens
            // parseTokens gets the stored text, the translated fallback label and the
            // announcement's tokens, and its result replaces the state value. Because remember is
            // keyed only on errorMessage, a change in the announcement tokens alone does not bring
            // back the unresolved text.
            error = parseTokens(
                error,
                LocalAppLocalizator.current.translateStringRes(mainDomainId = R.string.v3_unknown),
                allTokens
            )

            // Remembered across recompositions, so the scroll position survives. The same state
            // drives both the scrollbar modifier and verticalScroll, so they track one position.
            val scrollStateMobile = rememberScrollState()

            // weight(1f) gives the message all height left in the column after the fixed items,
            // and the text scrolls inside it. With reverseScrolling, a scroll value of 0 maps to
            // the end of the content, so a long message first shows its last lines.
            TextBodyB1Size16(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .errorVerticalScrollbar(scrollStateMobile, appDimens.value18dp)
                    .verticalScroll(scrollStateMobile, reverseScrolling = true),
                text = error,
                color = appColors.textAndIcons.secondary,
                fontWeight = FontWeight.Normal
            )

            Spacer(modifier = Modifier.size(appDimens.value16dp))
        }
        // Anchored 56dp above the bottom edge, with its children spaced 8dp apart and centered
        // horizontally.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = appDimens.value56dp)
                .wrapContentSize(),
            verticalArrangement = Arrangement.spacedBy(appDimens.value8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth(fraction = 1f),
                color = appColors.background.constantDark,
                thickness = 1.dp
            )

            Spacer(modifier = Modifier.size(appDimens.value8dp))

            // With retry shown, a 568dp row holds the optional 280dp change-provider button
            // followed by the retry button. Without it, the change-provider button, if enabled,
            // stands alone at 568dp width. With both flags false, only the divider and spacer
            // remain.
            if (isShowRetryBtn) {
                Row(
                    modifier = Modifier.width(appDimens.value568dp),
                    horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    if (isShowChangeProviderBtn) {
                        BaseMobileButton(
                            text = LocalAppLocalizator.current.translateStringRes(mainDomainId = R.string.change_provider),
                            buttonClick = { onChangePidClick() },
                            modifier = Modifier.width(appDimens.value280dp),
                            gradient = gradientBg,
                        )
                    }
                    // Present whenever retry is enabled; it carries the retry icon and calls
                    // onTryAgainClick.
                    BaseMobileButton(
                        modifier = Modifier
                            .width(appDimens.value568dp),
                        icon = R.drawable.stb_v3_icon_settings_retry,
                        text = LocalAppLocalizator.current.translateStringRes(mainDomainId = R.string.try_again),
                        buttonClick = { onTryAgainClick() }
                    )
                }
            } else {
                if (isShowChangeProviderBtn) {
                    BaseMobileButton(
                        modifier = Modifier.width(appDimens.value568dp),
                        text = LocalAppLocalizator.current.translateStringRes(mainDomainId = R.string.change_provider),
                        gradient = gradientBg,
                        buttonClick = { onChangePidClick() }
                    )
                }
            }
        }
    }
}
