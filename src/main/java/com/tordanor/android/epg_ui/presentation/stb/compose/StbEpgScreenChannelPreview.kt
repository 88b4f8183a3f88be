/*
 * Renders the set-top-box guide's preview card for the channel chosen in the guide, driven by the
 * epgItem and programmeNow that it reads from LocalEpgPreviewController. The card picks one of
 * three layouts: an ACL geo-block notice, a PIN-lock notice, or a live 16:9 player preview with
 * error or paid-content overlays beside the programme texts drawn by DrawProgrammeTexts. Playback
 * runs separately from the layout: two effects keyed on epgItem call playUrl, which either asks
 * onTvAction for a stream URL or stops the remembered preview player. The player box and the texts
 * share one isErrorState, so a reported player error changes both the overlay and the wording.
 */
package com.tordanor.android.epg_ui.presentation.stb.compose

import android.view.KeyEvent
import android.webkit.URLUtil
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Glow
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.compose.common.getBundleBgId
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.epg_ui.presentation.program_guide.fake_components.LocalEpgPreviewController
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.players.exo.Exo2Player
import com.tordanor.media_ui.presentation.stb.StbMediaViewModel
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import kotlinx.coroutines.flow.StateFlow

/**
 * Composable for the preview card. Clicking it sends RequestShowControl for the current epgItem.
 * Left or BUTTON_6 moves focus to gridRequester, and Up moves it to categoryFocusRequester.
 * previewRequester lets other parts of the screen move focus onto the card.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun StbEpgScreenChannelPreview(
    modifier: Modifier,
    playerItemStateFlow: KFunction0<StateFlow<PlayerStore.State>>,
    onTvAction: KFunction1<CommonAction, Unit>,
    onEpgAction: KFunction1<EpgAction, Unit>,
    mediaViewModel: StbMediaViewModel,
    categoryFocusRequester: FocusRequester,
    gridRequester: FocusRequester,
    previewRequester: FocusRequester,
) {
    val controller = LocalEpgPreviewController.current
    // Holds the last state reported through isErrorLambda. Any value other than NoError draws the
    // warning overlay over the player and is passed to DrawProgrammeTexts as isBlocked.
    var isErrorState by remember { mutableStateOf<ErrorState>(ErrorState.NoError) }
    // Remembered so that StbPlayerPreviewBox gets the same lambda instance on every recomposition.
    val isErrorLambda: (ErrorState) -> Unit = remember { { isErrorState = it } }

    // derivedStateOf re-reads controller.epgItem when snapshot state read inside it changes, and
    // it notifies readers only when the result differs. The remember has no key, so the controller
    // read on first composition stays in use.
    val epgItem by remember {
        derivedStateOf { controller.epgItem }
    }

    val programmeNow by remember {
        derivedStateOf { controller.programmeNow }
    }

    // Taken once from PinCodeLockedUtils.lastEnabledId on first composition. Because the remember
    // has no key, it keeps that value while this composable stays composed. The lock branch and
    // playUrl both compare it with the channel id.
    val unlockedChannelId = remember { mutableStateOf(PinCodeLockedUtils.lastEnabledId.value) }

    val context = LocalContext.current
    // One player per composition lifetime. It is handed to StbPlayerPreviewBox for rendering and
    // to playUrl, which stops and resets it when the channel may not play.
    val previewPlayer = remember { Exo2Player(context, false, false, false) }

    Card(
        onClick = { onEpgAction.invoke(EpgAction.RequestShowControl(epgItem)) },
        modifier = modifier.focusRequester(previewRequester)
            .onKeyEvent {
                // Focus moves on key-up. Key-down of the handled keys is consumed too, and
                // unmatched keys return false so default handling still runs.
                val action = it.nativeKeyEvent.action == KeyEvent.ACTION_UP
                if (action) {
                    when (it.nativeKeyEvent.keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_BUTTON_6 -> {
                            gridRequester.requestFocus()
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            categoryFocusRequester.requestFocus()
                            true
                        }
                        else -> false
                    }
                } else when (it.nativeKeyEvent.keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_BUTTON_6, KeyEvent.KEYCODE_DPAD_UP -> true
                    else -> false
                }
            },
        shape = CardDefaults.shape(RoundedCornerShape(0f), RoundedCornerShape(0f), RoundedCornerShape(0f)),
        colors = CardDefaults.colors(containerColor = stbAppColors.surfaceVariant4, focusedContainerColor = stbAppColors.material.surfaceVariant),
        scale = CardScale.None,
        border = CardDefaults.border(Border.None, Border.None, Border.None),
        glow = CardDefaults.glow(Glow.None, Glow.None, Glow.None),
    ) {
        // Left side is a 16:9 media box (1.7777778 equals 16/9), and the rest of the row holds
        // texts or a notice. The logo template, or an empty string when logoUrl is null, has its
        // size placeholder replaced with 530x720.
        Row(modifier = Modifier.fillMaxSize()) {
            // the logo url is a template with a size placeholder
            val chLogo = (epgItem?.tvChannel?.channel?.logoUrl ?: "").replace("{{size}}", "530x720", false)
            // The ACL check comes first, so a geo-blocked channel shows this notice even if it is
            // also PIN-locked. No player or programme texts are composed in this branch.
            if (epgItem?.tvChannel?.channel?.isBlockedByAcl() == true) {
                Box(modifier = Modifier.aspectRatio(1.7777778f).background(stbAppColors.material.surface), contentAlignment = Alignment.Center) {
                    //todo image
                    Image(modifier = Modifier.size(appDimens.value44dp), painter = painterResource(id = R.drawable.ic_stb_redesign_geoblock), contentDescription = "")
                }
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                    StbTextTitle3Bold(modifier = Modifier.padding(horizontal = appDimens.value40dp), text = stringResource(R.string.geo_content_blocked_error_details), textAlign = TextAlign.Left, color = stbAppColors.onSuccessColor)
                }
            } else {
                // A locked channel counts as unlocked only when its id equals unlockedChannelId.
                // For example, locked channel 12 with a stored id of 12 falls through to the
                // player, while a stored id of null or 5 shows this PIN prompt.
                if (epgItem?.tvChannel?.channel?.locked == true && unlockedChannelId.value != epgItem?.tvChannel?.channel?.id
                ) {
                    Box(modifier = Modifier.aspectRatio(1.7777778f).background(stbAppColors.material.surface), contentAlignment = Alignment.Center) {
                        Image(modifier = Modifier.size(appDimens.value44dp), painter = painterResource(id = R.drawable.ic_redesign_lock_filled), contentDescription = "")
                    }
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                        StbTextTitle3Bold(modifier = Modifier.padding(horizontal = appDimens.value40dp), text = stringResource(R.string.need_pin_code), textAlign = TextAlign.Left, color = stbAppColors.onSuccessColor)
                    }
                } else {
                    // Children of this Box stack in order, so each overlay below is drawn over the
                    // player and hides its picture.
                    Box(modifier = Modifier.aspectRatio(1.7777778f), contentAlignment = Alignment.TopStart) {
                        // The last argument is true, and errors from the player box arrive through
                        // isErrorLambda.
                        StbPlayerPreviewBox(mediaViewModel, previewPlayer, playerItemStateFlow, Modifier.aspectRatio(1.7777778f), isErrorLambda, true)
                        // The error overlay takes priority over the paid-content overlay; only one
                        // of them is drawn.
                        if (isErrorState != ErrorState.NoError) {
                            Box(modifier = Modifier.aspectRatio(1.7777778f).background(stbAppColors.material.surface), contentAlignment = Alignment.Center) {
                                //todo image
                                Image(
                                    modifier = Modifier.size(appDimens.value44dp),
                                    painter = painterResource(id = R.drawable.warning_filled), colorFilter = ColorFilter.tint(stbAppColors.onBackgroundVariant),
                                    contentDescription = ""
                                )
                            }
                        } else if (epgItem != null && !isContentAvailable(epgItem?.tvChannel?.channel?.free == true, epgItem?.tvChannel?.channel?.purchaseInfo)) {
                            // Shown when the channel is neither free nor unlocked by purchaseInfo.
                            // playUrl stops the player in this case, so a picture stands in for
                            // the video: the current programme's icon, or a bundle background
                            // chosen by channel number.
                            val icon = programmeNow?.epgProgramme?.icon
                            val channelNumber = epgItem?.tvChannel?.channel?.channelNumber
                            // The background color at 60% alpha keeps the badge readable over the
                            // picture.
                            val badgeColor = stbAppColors.material.background.copy(alpha = 0.6f)
                            Box(modifier = Modifier.aspectRatio(1.7777778f).background(stbAppColors.material.surface)) {
                                // The icon is used only if it is non-empty and URLUtil accepts it
                                // as a URL. Otherwise getBundleBgId picks a drawable from the
                                // channel number, using 0 when the number is null.
                                if (!icon.isNullOrEmpty() && URLUtil.isValidUrl(icon)) {
                                    ImageCoilComponent(Modifier.aspectRatio(1.7777778f).background(stbAppColors.material.surface).fillMaxSize(), LogoUrlDto(icon))
                                } else {
                                    Image(modifier = Modifier.fillMaxSize(), painter = painterResource(id = getBundleBgId(channelNumber ?: 0)), contentDescription = "")
                                }
                                // paid content badge
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopStart)
                                        .padding(top = appDimens.value12dp)
                                        .width(appDimens.value52dp)
                                        .height(appDimens.value36dp)
                                        .background(
                                            color = badgeColor,
                                            shape = RoundedCornerShape(topStart = 0.dp, topEnd = appDimens.value2dp, bottomEnd = appDimens.value2dp, bottomStart = 0.dp)
                                        )
                                ) {
                                    // A 4dp tertiary strip along the badge's left edge. The badge
                                    // itself is rounded only on its right corners.
                                    Box(modifier = Modifier.width(appDimens.value4dp).fillMaxHeight(1f).align(Alignment.CenterStart).background(stbAppColors.material.tertiary))
                                    Image(
                                        modifier = Modifier.height(appDimens.value16dp).width(appDimens.value20dp).align(Alignment.Center),
                                        painter = painterResource(id = R.drawable.stb_ic_redesign_crown), colorFilter = ColorFilter.tint(mobileAppColors.staticColors.onStaticColors.color),
                                        contentDescription = ""
                                    )
                                }
                            }
                        }
                    }

                    // The error flag is passed as isBlocked, so any player error swaps the
                    // programme texts for the shutter and geo-block hint strings.
                    DrawProgrammeTexts(epgItem, programmeNow, chLogo, isErrorState != ErrorState.NoError)
                }
            }
        }
    }

    // Keyed on epgItem, so a new selection cancels the previous run and calls playUrl once for the
    // new item.
    LaunchedEffect(epgItem) {
        playUrl(unlockedChannelId, onTvAction, previewPlayer, epgItem)
    }

    // A StateFlow gives its current value to a new collector at once. This effect therefore also
    // calls playUrl right after starting, and again on every later player-state change, until
    // epgItem changes and cancels the collection.
    LaunchedEffect(epgItem) {
        playerItemStateFlow.invoke().collect {
            playUrl(unlockedChannelId, onTvAction, previewPlayer, epgItem)
        }
    }
}

/**
 * Draws the live row, the programme title and description, and the channel logo. When isBlocked is
 * true, the texts are replaced by fixed shutter and hint strings. The weighted Column takes all
 * width not used by the logo box.
 */
