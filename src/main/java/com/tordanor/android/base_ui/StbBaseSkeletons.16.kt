/*
 * Provides two set-top-box composables: an empty, see-through dialog surface and a full-size
 * preview area for the selected item. The preview area stacks a video preview box with an item
 * background image in one Box aligned to the top end. The player box is composed on every call and
 * is shown or hidden only by its alpha. The background image is composed only for non-null items
 * that are neither channels nor catchups.
 */
package com.tordanor.android.base_ui

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Border
import androidx.tv.material3.NonInteractiveSurfaceDefaults
import androidx.tv.material3.Surface
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupDashboardItem
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.my_list_ui.StbPlayerPreviewBox
import com.tordanor.android.utils.device.StbPreviewItemBgImage
import com.tordanor.media_ui.cast.StbTextTitle3Bold
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlin.reflect.KFunction

@SuppressLint("ComposeModifierWithoutDefault", "ComposeComposableModifier")
@Composable
public fun StbDefaultDialog() {
    // Focus is disabled, the container is transparent, there is no border and the content is
    // empty, so this surface draws nothing and cannot take D-pad focus.
    Surface(
        modifier = Modifier.focusable(enabled = false),
        colors = NonInteractiveSurfaceDefaults.colors(containerColor = Color.Transparent),
        border = Border.None,
        content = {},
    )
}

@SuppressLint("ComposeComposableModifier")
@Composable
public fun StbDefaultScreenPreviewImage(
    streamItem: BaseIdEntity?,
    subTitleTextSize: Int,
    player: ExoPlayerMedia3,
    playerItemStateFlow: KFunction<*>,
    isScreenInFocus: Boolean,
) {
    // The preview video is only visible for channels and catchups while the screen is focused
    val videoAlphaModifier =
        if (isScreenInFocus && (
            streamItem is ChannelItem || streamItem is CatchupDashboardItem
            )
        ) {
            // Both branches use the same 0.833 height fraction, so switching between them changes
            // only visibility and not layout; at alpha 0 the player still fills the same space,
            // just unseen.
            Modifier
                .alpha(1f)
                .fillMaxHeight(0.833f)
        } else {
            Modifier
                .alpha(0f)
                .fillMaxHeight(0.833f)
        }
    // Children are stacked in call order, so the background image, composed after the player, is
    // drawn above it.
    Box(
        Modifier
            .fillMaxSize(1f),
        contentAlignment = Alignment.TopEnd,
    ) {
        // The player and state function pass through unchanged; only the modifier chosen above
        // differs between cases.
        StbPlayerPreviewBox(
            player,
            playerItemStateFlow,
            videoAlphaModifier,
        )

        // A null item gets no image, and its video is hidden as well because null is neither a
        // channel nor a catchup, so nothing visible is shown; a channel or catchup on an unfocused
        // screen is likewise blank.
        if (streamItem !is CatchupDashboardItem && streamItem !is ChannelItem && streamItem != null) {
            StbPreviewItemBgImage(streamItem, subTitleTextSize)
        }
    }
}
