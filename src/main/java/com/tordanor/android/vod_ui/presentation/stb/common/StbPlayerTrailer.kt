/*
 * Builds two set-top-box Compose views: a locked VOD card and the preview area of the VOD main
 * screen. The locked card picks a background image by card position. Over it, it shows the title,
 * a localized hint and buttons supplied by the caller, and passes the shared fake focus engine
 * through to those buttons. The preview area reads its data by calling a function reference and
 * gets the media engine from the application context. It then shows either a muted-or-sounding
 * video preview or a still background with a gradient, and draws the selected item's own preview
 * content on top.
 */
package com.tordanor.android.vod_ui.presentation.stb.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseChannelContent
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.ENTITY_TYPE
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.UIEventEntity
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.color111111
import com.tordanor.android.base_ui.compose.common.stbLockedVodsBgIds
import com.tordanor.android.base_ui.compose.stb.CombinedGradientComponentMain
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextMegaLargeBold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.PreviewData
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.tvRatio
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.generateResolverObject
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefault
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerPreviewBoxWithBgImage
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KFunction

/**
 * Draws a full-size locked card: the background image is scaled to fit, and the text and buttons
 * column is centered vertically and indented from the start edge.
 */
@Composable
fun StbLockedVodComponent(
    item: BaseNameEntity,
    cardIndex: Int,
    fakeFocusEngine: StbFakeFocusEngine,
    gridCardButtons: @Composable (BaseNameEntity, Int, focuseEngine: StbFakeFocusEngine) -> Unit,
) {
    // The card index wraps around the list of background ids, so cards reuse the images in turn;
    // with four ids, card 6 gets id 2.
    val cardImageID = stbLockedVodsBgIds[cardIndex % stbLockedVodsBgIds.size]
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        ImageCoilComponent(
            modifier = Modifier.fillMaxSize(),
            logoUrlDto = LogoUrlDto(cardImageID),
            contentScale = ContentScale.Fit,
        )
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = appDimens.value168dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The remembered derived state re-evaluates isFocused only when the state it reads
            // changes, so focus moves elsewhere do not recompose this column.
            val isCardFocused by remember { derivedStateOf { fakeFocusEngine.isFocused(cardIndex) } }
            DisposableEffect(isCardFocused) {
                onDispose {
                }
            }
            // A null name shows as empty text; long titles stop at two lines with an ellipsis
            // inside the fixed width.
            StbTextMegaLargeBold(
                text = item.name ?: "",
                color = appColors.textAndIcons.primary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.width(appDimens.value787dp),
            )
            Spacer(modifier = Modifier.size(appDimens.value16dp))
            // The hint is looked up by resource id through the app localizator rather than Android
            // string resources.
            StbTextBody1Bold(
                text = LocalAppLocalizator.current.engine.translateById(R.string.locked_popup_hint),
                color = appColors.textAndIcons.secondary,
            )
            Spacer(modifier = Modifier.size(appDimens.value32dp))
            // The buttons get the same item, index and focus engine as the card, so the caller can
            // relate button focus to this card.
            Box(modifier = Modifier) {
                gridCardButtons(item, cardIndex, fakeFocusEngine)
            }
        }
    }
}

/**
 * Lays out the main-screen preview: the media area is anchored to the top end on a dark backdrop,
 * and the selected item's preview content is drawn over it when enabled.
 */
