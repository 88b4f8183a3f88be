/*
 * Draws a full-screen error view for tablets, with no state of its own. A fixed-width column at
 * the top shows the title, an optional error code, MAC and serial rows, and a call-to-action line.
 * A column pinned to the bottom holds the action buttons. Which buttons appear, and how they are
 * grouped, depends on canTryAgain, showChangePid and showChangeCredentials. Every label is looked
 * up through LocalAppLocalizator's engine on each composition, and each click is passed straight
 * to the matching callback.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.error_core.entity.ErrorScreenModel

/**
 * Null inputs never reach the text components: a null title, MAC or serial number becomes an empty
 * string, and a null errorCode hides the code line. The three booleans only choose the button
 * layout, and each button calls one of the three lambdas.
 */
@Composable
fun TabletCommonErrorScreen(
    showChangePid: Boolean,
    showChangeCredentials: Boolean,
    canTryAgain: Boolean,
    onTryAgainClick: () -> Unit,
    onChangePidClick: () -> Unit,
    onChangeCredentialsClick: () -> Unit,
    errorCode: String?,
    title: String?,
    errorModel: ErrorScreenModel
) {
    // This drawable resource id is the icon on the try-again button in both places that button can
    // appear.
    val retryIcon = R.drawable.stb_v3_icon_settings_retry

    // Both gradient stops are the same surface colour, so the brush paints a flat tint. It is the
    // fill for every change-provider and change-credentials button.
    val gradient = Brush.horizontalGradient(
                        listOf(
                            appColors.surface.opacityLight10,
                            appColors.surface.opacityLight10,
                        )
                    )
    // Holds appDimens.value568dp. This width is shared by the top column and the bottom button
    // rows and full-width buttons, so both areas line up on the same centred width.
    val val456dp = appDimens.value568dp

    // The outer Box fills the screen with the constantDark background. Its two children place
    // themselves: the content column at TopCenter and the button column at BottomCenter.
    Box(
        modifier = Modifier.fillMaxSize()
            .background(appColors.background.constantDark),
        contentAlignment = Alignment.TopStart
    ) {
        // Fixed-width column centred horizontally, with its children stacked from the top and
        // aligned to the start edge.
        Column(
            modifier = Modifier.width(val456dp)
                .align(Alignment.TopCenter)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Leaves a gap between the top of the screen and the title.
            Spacer(Modifier.size(appDimens.value80dp))

            // The title wraps to at most two lines across the column width.
            TextTitle1B32Bold(
                text = title ?: "",
                modifier = Modifier.fillMaxWidth(),
                color = appColors.textAndIcons.primary,
                maxLines = 2
            )
            Spacer(Modifier.size(appDimens.value16dp))
            // The label is translated even when the code line below is skipped.
            val error_code = LocalAppLocalizator.current.engine.translateById(R.string.error_code)
            // The code line is hidden when the caller passes null or the literal "none". Any other
            // value is shown after the translated label.
            if (errorCode != null && errorCode != "none") {
                TextTitleS20(
                    text = "$error_code: $errorCode",
                    color = appColors.additional.red,
                    fontWeight = FontWeight.Normal
                )
            }
            Spacer(Modifier.size(appDimens.value16dp))
            // The MAC row stacks two texts in one Box. The label hugs the start edge. The value
            // fills 86.44% of the width from the end edge, with end-aligned text. With the 568dp
            // column that is about 491dp, which leaves roughly 77dp at the start that the value
            // never covers.
            Box(
                modifier = Modifier.fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                TextBodyB1Size16(
                    modifier = Modifier.align(Alignment.CenterStart),
                    text = LocalAppLocalizator.current.engine.translateById(R.string.your_mac),
                    color = appColors.textAndIcons.primary,
                    fontWeight = FontWeight.Normal
                )
                // Uses the secondary text colour to set the value apart from its primary-coloured
                // label.
                TextBodyB1Size16(
                    modifier = Modifier.align(Alignment.CenterEnd).fillMaxWidth(0.8644f),
                    text = errorModel.mac ?: "",
                    color = appColors.textAndIcons.secondary,
                    textAlign =  TextAlign.End,
                    fontWeight = FontWeight.Normal
                )
            }
            Spacer(Modifier.size(appDimens.value8dp))
            // Same two-text layout as the MAC row, for the serial number, and placed 8dp below it.
            Box(
                modifier = Modifier.fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                TextBodyB1Size16(
                    modifier = Modifier.align(Alignment.CenterStart),
                    text = LocalAppLocalizator.current.engine.translateById(R.string.your_serial),
                    color = appColors.textAndIcons.primary,
                    fontWeight = FontWeight.Normal
                )
                TextBodyB1Size16(
                    modifier = Modifier.align(Alignment.CenterEnd).fillMaxWidth(0.8644f),
                    text = errorModel.serialNumber ?: "",
                    color = appColors.textAndIcons.secondary,
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal
                )
            }
            Spacer(Modifier.size(appDimens.value16dp))
            // Closing instruction line, in the secondary colour and with the component's default
            // weight.
            TextBodyB1Size16(
                text = LocalAppLocalizator.current.engine.translateById(R.string.please_call),
                color = appColors.textAndIcons.secondary
            )

        }
        // Button area spanning the full width, lifted 56dp off the bottom edge. Children are
        // centred horizontally with 8dp between each pair.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = appDimens.value56dp)
                .wrapContentSize(),
            verticalArrangement = Arrangement.spacedBy(appDimens.value8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Full-width 1dp line in the background's constantDark colour, placed above the
            // buttons.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(
                        appColors.background.constantDark
                    )
            )
            // Together with the 8dp spacing on each side, this puts 8 + 8 + 8 = 24dp between the
            // line and the first button.
            Spacer(
                modifier = Modifier.size(appDimens.value8dp)
            )

            // The branches below cover all four combinations of canTryAgain with whether both
            // change flags are set. Each case gets its own arrangement.
            if (canTryAgain) {
                // Both change options plus retry: try-again takes its own line at the full 568dp
                // width. The two change buttons sit in a row beneath it, and 280 + 8 + 280 =
                // 568dp, so they fill that row exactly.
                if (showChangeCredentials && showChangePid) {
                    BaseMobileButton(
                        modifier = Modifier.width(val456dp),
                        icon = retryIcon,
                        text = LocalAppLocalizator.current.engine.translateById(R.string.try_again),
                        buttonClick = { onTryAgainClick() }
                    )
                    Row(
                        modifier = Modifier.width(val456dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
                    ) {
                        BaseMobileButton(
                            modifier = Modifier.width(appDimens.value280dp),
                            text = LocalAppLocalizator.current.engine.translateById(R.string.change_provider),
                            buttonClick = { onChangePidClick() },
                            gradient = gradient
                        )
                        BaseMobileButton(
                            modifier = Modifier.width(appDimens.value280dp),
                            text = LocalAppLocalizator.current.engine.translateById(R.string.change_credentials_button),
                            buttonClick = { onChangeCredentialsClick() },
                            gradient = gradient
                        )
                    }
                } else {
                    // Here at most one change flag is true, because the both-true case was handled
                    // above. The row holds that one change button, if any, followed by try-again.
                    // With neither flag set, try-again stands alone.
                    Row(
                        modifier = Modifier.width(val456dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
                    ) {
                        // Shown only when showChangePid is true; this button calls
                        // onChangePidClick.
                        if (showChangePid) {
                            BaseMobileButton(
                                modifier = Modifier.width(appDimens.value280dp),
                                text = LocalAppLocalizator.current.engine.translateById(R.string.change_provider),
                                buttonClick = { onChangePidClick() },
                                gradient = gradient
                            )
                        }
                        // Shown only when showChangeCredentials is true; this button calls
                        // onChangeCredentialsClick.
                        if (showChangeCredentials) {
                            BaseMobileButton(
                                modifier = Modifier.width(appDimens.value280dp),
                                text = LocalAppLocalizator.current.engine.translateById(R.string.change_credentials_button),
                                buttonClick = { onChangeCredentialsClick() },
                                gradient = gradient
                            )
                        }
                        // Try-again is placed last in the row and keeps the full column width.
                        BaseMobileButton(
                            modifier = Modifier.width(val456dp),
                            icon = retryIcon,
                            text = LocalAppLocalizator.current.engine.translateById(R.string.try_again),
                            buttonClick = { onTryAgainClick() }
                        )
                    }

                }

            } else {
                // No retry but both change options: the two 280dp buttons share one 568dp row, the
                // same layout as the second line of the retry case.
                if (showChangeCredentials && showChangePid) {
                    Row(
                        modifier = Modifier.width(val456dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
                    ) {
                        BaseMobileButton(
                            modifier = Modifier.width(appDimens.value280dp),
                            text = LocalAppLocalizator.current.engine.translateById(R.string.change_provider),
                            buttonClick = { onChangePidClick() },
                            gradient = gradient
                        )
                        BaseMobileButton(
                            modifier = Modifier.width(appDimens.value280dp),
                            text  = LocalAppLocalizator.current.engine.translateById(R.string.change_credentials_button),
                            buttonClick = { onChangeCredentialsClick() },
                            gradient = gradient
                        )
                    }
                } else {
                    // At most one change flag is true here, and that button is shown alone at the
                    // full column width. If neither flag is set, the bottom area shows only the
                    // line and the spacer.
                    if (showChangePid) {
                        BaseMobileButton(
                            modifier = Modifier.width(val456dp),
                            text = LocalAppLocalizator.current.engine.translateById(R.string.change_provider),
                            buttonClick = { onChangePidClick() },
                            gradient = gradient
                        )
                    }
                    // This check is independent of the one above, but the enclosing branch
                    // guarantees only one of the two can render.
                    if (showChangeCredentials) {
                        BaseMobileButton(
                            modifier = Modifier.width(val456dp),
                            text = LocalAppLocalizator.current.engine.translateById(R.string.change_credentials_button),
                            buttonClick = { onChangeCredentialsClick() },
                            gradient = gradient
                        )
                    }
                }
            }
        }
    }
}
