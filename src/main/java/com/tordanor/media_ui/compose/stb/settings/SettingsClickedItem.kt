/*
 * Pairs a settings track, which may be null, with the FocusRequester of its item.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.media.Track

data class SettingsClickedItem constructor(
        val track: Track?,
        val requester: FocusRequester
)
