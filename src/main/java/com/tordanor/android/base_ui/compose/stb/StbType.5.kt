/*
 * Draws a full-screen preview pane for set-top-box rows. It has a dark background and a fixed-size
 * artwork area pinned to the top-right corner with a gradient drawn over it. When the current
 * preview state is enabled, the entry's own preview content is drawn on top. The state comes from
 * the supplied getter, and the key handler and both function references pass unchanged to that
 * content lambda.
 */
package com.tordanor.android.base_ui.compose.stb

import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.color111111
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.PreviewData
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar.MenuState
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction0

@Composable
fun StbRowsBasePreviewItem(
    onKeyLambda: (MotionEvent) -> Boolean,
    getSelectedFocusItem: KFunction<*>,
    sharedEvents: KFunction<*>,
    getSelectedItem: KFunction0<State<PreviewData>>
) {
    Box(
        Modifier
            .fillMaxSize()
            .background(color = color111111)
    ) {
        // Reading .value inside the composable subscribes this scope to the State, so a new
        // PreviewData redraws the pane.
        val selectedFocusPreviewItem = getSelectedItem.invoke().value

        // A disabled state gives null here, so the foreground content is skipped even when an
        // entity is still present.
        val selectedItem = if (selectedFocusPreviewItem.isEnable) selectedFocusPreviewItem.entity?.selectedItem else null

        // The 1600 by 900 design size goes through getAppDimens().getDpByValue before use, and the
        // clip keeps a larger image from painting outside this box.
        Box(
            modifier = Modifier
                .width(getAppDimens().getDpByValue(1600.dp))
                .height(getAppDimens().getDpByValue(900.dp))
                .align(Alignment.TopEnd)
                .clip(RectangleShape),
        ) {
            // The entity is used here regardless of isEnable, so artwork stays visible while the
            // foreground is hidden. The index falls back to 0 when there is no entity.
            StbPreviewItemBgImage(
                entity = selectedFocusPreviewItem.entity?.selectedItem,
                index = selectedFocusPreviewItem.entity?.index ?: 0,
                modifier = Modifier.fillMaxSize(),
            )
            // Declared after the image, so the gradient is drawn above it.
            CombinedGradientComponentMain()
        }

        if (selectedFocusPreviewItem.isEnable && selectedItem != null) {
            // If previewContent is null, the ?. call draws nothing.
            selectedFocusPreviewItem.entity?.previewContent?.invoke(
                selectedItem,
                onKeyLambda,
                getSelectedFocusItem,
                sharedEvents
            )
        }
    }
}
