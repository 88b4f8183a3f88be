/*
 * Renders the player's info overlay as two composables. The bottom strip shows a live badge, the
 * content title, the program's time span and the program name. The top strip shows a circular,
 * focusable channel logo card next to the channel number and up/down arrows. Each composable first
 * fills a remembered value from the handler's current media object, so the first frame has data,
 * then keeps it current through produceState collecting a snapshotFlow over
 * currentTordanorMediaObject. formProgramData and formChannelData turn the media object, and for
 * programs the info engine's state, into the ProgramData and ChannelData the layout reads.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngine
import com.tordanor.android.base_core.domain.media_info.MediaInfoState
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_2Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.common.helpers.GlideHelper.getUrlForSize
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerDefaultStateHint
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

@Composable
fun StbTvPlayerBottomInfoContent(
    playerStateHandler: StbPlayerStateHandler,
) {
    // Remembered without keys, so it is computed once; later channel switches reach the UI only
    // through the produceState below. It is null when the object has no media info engine.
    val initialProgram = remember {
        val tordanorMediaObject = playerStateHandler.currentTordanorMediaObject
        val mediaInfoEngine = tordanorMediaObject.provideMediaInfoEngine()
        if (mediaInfoEngine != null) {
            formProgramData(mediaInfoEngine.mediaInfoState.value, mediaInfoEngine, tordanorMediaObject)
        } else {
            null
        }
    }
    // The 300 ms debounce means fast zapping builds program data only for the channel the user
    // stops on. transformLatest cancels the previous engine's subscription whenever a newer object
    // arrives. distinctUntilChanged drops results equal to the last one, so an unchanged program
    // causes no recomposition.
    val mediaInfoState by produceState<ProgramData?>(
        initialValue = initialProgram,
        producer = {
            snapshotFlow { playerStateHandler.currentTordanorMediaObject }
                .debounce(300L)
                .transformLatest<TordanorMediaObject, ProgramData?> { tordanorMediaObject ->
                    val mediaInfoEngine = tordanorMediaObject.provideMediaInfoEngine()
                    // Objects without an engine emit a single null, which hides the live badge,
                    // the time and the program name at once.
                    if (mediaInfoEngine == null) {
                        emitAll(flowOf(null))
                    } else {
                        // The second flow only returns the captured object and reads no snapshot
                        // state, so it emits once. Every later result is therefore driven by new
                        // mediaInfoState values, each passed through formProgramData.
                        emitAll(combine(mediaInfoEngine.mediaInfoState, snapshotFlow { tordanorMediaObject }) { state, _ ->
                            formProgramData(state, mediaInfoEngine, tordanorMediaObject)
                        })
                    }
                }.distinctUntilChanged().collect { value = it }
        }
    )

    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title row is capped at 70% of the width, whatever the title length.
        Row(
            modifier = Modifier.fillMaxWidth(0.7f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // formProgramData takes isLiveVisible from the channel's isAccessEnable, so the badge
            // is hidden for objects without access.
            if (mediaInfoState?.isLiveVisible == true) {
                Row(
                    modifier = Modifier
                        .height(appDimens.getDpByValue(46f))
                        .background(
                            color = if (mediaInfoState?.isLive == true) {
                                // Red only while isLive holds, meaning the state is not Shifted. A
                                // time-shifted program keeps the badge but draws it in the dark
                                // surface color.
                                appColors.additional.red3
                            } else {
                                appColors.surface.dark2
                            },
                            shape = RoundedCornerShape(appDimens.value4dp)
                        )
                        .padding(appDimens.value12dp, appDimens.value5dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // SrcIn keeps the icon's shape but paints it entirely in the primary text
                    // color.
                    Image(
                        painter = painterResource(id = R.drawable.ic_stb_player_live_new),
                        contentDescription = null,
                        modifier = Modifier.height(appDimens.getDpByValue(36f)),
                        colorFilter = BlendModeColorFilter(appColors.textAndIcons.primary, BlendMode.SrcIn)
                    )
                    Spacer(modifier = Modifier.width(appDimens.value9dp))
                    StbTextTitle2Bold(text = localizator(id = R.string.live), color = appColors.textAndIcons.constantLight)
                }
                Spacer(modifier = Modifier.width(appDimens.value24dp))
            }

            // The title is read straight from the handler, not from mediaInfoState, so it changes
            // at once on a switch, while program data follows after the debounce. weight with fill
            // = false lets a long title shrink and leave room for the time text.
            StbTextTitle2Bold(
                modifier = Modifier.weight(1f, fill = false),
                text = playerStateHandler.currentTordanorMediaObject.contentTitle,
                color = appColors.textAndIcons.primary,
                maxLines = 1
            )
            // formProgramData always builds a time string, so this is null only while
            // mediaInfoState itself is null.
            if (mediaInfoState?.time != null) {
                Spacer(modifier = Modifier.width(appDimens.value24dp))
                StbTextTitle2Bold(
                    text = mediaInfoState?.time ?: "",
                    color = appColors.textAndIcons.primary,
                    maxLines = 1
                )
            }
        }

        Spacer(modifier = Modifier.height(appDimens.getDpByValue(27f)))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Program names fade into each other over 250 ms; a null name fades to empty text.
            Crossfade(
                targetState = mediaInfoState?.name,
                animationSpec = tween(250), label = "programName"
            ) { name ->
                StbTextTitle0_2Bold(text = name ?: "")
            }
            // The weighted spacer pushes the hint to the far end of the row.
            Spacer(modifier = Modifier.weight(1f))
            StbPlayerDefaultStateHint(playerStateHandler)
        }
    }
}

@Composable
fun StbTvPlayerTopInfoContent(
    playerStateHandler: StbPlayerStateHandler,
    infoRequester: FocusRequester,
    extendedStateController: StbPLayerExtendedStateController,
    modifier: Modifier,
    noChannelError: Boolean
) {
    // The first frame gets channel data whose logo is the "STUB" placeholder set by
    // formChannelData.
    val initialChannelData = remember {
        formChannelData(
            playerStateHandler.currentTordanorMediaObject
        )
    }
    // collectLatest cancels the running block when the channel changes. If a new object arrives
    // within the 100 ms delay, the old channel never gets its logo; only the channel the user
    // stops on does.
    val channelData by produceState<ChannelData?>(initialValue = initialChannelData) {
        snapshotFlow { playerStateHandler.currentTordanorMediaObject }.collectLatest {
            // The channel is shown without its logo first, the logo is added after 100 ms
            value = formChannelData(it)
            delay(100)
            // The logo URL comes from the "channelLogoUrl" metadata entry, sized through
            // getUrlForSize. A missing entry falls back to an empty string.
            value = value?.copy(
                logoUrlDto = LogoUrlDto(getUrlForSize(it.metadata["channelLogoUrl"] as String? ?: ""))
            )
        }
    }

    // A single remembered interaction source is kept so the card's focus and press state survive
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .height(appDimens.getDpByValue(184f))
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(appDimens.getDpByValue(184f))
                .background(appColors.surface.opacityLight20, shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // A click calls triggerExtendedController and then requests focus on this card again,
            // so focus stays on the logo after the call. The lambda is remembered without keys.
            Card(
                onClick = remember {
                    {
                        extendedStateController.triggerExtendedController()
                        infoRequester.requestFocus()
                    }
                },
                modifier = Modifier
                    .size(appDimens.getDpByValue(164f))
                    .focusRequester(infoRequester)
                    .onFocusChanged { }
                    .onKeyEvent { playerStateHandler.onKeyEvent(it) },
                shape = CardDefaults.shape(CircleShape),
                colors = CardDefaults.colors(containerColor = Color.Transparent),
                scale = CardScale.None,
                border = CardDefaults.border(
                    border = Border(BorderStroke(appDimens.value4dp, Color.Transparent), shape = CircleShape),
                    focusedBorder = Border(BorderStroke(appDimens.value4dp, appColors.border.constantLight), shape = CircleShape)
                ),
                interactionSource = interactionSource,
                content = {
                    StbTvPlayerTopChannelLogoWithProgress(
                        infoRequester = infoRequester,
                        channelData = channelData
                    )
                }
            )
        }

        // Fixed width column keeps the number and arrows in one narrow centered stack beside the
        // logo.
        Spacer(modifier = Modifier.width(appDimens.value24dp))
        Column(
            modifier = Modifier
                .fillMaxHeight(1f)
                .width(appDimens.getDpByValue(103f)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The arrows are hidden through alpha rather than left out. They keep their space, so
            // the channel number stays in the same place whether or not noChannelError is set.
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_up),
                contentDescription = "",
                modifier = Modifier
                    .width(appDimens.getDpByValue(16.5f))
                    .graphicsLayer { alpha = if (noChannelError) 1f else 0f },
                contentScale = ContentScale.Fit,
                colorFilter = BlendModeColorFilter(appColors.textAndIcons.primary, BlendMode.SrcIn)
            )

            Spacer(modifier = Modifier.height(appDimens.value16dp))

            // formChannelData yields an empty number when the metadata has no CHANNEL_NUMBER. In
            // that case the text is skipped and only the two spacers separate the arrows.
            if (!channelData?.number.isNullOrEmpty()) {
                StbTextTitle0_2Bold(
                    modifier = Modifier.fillMaxWidth(1f),
                    text = channelData?.number ?: "",
                    color = appColors.textAndIcons.primary,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }

            Spacer(modifier = Modifier.height(appDimens.value16dp))

            Image(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = "",
                modifier = Modifier
                    .width(appDimens.getDpByValue(16.5f))
                    .graphicsLayer { alpha = if (noChannelError) 1f else 0f },
                contentScale = ContentScale.Fit,
                colorFilter = BlendModeColorFilter(appColors.textAndIcons.primary, BlendMode.SrcIn)
            )
        }
    }
}

/**
 * Builds channel data without a real logo; the top composable swaps in the logo URL 100 ms later.
 * isLocked is true only when the object is locked by default and isLockedChannelEnable returns
 * false for its analytic id.
 */
