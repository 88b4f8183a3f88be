/*
 * Draws the preview strip at the top of the mobile EPG screen for the last selected EPG item, read
 * from the controller's global EPG state through a composition local. Checks run in a fixed order:
 * an ACL-blocked channel gets the geo panel, unavailable content gets the paid panel, and a
 * PIN-locked channel gets the locked panel. Any other channel starts preview playback through
 * `onAction` and shows a video box, the description and, in landscape only, the logo. A timer from
 * `LocalUiUpdater` bumps a counter that keys the whole branch, so it is rebuilt on each tick.
 * Clicking the video box sends a DVB or stream play command chosen by `type`.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.MobilePreviewVideoBox
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalMobileEpgController
import com.tordanor.android.my_list_ui.isPortrait
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.graphics.ColorFilter
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import androidx.compose.foundation.layout.fillMaxSize
import com.tordanor.android.base_ui.compose.TextBodyB1Size16

@Composable
fun MobileEpgChannelPreview(
    playerItemStateFlow: KFunction<*>,
    onAction: KFunction1<Any?, Unit>,
    onLockedClick: (Any?) -> Unit,
    type: SourceDataType
) {
    // Its result is read through `.value`, so a rotation recomposes the strip and switches between
    // the portrait and landscape trailing layouts.
    val isPortrait = isPortrait()
    val mobileEpgScreenState = (LocalMobileEpgController.current.globalEpgState).collectAsState()
    // True only when the channel is locked and its id differs from
    // `PinCodeLockedUtils.lastEnabledId`, so a channel unlocked by PIN stays playable. For
    // example, if locked channel 7 was the last one enabled, this is false. With no selected item
    // it falls back to false.
    val needLock: Boolean = mobileEpgScreenState.value.lastSelectedEpgItem?.tvChannel?.channel
        ?.let { it.locked && PinCodeLockedUtils.lastEnabledId.collectAsState().value != mobileEpgScreenState.value.lastSelectedEpgItem?.tvChannel?.channel?.id } ?: false
    Row(
        modifier = Modifier
            .padding(start = appDimens.value16dp)
            .height(appDimens.getDpByValue(220f)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            mobileEpgScreenState.value.lastSelectedEpgItem?.let { selectedItem ->
                val updateUiCounter = remember { mutableIntStateOf(0) }
                // This may be null, and then the counter stays at 0 and the branch is never
                // rebuilt by the timer.
                val uiUpdater = LocalUiUpdater.current
                // Keyed on `Unit`, so the timer is registered once for as long as the selected
                // item stays non-null.
                LaunchedEffect(Unit) {
                    // Each timer callback writes its value into the counter, and that write drives
                    // the `key` below.
                    uiUpdater?.updateFrequencyTimer { updateUiCounter.intValue = it }
                }
                // A new counter value throws away this group and composes it again. That resets
                // every `remember` inside, restarts the `LaunchedEffect` that sends the preview
                // command, and picks a fresh locked background.
                key(updateUiCounter.intValue) {
                    // Order matters here: a channel that is both ACL-blocked and paid shows only
                    // the geo panel, and the PIN lock is checked only for available content.
                    when {
                        selectedItem.tvChannel.channel.isBlockedByAcl -> {
                            MobileEpgPreviewGeoLocked(item = selectedItem, isPortrait = isPortrait.value)
                        }

                        !isContentAvailable(selectedItem.tvChannel.channel.free, selectedItem.tvChannel.channel.purchaseInfo) -> {
                            MobileEpgPreviewPaid(item = selectedItem, isPortrait = isPortrait.value)
                        }

                        else -> {
                            if (needLock) {
                                MobileEpgPreviewLocked(onLockedClick, selectedItem)
                            } else {
                                // Keyed on the whole screen state, so any change to that state
                                // sends `PlayExternalContentCommand` again, and so does each timer
                                // rebuild.
                                LaunchedEffect(mobileEpgScreenState.value) {
                                    onAction.invoke(PlayExternalContentCommand(MobileEpgPreviewContent(selectedItem.tvChannel.channel)))
                                }
                                // `remember` has no keys, so the lambda keeps the `type` and
                                // `onAction` from when this group was composed. It still reads the
                                // current screen state at click time because
                                // `mobileEpgScreenState` is a `State` object.
                                val playLive = remember {
                                    {
                                        when (type) {
                                            SourceDataType.DVB -> {
                                                // When there is no DVB channel in the state, the
                                                // click does nothing.
                                                mobileEpgScreenState.value.dvbChannel?.let {
                                                    onAction.invoke(PlayDvbChannelCommand(it))
                                                }
                                            }

                                            SourceDataType.STREAM -> {
                                                // The stream command gets the full channel list plus
                                                // the current id, not only the selected channel.
                                                onAction.invoke(PlayStreamChannelCommand(mobileEpgScreenState.value.channelList, mobileEpgScreenState.value.currentChannelId))
                                            }

                                            else -> {
                                                //nothing
                                            }
                                        }
                                    }
                                }
                                // The fixed 392 width matches the geo, locked and paid panels, so
                                // the layout does not shift between states. `clickable` comes
                                // before `background`, so the whole box area takes the click.
                                MobilePreviewVideoBox(
                                    uiState = playerItemStateFlow,
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .width(appDimens.getDpByValue(392f))
                                        .clickable(onClick = remember { { playLive() } })
                                        .background(color = appColors.background.constantPlayer, shape = RoundedCornerShape(appDimens.value4dp))
                                )
                                Spacer(modifier = Modifier.width(appDimens.value56dp))
                                // `weight(1f)` gives the description whatever width remains after
                                // the video box and the fixed spacers.
                                MobileEpgChannelPreviewDescription(
                                    selectedItem,
                                    Modifier.weight(1f),
                                    isPortrait.value
                                )
                                // In landscape the channel logo sits between spacers of 40 and 75;
                                // portrait ends with a single 48 spacer instead. The geo and paid
                                // panels repeat the same pattern.
                                if (!isPortrait.value) {
                                    Spacer(modifier = Modifier.width(appDimens.value40dp))
                                    MobileEpgChannelPreviewLogo(selectedItem)
                                    Spacer(modifier = Modifier.width(appDimens.value75dp))
                                } else {
                                    Spacer(modifier = Modifier.width(appDimens.value48dp))
                                }
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Renders the item text shared by the live and paid previews.
 */