@Composable
fun DrawProgrammeTexts(epgItem: EpgItem?, programmeNow: SmartCatchUpProgrammeItem?, chLogo: String, isBlocked: Boolean) {
    // Read once per composition, so the date, the time-left value and the live row stay as they
    // were until something recomposes this function.
    val currentMillis = System.currentTimeMillis()
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxSize().padding(start = appDimens.value40dp, end = appDimens.value16dp),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f)
        ) {
            if (!isBlocked) {
                // The live dot and label appear only when a current programme exists. The time
                // details also need both its start and stop times.
                if (programmeNow != null) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .size(appDimens.value8dp)
                                .background(
                                    color = stbAppColors.material.error,
                                    shape = CircleShape
                                ),
                        )
                        StbTextCaption1Bold(modifier = Modifier.padding(start = appDimens.value12dp), text = stringResource(R.string.stb_tv_indicator_live_text), color = stbAppColors.onBackgroundVariant)
                        val startTime = programmeNow.epgProgramme?.startMillis
                        val stopTime = programmeNow.epgProgramme?.stopMillis

                        if (startTime != null && stopTime != null) {
                            val todayString = "${stringResource(R.string.today)},${DateFormatUtils.formatMillisToDayMonth(currentMillis)}"
                            val timeToProgramm = DateFormatUtils.formProgrammeTimeString(context, startTime, stopTime)
                            // Receives the stop time minus now in milliseconds. For example, a
                            // programme ending 30 minutes from now passes 1,800,000. A stop time
                            // already past gives a negative value.
                            val timeLeft =
                                DateFormatUtils.formLeftTimeWithHoursMinuteFormat(
                                    LocalContext.current, stopTime - currentMillis, R.string.min_left, R.string.hours_left
                                )
                            // Joins today's date, the programme time range and the time left, each
                            // preceded by a middle-dot separator, after the LIVE label.
                            val timeMessage = "  ·  $todayString  ·  $timeToProgramm  ·  $timeLeft"
                            StbTextCaption1Bold(
                                modifier = Modifier,
                                text = timeMessage, color = stbAppColors.onBackgroundVariant
                            )
                        }
                    }
                }

                // A null smartCatchUpProgrammeItems list shows the loading string. Once the list
                // exists, a missing current programme or title shows the no-data string instead.
                val programmeGenresString = if (epgItem?.smartCatchUpProgrammeItems != null) {
                    programmeNow?.epgProgramme?.title ?: stringResource(R.string.no_program_data)
                } else stringResource(R.string.epg_guide_loading_const)

                val description = programmeNow?.epgProgramme?.description?.let {
                    it
                }

                StbTextTitle3Bold(modifier = Modifier.padding(vertical = appDimens.value8dp), text = programmeGenresString, color = stbAppColors.onSuccessColor)
                                // The description is limited to two lines and is left out entirely
                                // when it is null.
                                if (description != null) {
                    StbTextBody1Regular(
                        modifier = Modifier,
                        text = description, color = stbAppColors.onSuccessColor, maxLines = 2
                    )
                }
            } else {
                // Shown for any isBlocked value of true, which here comes from the player error
                // state.
                StbTextTitle3Bold(text = stringResource(R.string.default_video_shutter))
                StbTextBody1Regular(text = stringResource(R.string.player_geo_content_blocked_error_hint))
            }
        }
        // The logo box takes only its content width plus 40dp padding on each side, and the logo
        // is fitted into an 88dp square.
        Box(
            modifier = Modifier
                .fillMaxHeight(1f)
                .padding(horizontal = appDimens.value40dp)
                .wrapContentWidth(), contentAlignment = Alignment.Center) {
            GlideImage(model = chLogo, modifier = Modifier.size(appDimens.value88dp), contentDescription = "", contentScale = ContentScale.Fit)
        }
    }
}

/**
 * Decides whether the preview may play. When it may, it asks onTvAction for a stream URL for
 * epgItem without touching the player. Otherwise it stops and resets the player, which also
 * happens when epgItem is null.
 */
private fun playUrl(activePinLocked: MutableState<Int?>, onTvAction: KFunction1<CommonAction, Unit>, player: Exo2Player, epgItem: EpgItem?) {
    // Because && binds tighter than ||, the lock test reads as (stored id is non-null and equals
    // the channel id) or (the channel is not locked). For example, locked channel 7 with stored id
    // 7, no ACL block and available content requests a URL. The same channel with a stored id of
    // null stops the player.
    if (epgItem != null && (activePinLocked.value != null && activePinLocked.value == epgItem.tvChannel.channel.id || !epgItem.tvChannel.channel.locked) && !epgItem.tvChannel.channel.isBlockedByAcl() && isContentAvailable(epgItem.tvChannel.channel.free, epgItem.tvChannel.channel.purchaseInfo)) {
        onTvAction.invoke(CommonAction.RequestUrlAction(epgItem, false))
    } else player.stopWithReset(false)
}
