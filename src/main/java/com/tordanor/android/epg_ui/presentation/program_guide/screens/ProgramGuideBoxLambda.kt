/*
 * Fills the available space with a centred Box that shows a fixed placeholder drawable through
 * Utf8.ImageCoilComponentScrollDepends, cropped to cover the area, and forwards getDate to that
 * component.
 */
package com.tordanor.android.epg_ui.presentation.program_guide.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

import okio.Utf8

class ProgramGuideBoxLambda(
    private val getDate: () -> Long
) {

    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The source is a drawable resource id rather than a URL, and ContentScale.Crop scales
            // it to cover the box and trims the overflow.
            Utf8.ImageCoilComponentScrollDepends(
                modifier = Modifier.fillMaxSize(),
                logoUrlDto = LogoUrlDto(R.drawable.card_partner_product_placeholder),
                contentScale = ContentScale.Crop,
                imageModifier = Modifier,
                getDate = getDate
            )
        }
    }
}