@Composable
fun MobileEpgChannelPreviewDescription(item: EpgItem, modifier: Modifier, isPortrait: Boolean) {
    // `Crossfade` fades between the old and new item whenever the selected EPG item changes,
    // instead of swapping the text at once.
    Crossfade(
        targetState = item,
        modifier = modifier,
        label = "",
        content = {
            MobileEpgDescription(
                it.tvChannel.name ?: "",
                it.tvChannel.date,
                it.name,
                1.0f,
                Modifier,
                10,
                if (isPortrait) it.startTimeStamp to it.endTimeStamp else null,
                true,
                null,
                if (isPortrait) it.category else null,
                false,
                false,
                true
            )
        }
    )
}

/**
 * Shows the channel logo at size 80 inside a 136 box, which reserves that much width in the row.
 */
@Composable
fun MobileEpgChannelPreviewLogo(item: EpgItem) {
    Box(modifier = Modifier.size(appDimens.getDpByValue(136f))) {
        ImageGlideComponentNoOptimizing(
            modifier = Modifier
                .size(appDimens.value80dp),
            contentScale = ContentScale.Fit,
            data = LogoUrlDto(logoUrl = GlideHelper.getUrlForSize(item.tvChannel.channel.logoUrl ?: ""))
        )
    }
}

/**
 * This needs the `RowScope` receiver so the title can use `weight(1f)`. It is called only from
 * inside the preview `Row`.
 */
