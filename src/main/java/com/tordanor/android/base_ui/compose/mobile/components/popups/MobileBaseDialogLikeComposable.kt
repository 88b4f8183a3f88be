/*
 * Lays out a popup as a card 343dp wide with a dark, rounded background and 24dp of inner padding,
 * its children centred and spaced 16dp apart. The card holds no state and never hides itself: what
 * it shows comes from the dto, and each way out goes through the caller's onDismiss. So whether
 * the popup stays visible is always up to the caller.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

/**
 * A popup's dialog card: its header (or name), its subtitle, the OK button, which runs onConfirm
 * when one is given and then dismisses, and, when the popup allows it, a cancel button.
 */
@Composable
fun MobileBaseDialogLikeComposable(dto: PopupDto, onDismiss: () -> Unit, modifier: Modifier = Modifier, onConfirm: (() -> Unit)? = null) {
    // The localizator is read once and serves the title and both button labels, so all of them
    // follow the app's chosen language.
    val localizator = LocalAppLocalizator.current.engine
    // The background comes before the padding, so the colour covers the padded area and the 24dp
    // only moves the content inward.
    Column(
        modifier = modifier
            .width(appDimens.value343dp)
            .background(appColors.surface.dark2, RoundedCornerShape(appDimens.value8dp))
            .padding(appDimens.value24dp),
        verticalArrangement = Arrangement.spacedBy(appDimens.value16dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // headerStringId wins whenever it is set; dto.name shows only when it is null. The title
        // is capped at three lines.
        TextTitle1B18Bold(text = dto.headerStringId?.let { localizator.translateById(it) } ?: dto.name, maxLines = 3, textAlign = TextAlign.Center)
        // Both null and an empty subtitle emit nothing, so spacedBy adds no extra 16dp gap for a
        // missing line.
        if (!dto.subtitle.isNullOrEmpty()) {
            TextBodyB1Size14(text = dto.subtitle, color = appColors.textAndIcons.secondary, textAlign = TextAlign.Center, fontWeight = FontWeight.Normal)
        }
        // The label falls back to R.string.ok when okStringRes is null. onConfirm runs before
        // onDismiss, so it runs while the popup is still shown; if it throws, onDismiss is not
        // reached.
        BaseMobileButton(
            modifier = Modifier.fillMaxWidth().height(appDimens.value48dp),
            text = localizator.translateById(dto.okStringRes ?: R.string.ok),
            buttonClick = {
                onConfirm?.invoke()
                onDismiss()
            },
            textColor = appColors.textAndIcons.primary,
            gradient = appColors.accent.primary.defaultValue,
        )
        // Cancel only dismisses and never calls onConfirm. Its brush has the same colour at both
        // ends, which gives a flat fill through the gradient-based button.
        if (dto.isCancelButtonEnable) {
            BaseMobileButton(
                modifier = Modifier.fillMaxWidth().height(appDimens.value48dp),
                text = localizator.translateById(R.string.cancel),
                buttonClick = onDismiss,
                textColor = appColors.textAndIcons.primary,
                gradient = Brush.horizontalGradient(listOf(appColors.surface.opacityLight10, appColors.surface.opacityLight10)),
            )
        }
    }
}
