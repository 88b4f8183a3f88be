/*
 * Draws a full-width error strip for STB screens. The strip is a fixed-height row with a
 * background colour, a tinted error icon and a bold caption, with fixed spacers between them.
 * StbQrErrorComponent chooses the message and passes it to the strip with the primary text colour
 * on a red background.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.tv.material3.Icon
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.getDefaultErrorMessage

@Composable
fun StbErrorComponentStrip(message: String, color: Color, bgColor: Color) {
    // The strip fills the width but has a fixed 72dp height.
    val errorBlockModifier = Modifier
        .background(color = bgColor, shape = RectangleShape)
        .fillMaxWidth()
        .height(appDimens.value72dp)

    Row(
        modifier = errorBlockModifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(Modifier.size(appDimens.value40dp))
        // The icon has an empty content description, so its meaning is carried by the caption
        // text.
        Icon(
            painter = painterResource(id = com.net11tvplayer.android.R.drawable.ic_error),
            contentDescription = "",
            modifier = Modifier.size(appDimens.value32dp),
            tint = color,
        )
        Spacer(Modifier.size(appDimens.value40dp))
        StbTextCaption1Bold(message, color = color)
    }
}

@Composable
fun StbQrErrorComponent(block: LoginStateErrorBlock?) {
    // A null block and a block without internalError both fall through to the localized
    // unknown-error string.
    val internalError = block?.internalError
    StbErrorComponentStrip(
        message = if (internalError != null) {
            // getDefaultErrorMessage turns the internal error into text using the current Context.
            getDefaultErrorMessage(LocalContext.current, internalError)
        } else {
            LocalAppLocalizator.current.engine.translateById(com.net11tvplayer.android.R.string.unknown_error)
        },
        color = appColors.textAndIcons.primary,
        bgColor = appColors.additional.red3,
    )
}
