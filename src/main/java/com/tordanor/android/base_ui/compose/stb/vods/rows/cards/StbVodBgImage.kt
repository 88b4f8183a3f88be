/*
 * Fills its parent with an image from an optional URL, shown through
 * ImageCoilComponentWithCustomCrossFadeNew.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

/**
 * Cross-fade is on by default.
 */
@Composable
fun StbVodBgImage(
    image: String?,
    isCrossFade: Boolean = true,
) {
    // A null image is put into LogoUrlDto unchanged, and what is shown then is up to the image
    // component.
    ImageCoilComponentWithCustomCrossFadeNew(
        modifier = Modifier.fillMaxSize(),
        logoUrl = LogoUrlDto(image),
        isCrossFade = isCrossFade,
    )
}
