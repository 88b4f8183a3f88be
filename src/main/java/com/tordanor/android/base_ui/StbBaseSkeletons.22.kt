/*
 * Shared set-top-box UI pieces: an announcements dialog, a video surface with an error overlay, a
 * full-screen dialog layer and a blocking progress overlay. Each composable reads state from a
 * controller or a composition local, so recomposition follows changes to those `.value` reads.
 * Visibility is decided by those values rather than by parameters.
 */
package com.tordanor.android.base_ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.stb.app.LocalGlobalKeyManager
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.utils.ServerOverloadMarker
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.media_ui.compose.stb.PlayerErrorComponent
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

@Composable
fun TabletAnnouncementsScreen(announcementsController: AnnouncementsController) {
    // The dialog is composed only while `isVisible` is true. Back press or an outside tap calls
    // `hide()`. `usePlatformDefaultWidth = false` lets the content go beyond the platform's
    // default dialog width.
    if (announcementsController.isVisible.value)
        Dialog(
            onDismissRequest = { announcementsController.hide() },
            properties = DialogProperties(usePlatformDefaultWidth = false),
            content = {
                if (announcementsController.isDialog.value) {
                    AnnouncementsPopupController(announcementsController, null)
                } else {
                    AnnouncementsDropDownPopupController(announcementsController, null)
                }
            })
}

@Composable
fun VideoComponent(playerStateHandler: StbPlayerStateHandler, modifier: Modifier?) {
    // Falls back to a full-size modifier when none is given
    val modifier = remember(modifier) { modifier ?: Modifier.fillMaxSize() }
    // Box draws its children in declaration order, so the video is drawn above the error
    // component.
    Box(modifier = modifier) {
        PlayerErrorComponent(playerStateHandler, Modifier.align(Alignment.Center))
        ComposeTordanorVideo(
            playerStateHandler = playerStateHandler
        )
    }
}

@Composable
private fun CrutchDialogComponent() {
    val controller = LocalCrutchDialogController.current
    val value = controller.crutchDialogItem.value
    if (value != null) {
        // The interaction source is remembered across item changes. With a null indication, the
        // backdrop shows no ripple when tapped.
        val interactionSource = remember { MutableInteractionSource() }
        // Crossfade fades between successive non-null items. When the item becomes null, the whole
        // layer leaves composition without a fade.
        Crossfade(targetState = value, label = "") { item ->
            // Full-screen layer that swallows clicks behind the dialog content
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(interactionSource = interactionSource, indication = null) {
                        controller.dismiss()
                    },
                contentAlignment = Alignment.Center
            ) {
                item.content()
            }
        }
    }
}

@Composable
private fun LongOperationScreenNew() {
    val progressColor = getAppColors().accent.tertiary.startColor
    Box(modifier = Modifier.fillMaxSize()) {
        // If no `uiBlocked` provider is set, the result is null and nothing is drawn.
        val uiBlocked = LocalGlobalKeyManager.current.uiBlocked?.invoke()
        if (uiBlocked != null && uiBlocked.value) {
            // Dimmed overlay with a progress indicator while the UI is blocked
            Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f))) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center).testTag("progress_indicator"),
                    color = progressColor
                )
            }
            // The marker is composed only while the UI is blocked. It comes after the dim layer,
            // so it is drawn above it.
            ServerOverloadMarker()
        }
    }
}
