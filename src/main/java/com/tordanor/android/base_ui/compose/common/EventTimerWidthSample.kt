/*
 * A stateless singleton composable that draws the fixed text MM in the bold title style, centred
 * and in the theme's primary text colour, so every use renders the same.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold

internal object EventTimerWidthSample : @Composable() () -> Unit {

    @Composable
    override fun invoke() = StbTextTitle0_1Bold(color = getAppColors().textAndIcons.primary, align = TextAlign.Center, text = "MM")
}
