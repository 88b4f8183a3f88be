/*
 * Holds a nullable focus requester and two focus-position flags as one value.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.ui.focus.FocusRequester

data class LastFocusedState(
    val requester: FocusRequester?,
    val isButtonsContainerPreviousFocus: Boolean,
    val isCurrentFocusOnMiddleScreenComponent: Boolean,
)
