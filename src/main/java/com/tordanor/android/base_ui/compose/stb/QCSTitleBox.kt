/*
 * Fills the available space with a rounded, horizontally padded box and centres one bold title in
 * it. The text comes from the localizer's loading string while loading and from the caller's text
 * otherwise.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

// Shows the localized loading text while loading, otherwise the given text
@Composable
internal fun QCSTitleBox(loading: Boolean, text: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(appDimens.value12dp))
            .padding(horizontal = appDimens.value16dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The text is centred through its own align modifier, which overrides the box's TopStart
        // content alignment for this child.
        StbTextTitle2Bold(
            text = if (loading) LocalAppLocalizator.current.engine.translateById(R.string.loading) else text,
            modifier = Modifier.align(Alignment.Center),
            color = appColors.textAndIcons.primary,
            align = TextAlign.Center
        )
    }
}
