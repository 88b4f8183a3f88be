/*
 * Holds one composable that draws a microphone button, inset from the start by the caller's
 * padding and 8dp from the top, in a 48dp square.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.stb.appDimens

/**
 * The voice search entry that compact row screens put above their rows; its button takes no action.
 */
object MobileVoiceSearchProvider {

    @Composable
    fun MobileVoiceSearchButton(requestFocus: Boolean, paddingMain: Dp) {
        // Listening and permission request are both fixed off, so the button always draws its idle
        // state on a transparent container.
        MobileMicrophoneButtonNew(
            onClick = {},
            modifier = Modifier.padding(start = paddingMain, top = appDimens.value8dp).size(appDimens.value48dp),
            isListening = false,
            requestPermission = false,
            containerColor = Color.Transparent,
            onShowError = {},
        )
    }
}
