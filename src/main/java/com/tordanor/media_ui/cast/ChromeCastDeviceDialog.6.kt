/*
 * Wraps two parts of the mobile player screen in BoxWithConstraints containers and hands all
 * drawing to separate content composables. The video wrapper applies the caller's modifier to the
 * box itself. The rows wrapper always fills the available size, exposes test tags as resource ids,
 * and forwards every parameter, including the modifier, to its content.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.compose.PlayerRuntimeSettings
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

// Composable UI pieces for the player's subtitles toggle button, the video area,
// and the wrapped rows of the mobile layout.

@Composable
fun MobilePlayerVideoComponent(
    playerStateHandler: MobilePlayerStateHandler,
    modifier: Modifier,
) {
    // The caller's modifier sizes and places this box, and the content receives only the state
    // handler, so any layout constraint has to come through this modifier.
    BoxWithConstraints(
        modifier = modifier
    ) {
        MobilePlayerVideoComponentContent(playerStateHandler)
    }
}

/**
 * The opt-in is required because testTagsAsResourceId, set below, is an experimental Compose UI
 * API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MobileRowsWrapperComponent(
    contentItem: @Composable (Any) -> Unit,
    startIndex: Int?,
    endIndex: Int?,
    values: PaddingValues = PaddingValues(bottom = getAppDimens().value60dp),
    isSelected: Boolean = false,
    isReversed: Boolean = false,

    dataProvider: DataProvider,
    isFocusable: Boolean = false,
    navigationItems: NavigationItems,
    modifier: Modifier = Modifier,
) {
    // This box ignores the caller's modifier and always fills its parent, and test tags are
    // exposed as resource ids so UI automation can find tagged children by id.
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true }
    ) {
        // Arguments pass through by name without checks, so null startIndex or endIndex reaches
        // the content as is.
        MobileRowsWrapperContent(
            dataProvider = dataProvider,
            navigationItems = navigationItems,
            modifier = modifier,
            values = values,
            isReversed = isReversed,
            isSelected = isSelected,
            contentItem = contentItem,
            isFocusable = isFocusable,
            endIndex = endIndex,
            startIndex = startIndex,
        )
    }
}
