/*
 * Draws five fixed login-form labels, each one a parameterless composable that emits a single
 * TextBodyB1Size16. Every label looks up its string resource through the current localizator and
 * uses the theme's secondary text colour at normal weight. Only the resource differs between them,
 * so a style change has to be repeated in all five.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.getAppColors

/**
 * The text is read from LocalAppLocalizator.current during composition, so it follows whichever
 * localizator the calling tree provides.
 */
@Composable
internal fun usernameEmailPlaceholder() {
    TextBodyB1Size16(
        text = LocalAppLocalizator.current.translateStringRes(R.string.username_email_placeholder),
        color = getAppColors().textAndIcons.secondary,
        fontWeight = FontWeight.Normal
    )
}

@Composable
internal fun enterPassword() {
    TextBodyB1Size16(
        text = LocalAppLocalizator.current.translateStringRes(R.string.enter_password),
        color = getAppColors().textAndIcons.secondary,
        fontWeight = FontWeight.Normal
    )
}

@Composable
internal fun profileNameEnter() {
    TextBodyB1Size16(
        text = LocalAppLocalizator.current.translateStringRes(R.string.profile_name_enter),
        color = getAppColors().textAndIcons.secondary,
        fontWeight = FontWeight.Normal
    )
}

@Composable
internal fun enterPidPlaceholder() {
    // This matches the other labels except for its resource, so callers can't pass a value or
    // change the style.
    TextBodyB1Size16(
        text = LocalAppLocalizator.current.translateStringRes(R.string.enter_pid_placeholder),
        color = getAppColors().textAndIcons.secondary,
        fontWeight = FontWeight.Normal
    )
}

@Composable
internal fun codeLabel() {
    // This reads R.string.code, unlike the placeholder-named resources its siblings use.
    TextBodyB1Size16(
        text = LocalAppLocalizator.current.translateStringRes(R.string.code),
        color = getAppColors().textAndIcons.secondary,
        fontWeight = FontWeight.Normal
    )
}
