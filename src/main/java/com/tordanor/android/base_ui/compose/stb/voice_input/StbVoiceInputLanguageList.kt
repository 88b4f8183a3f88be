/*
 * Shows one voice-input language as an entry in a popup menu that does not take focus.
 * LanguagePopupPositionProvider places it from the caller's params and an 8dp gap converted to
 * pixels. The entry is marked selected when the given locale equals its tag.
 */
package com.tordanor.android.base_ui.compose.stb.voice_input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.keyboard.CallerParams
import java.util.Locale

@Composable
fun StbVoiceInputLanguageList(
    onSelect: (ListDto) -> Unit,
    onDismissRequest: () -> Unit,
    dto: ListDto,
    langList: Locale,
    callerParams: CallerParams
) {
    val px8 = with(LocalDensity.current) {
        appDimens.value8dp.toPx()
    }

    // Remembered without keys, so later changes to callerParams or the density do not move a popup
    // that is already shown.
    val popupPositionProvider = remember {
        LanguagePopupPositionProvider(callerParams, px8)
    }
    Popup(
        popupPositionProvider = popupPositionProvider,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(
            focusable = false,
        ),
    ) {
        ContextMenuList(
            item = dto,
            onSelect = onSelect,
            isSelected = langList == dto.tag,
        )
    }
}