@Composable
fun StbVodMainScreenPreviewItem(
    onKeyLambda: (key: Key) -> Unit,
    getSelectedFocusItem: KFunction<Modifier?>,
    previewData: KFunction<State<PreviewData>>,
    typeProvider: (ENTITY_TYPE?) -> Unit,
    sharedEvents: KFunction<Flow<UIEventEntity<Any>>>,
) {
    // The reference is invoked as a no-argument function, so it must take no parameters or the
    // cast throws ClassCastException; reading value subscribes this composable to later
    // PreviewData changes.
    @Suppress("UNCHECKED_CAST")
    val data = (previewData as () -> State<PreviewData>).invoke().value

    val context = LocalContext.current
    // The application object must implement MediaEngineProvider, otherwise this cast throws.
    val mediaEngine = (context.applicationContext as MediaEngineProvider).provideMediaEngine()
    // This flag is read on each composition and selects between the video branch and the
    // still-image branch below.
    val isVideoPreviewOn = mediaEngine.isVideoPreviewOn()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = color111111,
                shape = RectangleShape,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        if (isVideoPreviewOn) {
            // The player is created once for this composition and starts muted unless the
            // preference says previews play sound by default.
            val player = remember {
                mediaEngine.getNormalPlayer(isMuted = !mediaEngine.sharedPreferences.getVideoPreviewIsSoundByDefault())
            }
            // Holds the media object handed to the preview box; it starts as null.
            val videoObject = remember { mutableStateOf<TordanorMediaObject?>(null) }

            // Whenever the preview data changes, the caller is told the new entity type, which is
            // null when there is no entity.
            LaunchedEffect(key1 = data) {
                typeProvider.invoke(data.entity?.itemtype)
            }

            // The box is sized 1600 by 900 in design units, a 16:9 area, and is aligned to the top
            // end of the screen.
            StbPlayerPreviewBoxWithBgImage(
                player,
                modifier = Modifier
                    .width(appDimens.getDpByValue(1600f))
                    .height(appDimens.getDpByValue(900f))
                    .align(alignment = Alignment.TopEnd),
                videoObject = videoObject.value,
                errorTile = {
                    Box(
                        modifier = Modifier
                            .padding(horizontal = appDimens.value18dp)
                            .fillMaxSize(),
                    ) {
                        StbTextBody1Bold(
                            text = LocalAppLocalizator.current.getRemindMessage(),
                            color = appColors.textAndIcons.primary,
                            modifier = Modifier.align(Alignment.Center),
                        )
                    }
                },
                true,
                bgImage = {
                    val widthDp = maxWidth
                    Box {
                        // A channel counts as catch-up if its selected content has catch-up
                        // enabled or has a start time; any other item type is never catch-up.
                        val isCatchup =
                            data.entity?.itemtype == ENTITY_TYPE.CHANNEL &&
                                (
                                    (data.entity?.selectedItem as? BaseChannelContent)?.catchUp == true ||
                                        (data.entity?.selectedItem as? BaseChannelContent)?.startTime != null
                                    )
                        // The background covers half the available width at the TV aspect ratio;
                        // catch-up channels pass no item, so the image falls back to what the
                        // index selects.
                        StbPreviewItemBgImage(
                            selectedItem = if (isCatchup) null else data.entity?.selectedItem,
                            index = data.entity?.index ?: 0,
                            modifier = Modifier
                                .width(widthDp / 2)
                                .aspectRatio(tvRatio, true),
                        )
                        // The gradient is drawn only when there is no real item image, meaning no
                        // selection or a catch-up channel.
                        if (data.entity?.selectedItem == null || isCatchup) {
                            CombinedGradientComponentMain(
                                index = data.entity?.index ?: 0,
                            )
                        }
                    }
                },
                {},
                isTivi = true,
            )

            DisposableEffect(Unit) {
                onDispose {
                }
            }
        } else {
            // Without video preview, a still image of the same 1600 by 900 size fills the area,
            // with a gradient always drawn over it.
            Box(
                modifier = Modifier
                    .width(appDimens.getDpByValue(1600f))
                    .height(appDimens.getDpByValue(900f))
                    .align(alignment = Alignment.TopEnd)
                    .clip(shape = RectangleShape),
            ) {
                StbPreviewItemBgImage(
                    selectedItem = data.entity?.selectedItem,
                    index = data.entity?.index ?: 0,
                    modifier = Modifier
                        .fillMaxSize(),
                )
                // This branch always uses gradient index 0, while the video branch uses the
                // entity's index.
                CombinedGradientComponentMain(
                    index = 0,
                )
            }
        }
        // Drawn last so it sits above the media area; the null check here is what the !! on the
        // selected item below relies on.
        if (data.isEnable && data.entity?.selectedItem != null) {
            // previewContent may be null, in which case nothing is drawn even when preview is
            // enabled.
            val content = data.entity?.previewContent
            content?.invoke(
                data.entity?.selectedItem!!,
                onKeyLambda,
                getSelectedFocusItem,
                sharedEvents,
            )
        }
    }
}
