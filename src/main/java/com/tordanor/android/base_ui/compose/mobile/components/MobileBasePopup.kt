/*
 * A centred card in a Compose Dialog whose visibility lives in a remembered flag inside the
 * composable. Every way out goes through MobileBasePopupButtonAction, which gets that flag along
 * with both callbacks. Once the flag is false, the composable returns before calling Dialog, so
 * the window leaves composition. Back, a tap outside and the cancel button share one lambda, so
 * all three behave the same.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileBasePopupButtonAction
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

/**
 * A card over the screen with the title, an optional text, the confirm button (textButton) and,
 * while isCancelButtonVisible, the cancel button. Each button runs its callback and then hides the
 * popup; back and a tap outside count as cancel and do nothing while there is no cancel button.
 * The card spans the screen width less 16dp a side when isFullWidth, else 343dp.
 */
@Composable
fun MobileBasePopup(
    onConfirm: () -> Unit,
    onDismiss: (() -> Unit)?,
    title: String?,
    text: String?,
    textButton: Int,
    cancelButtonTitleRes: Int = R.string.cancel,
    isCancelButtonVisible: Boolean = true,
    isFullWidth: Boolean = false,
    titleMaxLines: Int = 3,
) {
    // Remembered without keys, so once false it stays false while this call site stays in
    // composition, even if new arguments arrive; the popup can only be shown again by leaving
    // composition and entering it anew.
    val visible = remember { mutableStateOf(true) }
    if (!visible.value) return
    // Read once and used for both button labels.
    val localizator = LocalAppLocalizator.current.engine
    // Not remembered, so it is rebuilt on every recomposition and always captures the current
    // onConfirm, onDismiss and isCancelButtonVisible. Cancel passes isCancelButtonVisible and
    // false, where confirm passes true and true.
    val cancel: () -> Unit = { MobileBasePopupButtonAction(isCancelButtonVisible, false, onConfirm, onDismiss, visible).invoke() }
    // usePlatformDefaultWidth = false lets the Column's own width apply instead of the platform's
    // default dialog width.
    Dialog(onDismissRequest = { cancel() }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // In full-width mode the 16dp side padding comes before the background, so it stays
        // outside the card, while the final 24dp is inside it. On a 360dp screen the card is 328dp
        // wide and its content is 280dp.
        Column(
            modifier = (if (isFullWidth) Modifier.fillMaxWidth().padding(horizontal = appDimens.value16dp) else Modifier.width(appDimens.value343dp))
                .background(appColors.surface.dark2, RoundedCornerShape(appDimens.value8dp))
                .padding(appDimens.value24dp),
            verticalArrangement = Arrangement.spacedBy(appDimens.value16dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null title is skipped, but an empty one still takes a slot in the 16dp spacing.
            if (title != null) TextTitle1B18Bold(text = title, maxLines = titleMaxLines, textAlign = TextAlign.Center)
            // Both null and empty text are skipped, unlike the title.
            if (!text.isNullOrEmpty()) {
                TextBodyB1Size14(text = text, color = appColors.textAndIcons.secondary, textAlign = TextAlign.Center, fontWeight = FontWeight.Normal)
            }
            // The confirm action always gets true and true, whether or not a cancel button is
            // shown.
            BaseMobileButton(
                modifier = Modifier.fillMaxWidth().height(appDimens.value48dp),
                text = localizator.translateById(textButton),
                buttonClick = { MobileBasePopupButtonAction(true, true, onConfirm, onDismiss, visible).invoke() },
                textColor = appColors.textAndIcons.primary,
                gradient = appColors.accent.primary.defaultValue,
            )
            // Without this button, only back or a tap outside can reach cancel.
            if (isCancelButtonVisible) {
                BaseMobileButton(
                    modifier = Modifier.fillMaxWidth().height(appDimens.value48dp),
                    text = localizator.translateById(cancelButtonTitleRes),
                    buttonClick = cancel,
                    textColor = appColors.textAndIcons.primary,
                    gradient = Brush.horizontalGradient(listOf(appColors.surface.opacityLight10, appColors.surface.opacityLight10)),
                )
            }
        }
    }
}
