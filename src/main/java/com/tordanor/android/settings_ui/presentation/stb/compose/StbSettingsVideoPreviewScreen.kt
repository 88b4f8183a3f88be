/*
 * Switches video previews on or off and sets whether their sound is on by default. Both flags live
 * in local state seeded once from videoPreviewParams, with null reading as off. Each click first
 * updates the local flag and then sends the matching SettingsAction through onActionFunc. The rows
 * redraw from the local flags, not from later params.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbSettingsItem
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO
import kotlin.reflect.KFunction1

/**
 * With null params, the Off row is selected and the sound subtitle reads off.
 */
@Composable
fun StbSettingsVideoPreviewScreen(
    onActionFunc: KFunction1<SettingsAction, Unit>,
    videoPreviewParams: VideoPreviewParamsDTO?
) {
    val onText = LocalAppLocalizator.current.engine.translateById(R.string.button_on)
    val offText = LocalAppLocalizator.current.engine.translateById(R.string.off)
    // Remembered once, so later values of videoPreviewParams in the same composition don't reset
    // it.
    val isEnabled = remember { mutableStateOf(videoPreviewParams?.isEnable ?: false) }
    val onEnableChange: (Boolean) -> Unit = remember {
        { enable ->
            isEnabled.value = enable
            // Enabling sends OnSetVideoPreviewIsEnable(true), disabling sends
            // OnSetVideoPreviewIsDisable. Clicking the row that is already selected still sends
            // its action again.
            onActionFunc(if (enable) SettingsAction.OnSetVideoPreviewIsEnable(true) else SettingsAction.OnSetVideoPreviewIsDisable)
        }
    }
    val isSoundOn = remember { mutableStateOf(videoPreviewParams?.isSoundON ?: false) }
    val title = LocalAppLocalizator.current.engine.translateById(R.string.video_previews)
    Column(
        modifier = Modifier.fillMaxSize().focusGroup(),
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value4dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        StbTextTitle0_1Bold(text = title, color = getAppColors().textAndIcons.constantLight)
        Spacer(Modifier.height(getAppDimens().value60dp))
        StbSettingsItem(
            onClick = remember { { onEnableChange(true) } },
            title = onText,
            showArrow = false,
            requester = remember { FocusRequester() },
            isSelected = isEnabled.value
        )
        StbSettingsItem(
            onClick = remember { { onEnableChange(false) } },
            title = offText,
            showArrow = false,
            requester = remember { FocusRequester() },
            isSelected = !isEnabled.value
        )
        Spacer(Modifier.height(getAppDimens().value60dp))
        val onSoundClick: () -> Unit = remember {
            {
                // The flag is flipped before the send, so the action carries the new value: with
                // sound off, a click sends true.
                isSoundOn.value = !isSoundOn.value
                onActionFunc(SettingsAction.OnSetVideoPreviewIsSoundByDefault(isSoundOn.value))
            }
        }
        StbSettingsItem(
            onClick = onSoundClick,
            title = LocalAppLocalizator.current.engine.translateById(R.string.sound),
            subtitle = if (isSoundOn.value) onText else offText,
            showArrow = false,
            requester = remember { FocusRequester() },
            isSelected = false
        )
    }
}
