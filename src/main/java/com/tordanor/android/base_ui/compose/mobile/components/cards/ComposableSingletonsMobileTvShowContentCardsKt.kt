/*
 * Supplies one shared composable placeholder: a tinted icon centered inside a box that fills its
 * parent. The lambda is created once with the object and reused by every caller, so it holds no
 * state between uses.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens

object ComposableSingletonsMobileTvShowContentCardsKt {
    @Suppress("ktlint:standard:function-naming")
    val lambda_1: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = getAppDimens().value16dp),
            contentAlignment = Alignment.Center
        ) {
            // The tertiary text-and-icon color is read from getAppColors() on each composition, so
            // the tint follows whatever palette is current.
            Icon(
                painter = painterResource(id = R.drawable.stb_redesign_vod_placeholder_ic),
                contentDescription = "",
                tint = getAppColors().textAndIcons.tertiary
            )
        }
    }
}
