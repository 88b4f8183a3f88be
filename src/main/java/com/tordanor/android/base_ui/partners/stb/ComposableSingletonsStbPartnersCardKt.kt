/*
 * Holds two shared composable lambdas for the set-top partner card. lambda_1 draws nothing.
 * lambda_2 shows the placeholder drawable through ImageCoilComponent, cropped to fill its space.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

object ComposableSingletonsStbPartnersCardKt {

    /**
     * Its body is empty, so any slot given this lambda stays blank.
     */
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        372142150,
        false,
    ) @Composable {
    }

    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(
        -1842816354,
        false,
    ) @Composable {
        // Uses the same placeholder resource as the mobile card, but loads it through
        // ImageCoilComponent rather than ImageGlideComponentNoOptimizing.
        ImageCoilComponent(
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            link = LogoUrlDto(R.drawable.card_partner_product_placeholder),
        )
    }
}