fun formChannelData(objectNode: TordanorMediaObject): ChannelData {
    return ChannelData(
        name = objectNode.contentTitle,
        number = objectNode.metadata["CHANNEL_NUMBER"] as String? ?: "",
        logoUrlDto = LogoUrlDto("STUB"),
        isLocked = objectNode.isLockedByDefault && !PinCodeLockedUtils.isLockedChannelEnable(objectNode.mediaAnalyticId)
    )
}

/**
 * The state only decides isLive: every state except Shifted counts as live. The program itself is
 * read from the engine's mediaObjectFromState. A missing name falls back to the localized
 * no-program-data text. The time joins the formatted getRealTime values of the start and end times
 * with " - ".
 */
fun formProgramData(state: MediaInfoState, mediaInfoEngine: BaseMediaInfoEngine, objectNode: TordanorMediaObject): ProgramData {
    val isLive = state !is MediaInfoState.Shifted
    val mediaObject = mediaInfoEngine.mediaObjectFromState

    return ProgramData(
        name = mediaObject.name ?: localizator(R.string.no_program_data),
        time = "${DateFormatUtilsProvider.utils.formTimeStringStableLocale(getRealTime(mediaObject.startTime))} - ${
            DateFormatUtilsProvider.utils.formTimeStringStableLocale(getRealTime(mediaObject.endTime))
        }",
        isLive = isLive,
        isLiveVisible = objectNode.isAccessEnable
    )
}
