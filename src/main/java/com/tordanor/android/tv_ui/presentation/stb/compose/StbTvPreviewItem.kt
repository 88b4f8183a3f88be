/*
 * Renders the TV main-screen preview pane: a video preview player and an optional overlay supplied
 * by the current PreviewData. It reads PreviewData from the previewData lambda and gets the media
 * engine from the application context. When video or channel preview is on, it keeps one player
 * for as long as this branch stays composed. A keyed effect resets that player for each new
 * PreviewData and, after a delay, builds the media object it shows; the overlay is drawn last so
 * it sits on top.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.common.color111111
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.PreviewData
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.formMediaObject
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerPreviewBoxWithBgImage
import com.tordanor.android.utils.device.StbPreviewItemBgImage

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow


@Composable
fun StbTvMainScreenPreviewItem(
    onKeyLambda: (KeyEvent) -> Unit,
    getSelectedFocusItem: () -> State<*>,
    previewData: () -> State<*>,
    typeProvider: (index: Int) -> SourceDataType?,
    sharedEvents: () -> SharedFlow<*>,
) {
    // The state value must be a PreviewData, or the cast throws; reading it here makes this
    // composable recompose when the state changes.
    val settingPreviewData = previewData.invoke().value as PreviewData
    val context = LocalContext.current.applicationContext as MediaEngineProvider
    val mediaEngineImpl = context.provideMediaEngine() as MediaEngineImpl

    val mainContainerHModifier = Modifier
        .fillMaxSize()
        .background(color111111, RectangleShape)

    Box(modifier = mainContainerHModifier) {
        val selectedContentData = settingPreviewData.entity?.selectedItem
        // The player block is shown when either the engine reports video preview on or the app
        // config enables channel preview.
        if (mediaEngineImpl.isVideoPreviewOn() || AppConfigProvider.config.isChannelPreviewEnable) {
            // The player is built once and reused across recompositions; it receives the negation
            // of the sound-by-default preference.
            val exoPlayerMedia3 =
                remember { mediaEngineImpl.getNormalPlayer(mediaEngineImpl.sharedPreferences.videoPreviewIsSoundByDefault.not()) }
            // Stays null until the delayed effect sets it.
            val mediaObjectState = remember { mutableStateOf<TordanorMediaObject?>(null) }

            // Keyed on the PreviewData value, so a new value cancels the running block and
            // restarts it. Locked values and the player are reset first. The source type falls
            // back to DefaultType when verticalIndex is null or typeProvider returns null.
            LaunchedEffect(
                key1 = settingPreviewData,
                block = {
                    val localSelectedContentData = settingPreviewData.entity?.selectedItem
                    PinCodeLockedUtils.setDefaultLockedValues()
                    exoPlayerMedia3.reset()
                    val sourceDataType = settingPreviewData.entity?.verticalIndex?.let { typeProvider.invoke(it) } ?: SourceDataType.DefaultType
                    if (settingPreviewData.isEnable) {
                        // If the focus moves before the delay ends, the cancelled block never sets
                        // a media object.
                        delay(ConfigValues.VIDEO_PREVIEW_DELAY)
                        // Banners carry the real content to play inside them
                        mediaObjectState.value =
                            if (localSelectedContentData is BannersContentEntity) {
                                formMediaObject(localSelectedContentData.content, sourceDataType, mediaEngineImpl)
                            } else {
                                formMediaObject(localSelectedContentData, sourceDataType, mediaEngineImpl)
                            }
                    }
                })

            // A 1600 by 900 box, scaled through the app dimens, aligned to the top end; the lambda
            // supplies its background image, using index 0 when the entity is missing.
            StbPlayerPreviewBoxWithBgImage(
                exoPlayerMedia3,
                Modifier
                    .width(getAppDimens().getDpByValue(1600f))
                    .height(getAppDimens().getDpByValue(900f))
                    .align(Alignment.TopEnd),
                mediaObjectState.value,
                {},
                true,
                {
                    StbPreviewItemBgImage(
                        settingPreviewData.entity?.selectedItem,
                        settingPreviewData.entity?.index ?: 0,
                    )
                },
                {},
            )

            // Releases the remembered player when this branch leaves composition.
            DisposableEffect(Unit) { onDispose { exoPlayerMedia3.release() } }
        }
        // Needs both the enable flag and a selected item, since the overlay is given that item.
        if (settingPreviewData.isEnable && selectedContentData != null) {
            settingPreviewData.entity?.previewContent?.invoke(
                selectedContentData,
                onKeyLambda,
                getSelectedFocusItem,
                sharedEvents,
            )
        }
    }
}
