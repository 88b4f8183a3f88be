package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.media_ui.cast.StbTextTitle2Bold

/**
 * The crutch dialog's content for content that is not available: the message alone; the dialog's
 * box click calls back.
 */
@Composable
fun (() -> Unit).showContentIsNotAvailable1() {
    StbTextTitle2Bold(
        text = localizator(R.string.content_is_not_available),
        color = getAppColors().textAndIcons.primary,
        textAlign = TextAlign.Center,
    )
}
