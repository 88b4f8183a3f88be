/*
 * Renders the main screen's preview area for the selected row item: a background image sized by
 * whether the row is a banner row, an optional video preview playing over it, and the item's own
 * preview content on top. Each time the preview data changes, an effect first drops back to a
 * still image and then, after a delay, asks provideBgParams and formBgParamsByItem whether the
 * item may play and builds its media object. Auto-scroll is blocked through
 * updateIsAutoScrollBlocked while a preview plays. The player is created once per composition and
 * released when the composable leaves it.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.common.color111111
import com.tordanor.android.base_ui.compose.stb.CombinedGradientComponentMain
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.PreviewData
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.formMediaObject
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerPreviewBoxWithBgImage
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.android.utils.device.StbPreviewItemBgImage

import kotlinx.coroutines.delay

import kotlinx.coroutines.flow.SharedFlow

@Composable
internal fun StbMainScreenPreviewItem(
    onKeyLambda: (KeyEvent) -> Unit,
    getSelectedFocusItem: () -> State<*>,
    sharedEvents: () -> SharedFlow<*>,
    previewData: () -> State<*>,
    typeProvider: (Int) -> SourceDataType,
    updateIsAutoScrollBlocked: (Boolean) -> Unit,
    autoScrollInterval: Long,
    isAutoScrollEnabled: Boolean,

    ) {

    // The application object must implement MediaEngineProvider, and the engine it provides must
    // be a MediaEngineImpl, since it is cast to one below.
    val context = LocalContext.current.applicationContext as MediaEngineProvider
    val mediaEngine = context.provideMediaEngine()
    val selectedData = previewData().value as PreviewData
    val isChannelPreviewEnable = AppConfigProvider.config.isChannelPreviewEnable

    // remember has no key, so this initial value is computed once per composition; it calls
    // formBgParamsByItem directly, so a banner is not unwrapped here, and the effect's first run
    // replaces it.
    var bgParams by remember {
        val item = selectedData.entity?.selectedItem
        val contentType =
            selectedData.entity?.verticalIndex?.let { typeProvider(it) }
                ?: SourceDataType.DefaultType
        mutableStateOf(
            formBgParamsByItem(
                item,
                mediaEngine,
                contentType,
                isChannelPreviewEnable && !(mediaEngine as MediaEngineImpl).isVideoPreviewOn(),
                !isChannelPreviewEnable && !(mediaEngine as MediaEngineImpl).isVideoPreviewOn()
            )
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color111111, RectangleShape),
        contentAlignment = Alignment.TopStart
    ) {
        // isBanner from formBgParamsByItem is passed as BgParams' second argument; otherwise the
        // image takes a 1600 by 900 area in app dimension units, anchored top right.
        val bgImageModifier = if (bgParams.isFullScreen) {
            Modifier
                .fillMaxSize()
                .align(Alignment.TopEnd)
                .clip(RectangleShape)
        } else Modifier
            .width(getAppDimens().getDpByValue(1600f))
            .height(getAppDimens().getDpByValue(900f))
            .align(Alignment.TopEnd)
            .clip(RectangleShape)

        val selected = selectedData.entity?.selectedItem

        // With both preview modes off, only a still image with a gradient is drawn.
        if ((mediaEngine as MediaEngineImpl).isVideoPreviewOn() || isChannelPreviewEnable) {
            // Kept across selections rather than recreated for each one; muted unless the
            // preference asks for sound by default.
            val player = remember {
                val isVideoPreviewWithSound =
                    mediaEngine.sharedPreferences.videoPreviewIsSoundByDefault
                mediaEngine.getNormalPlayer(!isVideoPreviewWithSound)
            }

            // Keyed on selectedData, so a new selection cancels the running effect, including its
            // pending delay; a user who moves on faster than VIDEO_PREVIEW_DELAY never starts a
            // preview.
            LaunchedEffect(key1 = selectedData) {
                PinCodeLockedUtils.setDefaultLockedValues()
                val item = selectedData.entity?.selectedItem
                // Stops the previous selection's playback, and frees the auto-scroll it held, before
                // anything new is decided for this one.
                player.reset()
                updateIsAutoScrollBlocked(false)
                val contentType =
                    selectedData.entity?.verticalIndex?.let { typeProvider(it) }
                        ?: SourceDataType.DefaultType
                // isPreviewDisabled is true here, so no media object results and only the
                // background image shows during the delay.
                bgParams = provideBgParams(item, mediaEngine, contentType, false, true)

                // A disabled item keeps the still image, and auto-scroll stays unblocked.
                if (!selectedData.isEnable) return@LaunchedEffect

                // Short auto-scrolling banner rows don't start a video preview
                if (autoScrollInterval < 3000L && isAutoScrollEnabled
                    && contentType.contentType is CustomContentType.Banner
                ) return@LaunchedEffect

                delay(ConfigValues.VIDEO_PREVIEW_DELAY)

                // Auto-scroll stays blocked while a preview plays. It is unblocked again when no
                // media object results, or when the next selection stops the preview.
                updateIsAutoScrollBlocked(true)

                // Example: video preview off and channel preview on gives isChannelPreviewOnly
                // true and isPreviewDisabled false, so only a ChannelItem gets a media object,
                // while a movie gets null and frees auto-scroll again. With video preview on, both
                // flags are false and any item in a non-Mixed row may play.
                val res = provideBgParams(
                    item,
                    mediaEngine,
                    contentType,
                    isChannelPreviewEnable && !mediaEngine.isVideoPreviewOn(),
                    !isChannelPreviewEnable && !mediaEngine.isVideoPreviewOn()
                )
                if (res.mediaObject == null) {
                    updateIsAutoScrollBlocked(false)
                }
                bgParams = res
            }

            // The background image shows until the preview's video plays over it.
            StbPlayerPreviewBoxWithBgImage(
                player,
                bgImageModifier,
                bgParams.mediaObject,
                {},
                true,
                {
                    StbPreviewItemBgImage(
                        selectedData.entity?.selectedItem,
                        (selectedData.entity?.index ?: 0),
                    )
                },
                {},
                true,
            )

            // Keyed on Unit, so the player is paused and released only when this composable leaves
            // composition, not on each new selection.
            DisposableEffect(key1 = Unit) {
                onDispose {
                    player?.pause(null)
                    player?.release()
                }
            }
        } else {
            // Without previews, the params are still refreshed for each selection with the preview
            // disabled, so that isBanner, and with it the image size, follows the row.
            LaunchedEffect(key1 = selectedData) {
                PinCodeLockedUtils.setDefaultLockedValues()
                val contentType =
                    selectedData.entity?.verticalIndex?.let { typeProvider(it) }
                        ?: SourceDataType.DefaultType
                bgParams = provideBgParams(selected, mediaEngine, contentType, false, true)
            }

            Box(modifier = bgImageModifier, contentAlignment = Alignment.TopStart) {
                StbPreviewItemBgImage(
                    selectedData.entity?.selectedItem,
                    (selectedData.entity?.index ?: 0),
                )
                // Drawn after the image, so the gradient lies over it.
                CombinedGradientComponentMain()
            }
        }

        val params = selectedData.entity
        // A banner's preview content shows even when the item is not enabled; any other item must
        // be non-null and enabled.
        if ((selected != null && selectedData.isEnable)
            || (selected is BannersContentEntity)
        ) {
            params?.previewContent?.invoke(
                selected,
                onKeyLambda,
                getSelectedFocusItem,
                sharedEvents
            )
        }
    }
}

/**
 * Banners are previewed by their content; channel content of a banner gets no media object.
 */
