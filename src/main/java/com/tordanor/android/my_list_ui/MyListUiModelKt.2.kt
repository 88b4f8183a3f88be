/*
 * Composables for set-top-box preview rows. They draw a background image for the selected entity,
 * a preview item that adds the entity's own preview content when enabled, and a small player box.
 * The player box builds a player handler from the app's media engine and derives an error state
 * from it, which a launched effect reports outward. It then stacks video, optional overlay
 * controls with a cached gradient, and an error component.
 */
package com.tordanor.android.my_list_ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.ComposeTordanorVideo
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.PreviewData
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.utils.device.StbPreviewItemBgImage
import com.tordanor.android.utils.device.rememberedStbPlayerHandler
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbSmallPlayerLiveBoxErrorComponent
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlin.reflect.KFunction0

@Composable
fun StbRowsBasePreviewImage(entity: BaseIdEntity?, row: Int?) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopEnd) {
        StbPreviewItemBgImage(entity, row)
    }
}

@Composable
fun StbRowsBasePreviewItem(
    onKeyLambda: (KeyEvent) -> Boolean,
    getSelectedFocusItem: KFunction0<*>,
    sharedEvents: KFunction0<*>,
    getSelectedItem: KFunction0<State<PreviewData>>
) {
    Box(contentAlignment = Alignment.TopStart) {
        val previewItem = getSelectedItem().value
        val isEnable = previewItem.isEnable
        val entity = previewItem.entity
        // The selected item is null when the preview is disabled or has no entity, so the image
        // receives null and the preview content below is skipped.
        val selectedItem = if (isEnable && entity != null) entity.selectedItem else null

        StbRowsBasePreviewImage(selectedItem, entity?.index)
        if (previewItem.isEnable && selectedItem != null) {
            // The preview content receives the same key handler and function references that were
            // passed into this composable.
            entity?.previewContent?.invoke(selectedItem, onKeyLambda, getSelectedFocusItem, sharedEvents)
        }
    }
}

@Composable
fun StbSmallPlayerPreviewBox(
    player: ExoPlayerMedia3,
    mediaObjectStateFunc: KFunction0<*>,
    modifier: Modifier = Modifier,
    onErrorChange: (Boolean) -> Unit = {},
    hideControls: Boolean = true
) {
    // The cast requires the application class to implement MediaEngineProvider, otherwise it
    // throws ClassCastException.
    val provider = LocalContext.current.applicationContext as MediaEngineProvider
    // An identity lambda is remembered so the handler gets one stable instance across
    // recompositions and no alpha change is applied.
    val alphaModifierLambda: (Modifier) -> Modifier = remember { { it } }
    val handler = rememberedStbPlayerHandler(
        currentMediaPlayer = player,
        mediaObjectStateFunc = mediaObjectStateFunc,
        alphaModifierLambda = alphaModifierLambda,
        mediaEngine = provider.provideMediaEngine(),
        null,
        null
    )

    val stbErrorState = remember {
        // derivedStateOf recomputes the error state only when state read inside
        // StbPlayerPreviewBoxErrorState changes.
        derivedStateOf {
            StbPlayerPreviewBoxErrorState(handler)
        }
    }

    // The effect is keyed on the derived error value, so it is cancelled and relaunched each time
    // that value changes.
    LaunchedEffect(stbErrorState.value) {
        StbPlayerPreviewBoxEffect(
            onErrorChange = onErrorChange,
            stbErrorState = stbErrorState
        )
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        ComposeTordanorVideo(modifier = Modifier.align(Alignment.TopEnd), handler = handler)
        val color = getAppColors().background.constantDark
        // remember has no keys, so the cached gradient keeps the color read on first composition.
        val gradientBox = remember {
            Modifier.drawWithCache {
                StbPlayerPreviewBoxGradient(color)
            }
        }

        if (!hideControls) {
            // Gone(null) is passed when the controls helper or its state is absent.
            StbPlayerPreviewOverlayComponent(gradientBox, handler, handler.controlsHelper?.controlsState?.value ?: StbControlsState.Gone(null), true)
        }

        // The error component is placed last so it draws above the video and overlay in the Box.
        StbSmallPlayerLiveBoxErrorComponent(handler)
    }
}