@Composable
fun RowScope.MobileEpgPreviewGeoLocked(item: EpgItem, isPortrait: Boolean) {
    Box(modifier = Modifier
        .fillMaxHeight()
        .width(getAppDimens().getDpByValue(392f))
        .background(color = getAppColors().surface.dark, shape = RoundedCornerShape(getAppDimens().value4dp)),
        contentAlignment = Alignment.Center) {
        // Remembered so the same `LogoUrlDto` is reused across recompositions rather than rebuilt
        // each time.
        val geoBlockIcon = remember { LogoUrlDto(R.drawable.ic_stb_redesign_geoblock) }
        ImageGlideComponentNoOptimizing(modifier = Modifier.size(getAppDimens().value35dp), img = geoBlockIcon, contentScale = ContentScale.Inside, colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary))
    }
    Spacer(modifier = Modifier.width(getAppDimens().value56dp))
    // The translated geoblock title takes the remaining width and wraps to at most two lines.
    TextTitle1B22Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.geoblock_title), color = getAppColors().textAndIcons.primary, modifier = Modifier.weight(1f), maxLines = 2)
    if (!isPortrait) {
        Spacer(modifier = Modifier.width(getAppDimens().value40dp))
        MobileEpgChannelPreviewLogo(item)
        Spacer(modifier = Modifier.width(getAppDimens().value75dp))
    } else {
        Spacer(modifier = Modifier.width(getAppDimens().value48dp))
    }
}

/**
 * Unlike the geo and paid panels, this has no `RowScope` receiver, so its title has no weight and
 * the panel always ends with a 48 spacer, whatever the orientation.
 */
@Composable
fun MobileEpgPreviewLocked(onLockedClick: (EpgItem) -> Unit, item: EpgItem) {
    // Keyed on both the item and the callback, so a click always reports the item currently shown.
    val onClick: () -> Unit = remember(item, onLockedClick) { { onLockedClick(item) } }
    Box(modifier = Modifier
        .fillMaxHeight()
        .width(getAppDimens().getDpByValue(392f))
        .clickable(onClick = onClick)
        .background(color = getAppColors().surface.dark, shape = RoundedCornerShape(getAppDimens().value4dp)),
        contentAlignment = Alignment.Center) {
        // The background is chosen once when this panel enters composition. Each timer rebuild of
        // the parent `key` group runs the choice again.
        val lockedBackground = remember { LogoUrlDto(com.tordanor.android.base_ui.compose.common.getRandomLockedBigBg()) }
        ImageGlideComponentNoOptimizing(modifier = Modifier.fillMaxSize(), img = lockedBackground, contentScale = ContentScale.Fit)

        // `contentAlignment = Alignment.Center` on the outer box centres this 56-size lock icon
        // over the full-size background.
        Box(modifier = Modifier
            .size(getAppDimens().value56dp)) {
            val lockIcon = remember { LogoUrlDto(R.drawable.ic_redesign_lock_new) }
            ImageGlideComponentNoOptimizing(modifier = Modifier.fillMaxSize(), img = lockIcon, contentScale = ContentScale.Fit)
        }
    }

    Spacer(modifier = Modifier.width(getAppDimens().value56dp))
    TextTitle1B22Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.locked_content_pin), color = getAppColors().textAndIcons.primary, maxLines = 2)
    Spacer(modifier = Modifier.width(getAppDimens().value48dp))
}

/**
 * Takes the place of the video box with a translated paid-content label, but keeps the same
 * description and logo layout as the playable preview.
 */
@Composable
fun RowScope.MobileEpgPreviewPaid(item: EpgItem, isPortrait: Boolean) {
    Box(modifier = Modifier
        .fillMaxHeight()
        .width(getAppDimens().getDpByValue(392f))
        .background(color = getAppColors().surface.dark, shape = RoundedCornerShape(getAppDimens().value4dp)),
        contentAlignment = Alignment.Center) {
        TextBodyB1Size16(text = LocalAppLocalizator.current.translateStringRes(R.string.paid_content), color = getAppColors().textAndIcons.primary)
    }

    Spacer(modifier = Modifier.width(getAppDimens().value56dp))
    MobileEpgChannelPreviewDescription(item, Modifier.weight(1f), isPortrait)
    if (!isPortrait) {
        Spacer(modifier = Modifier.width(getAppDimens().value40dp))
        MobileEpgChannelPreviewLogo(item)
        Spacer(modifier = Modifier.width(getAppDimens().value75dp))
    } else {
        Spacer(modifier = Modifier.width(getAppDimens().value48dp))
    }
}
