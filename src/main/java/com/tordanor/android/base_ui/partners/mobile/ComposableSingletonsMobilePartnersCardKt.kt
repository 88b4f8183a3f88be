/*
 * Holds one shared composable lambda that fills its space with a centred Box. The Box shows the
 * partner-card placeholder drawable through ImageGlideComponentNoOptimizing, cropped to fill.
 * Keeping it as a singleton field lets every caller reuse one instance instead of building a new
 * lambda.
 */
package com.tordanor.android.base_ui.partners.mobile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

object ComposableSingletonsMobilePartnersCardKt {

    /**
     * JvmField exposes lambda_1 as a plain static field with no getter.
     */
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        -1205980489,
        false,
    ) @Composable {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Passes a drawable resource id wrapped in LogoUrlDto, so the image comes from app
            // resources.
            ImageGlideComponentNoOptimizing(
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                link = LogoUrlDto(R.drawable.card_partner_product_placeholder),
            )
        }
    }
}
