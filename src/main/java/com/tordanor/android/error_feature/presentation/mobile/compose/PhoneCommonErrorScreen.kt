/*
 * Renders a full-screen dark error layout for phones, made of a top information column and a
 * bottom-aligned column of optional buttons. Both columns are children of one Box, so each is
 * placed on its own: the information from the top and the buttons from the bottom. Every label
 * except the title, the code value and the device values is fetched through the localizator's
 * translateById, so the labels follow the app's current language. The three show flags only decide
 * which buttons are composed, and the caller owns every click handler. Nothing is remembered
 * between recompositions.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size18
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.error_core.entity.ErrorScreenModel

/*
 * Phone error screen: the title, the error code, the device details and the
 * action buttons.
 */
@Composable
fun PhoneCommonErrorScreen(
    showChangePid: Boolean,
    showChangeCredentials: Boolean,
    showTryAgain: Boolean,
    onTryAgainClick: () -> Unit,
    onChangePidClick: () -> Unit,
    onChangeCredentialsClick: () -> Unit,
    errorCode: String?,
    title: String?,
    errorModel: ErrorScreenModel
) {
    val colors = getAppColors()
    val dimens = getAppDimens()
    // Both gradient stops are the same colour, so the brush paints a flat surface opacityLight10
    // fill. The change-provider and change-credentials buttons share it, while the try-again
    // button keeps BaseMobileButton's own default look.
    val gradientBrushDefaultButton = Brush.horizontalGradient(
        colors = listOf(
            colors.surface.opacityLight10,
            colors.surface.opacityLight10,
        ),
    )

    // Reads the localizator provided higher in the composition tree, so this screen must be hosted
    // under a provider of LocalAppLocalizator.
    val localizator = LocalAppLocalizator.current

    // The background is applied before the padding, so the dark colour covers the whole screen,
    // padded edges included. The 16dp side padding and 24dp top padding then apply to both inner
    // columns.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background.constantDark, RectangleShape)
            .padding(start = dimens.value16dp, end = dimens.value16dp, top = dimens.value24dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null title is drawn as an empty string, so the row and the spacer after it still
            // take their place. Long titles are cut at two lines.
            TextTitleS20(
                modifier = Modifier
                    .fillMaxWidth(),
                text = title ?: "",
                maxLines = 2,
            )

            Spacer(modifier = Modifier.size(dimens.value16dp))

            // The text is built on every composition, even when the code line is hidden. For
            // example, errorCode "503" gives the translated error_code label followed by ": 503".
            val errorCodeText = "${localizator.engine.translateById(id = R.string.error_code)}: $errorCode"
            // A null code or the exact string "none" hides this line. Every other value, including
            // an empty string, is shown after the translated prefix.
            if (errorCode != null && errorCode != "none") {
                TextBodyB1Size18(
                    text = errorCodeText,
                    color = colors.additional.red,
                )
            }

            Spacer(modifier = Modifier.size(dimens.value16dp))

            // This MAC row stacks its label and its value in the same Box. The label is anchored
            // at the start and the value box at the end. With 328dp of row width, the value box is
            // about 266dp wide (328 × 0.81097), and the label has the remaining left part.
            Box(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            ) {
                TextBodyB1Size14(
                    modifier = Modifier
                        .align(Alignment.CenterStart),
                    text = localizator.engine.translateById(id = R.string.your_mac),
                    color = colors.textAndIcons.primary,
                    fontWeight = FontWeight.Normal,
                )

                // A null MAC shows nothing on the right, but the label on the left is still drawn.
                TextBodyB1Size14(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(fraction = 0.81097f),
                    text = errorModel.mac ?: "",
                    color = colors.textAndIcons.secondary,
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal,
                )
            }

            Spacer(modifier = Modifier.size(dimens.value8dp))

            // This serial row uses the same label-and-value layout as the MAC row. A null serial
            // number likewise leaves only the label visible.
            Box(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            ) {
                TextBodyB1Size14(
                    modifier = Modifier
                        .align(Alignment.CenterStart),
                    text = localizator.engine.translateById(id = R.string.your_serial),
                    color = colors.textAndIcons.primary,
                    fontWeight = FontWeight.Normal,
                )

                TextBodyB1Size14(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(fraction = 0.81097f),
                    text = errorModel.serialNumber ?: "",
                    color = colors.textAndIcons.secondary,
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal,
                )
            }

            Spacer(modifier = Modifier.size(dimens.value16dp))

            // This closing note comes last in the top column, so it is the part that sits nearest
            // the buttons when the column grows tall.
            TextBodyB1Size14(
                text = localizator.engine.translateById(id = R.string.please_call),
                color = colors.textAndIcons.secondary,
            )
        }

        // The outer Box fills the available height. The buttons are
        // bottom-aligned within that height, and the 8dp bottom padding here is the only bottom
        // inset, since the outer Box pads only the top and sides.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .wrapContentSize()
                .padding(bottom = dimens.value8dp),
            verticalArrangement = Arrangement.spacedBy(dimens.value8dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the try-again button carries an icon. Its click goes straight to
            // onTryAgainClick.
            if (showTryAgain) {
                BaseMobileButton(
                    modifier = Modifier
                        .fillMaxWidth(),
                    icon = R.drawable.stb_v3_icon_settings_retry,
                    text = localizator.engine.translateById(id = R.string.try_again),
                    buttonClick = onTryAgainClick,
                )
            }

            // When shown, this button sits below try-again, in the order the buttons are declared,
            // with an 8dp gap from spacedBy.
            if (showChangePid) {
                BaseMobileButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = localizator.engine.translateById(id = R.string.change_provider),
                    gradient = gradientBrushDefaultButton,
                    buttonClick = onChangePidClick,
                )
            }

            // With all three flags false, the bottom column is empty and only the information
            // column is visible.
            if (showChangeCredentials) {
                BaseMobileButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = localizator.engine.translateById(id = R.string.change_credentials_button),
                    gradient = gradientBrushDefaultButton,
                    buttonClick = onChangeCredentialsClick,
                )
            }
        }
    }
}
