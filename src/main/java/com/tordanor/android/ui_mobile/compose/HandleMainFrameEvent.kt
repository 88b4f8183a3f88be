/*
 * Turns a main-frame event into a change of Compose state: a finished login raises the
 * permission-check flag, a theme change copies the model's current theme into the app theme, and
 * an unavailable content item raises its flag.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_core.domain.main_frame.MainFrameEvent

internal fun handleMainFrameEvent(
    event: Event,
    checkPermission: MutableState<Boolean>,
    model: MainFrameDomainModel,
    showContentIsNotAvailable: MutableState<Boolean>,
    appTheme: MutableState<ThemeItem>
) {
    // Events of other types match no branch and change nothing; the two flags are only ever set to
    // true here.
    when (event) {
        is MainFrameEvent.LoginFinished -> checkPermission.value = true
        is MainFrameEvent.ThemeChangeEvent -> appTheme.value = model.currentTheme
        is MainFrameEvent.ContentItemNotAvailable -> showContentIsNotAvailable.value = true
    }
}
