package com.tordanor.android.mainscreen_ui.presentation.atb.compose.partners_content

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

/**
 * Fills the whole parent and crops the placeholder drawable so it covers the card without empty
 * bands.
 */
internal val stbPartnerPlaceholderImage: @Composable () -> Unit = {
    ImageCoilComponent(
        modifier = Modifier.fillMaxSize(1f),
        link = LogoUrlDto(R.drawable.card_partner_product_placeholder),
        contentScale = ContentScale.Crop,
    )
}
