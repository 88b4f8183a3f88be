package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.shimmer
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Loading placeholder of a details screen with a vertical (2:3) poster: the header with the title
 * and back button, the poster, a title bar, a button bar and three description lines.
 */
@Composable
fun MobileDetailsVerticalTypeSkeleton(title: String, backClick: () -> Unit) {
    val dimens = getAppDimens()
    val posterWidth = (LocalConfiguration.current.screenWidthDp * 0.4f).dp
    val shape = RoundedCornerShape(dimens.value8dp)
    Box(modifier = Modifier.fillMaxSize()) {
        MobileBaseHeaderPart(title = title, backClick = backClick)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = dimens.value16dp, end = dimens.value16dp, top = dimens.value64dp)
                .shimmer(),
            verticalArrangement = Arrangement.spacedBy(dimens.value16dp),
        ) {
            Box(Modifier.width(posterWidth).height(posterWidth * 1.5f).background(colorB3B3B3, shape))
            Box(Modifier.fillMaxWidth(0.6f).height(dimens.value26dp).background(colorB3B3B3, shape))
            Box(Modifier.fillMaxWidth().height(dimens.value48dp).background(colorB3B3B3, shape))
            repeat(3) {
                Box(Modifier.fillMaxWidth().height(dimens.value16dp).background(colorB3B3B3, shape))
            }
        }
    }
}
