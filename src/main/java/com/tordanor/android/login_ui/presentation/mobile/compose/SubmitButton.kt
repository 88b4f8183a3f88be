/*
 * Emits the translated submit caption in bold label style, using the primary text colour and
 * centred alignment.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.utils.getAppColors

/**
 * Because it is a RowScope extension, it can only be called inside a Row-scoped content lambda.
 */
@Composable
internal fun RowScope.SubmitButtonLabel() {
    TextLabel1B16Bold(
        text = LocalAppLocalizator.current.translateStringRes(R.string.submit),
        color = getAppColors().textAndIcons.primary,
        textAlign = TextAlign.Center
    )
}