private fun provideBgParams(
    item: BaseIdEntity?,
    mediaEngine: MediaEngine,
    contentType: SourceDataType,
    isChannelPreviewOnly: Boolean,
    isPreviewDisabled: Boolean
): BgParams {
    // The banner's content is judged by the row's contentType, not its own, so isBanner keeps
    // following the row.
    if (item is BannersContentEntity) {
        val content = item.content
        return formBgParamsByItem(
            if (content is ChannelItem) null else content,
            mediaEngine,
            contentType,
            isChannelPreviewOnly,
            isPreviewDisabled
        )
    }
    return formBgParamsByItem(item, mediaEngine, contentType, isChannelPreviewOnly, isPreviewDisabled)
}

/**
 * The media object is built only when both checks below pass: a Mixed row or a disabled preview
 * yields null for any item, and in channel-only mode every item other than a ChannelItem yields
 * null. isBanner is returned either way.
 */
fun formBgParamsByItem(
    item: BaseIdEntity?,
    mediaEngine: MediaEngine,
    contentType: SourceDataType,
    isChannelPreviewOnly: Boolean,
    isPreviewDisabled: Boolean
): BgParams {
    val isBanner = contentType.contentType is CustomContentType.Banner
    val isPreviewAllowed = contentType.contentType !is CustomContentType.Mixed && !isPreviewDisabled
    // Example: isChannelPreviewOnly true with a null item, as a banner holding a channel passes,
    // makes this false, so no media object is formed.
    val isItemAllowed = !isChannelPreviewOnly || item is ChannelItem
    return BgParams(
        if (isItemAllowed && isPreviewAllowed) formMediaObject(item, contentType, mediaEngine) else null,
        isBanner
    )
}
