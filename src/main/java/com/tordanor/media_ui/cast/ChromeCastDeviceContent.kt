/*
 * Renders the body of a cast-device dialog as a composable object. It shows a centered title with
 * a close icon, then a section picked by the current CastDeviceState, then a button that asks the
 * cast view model to start route discovery. In INIT it shows the current device with playback
 * progress read from the view model. In CONNECTED it shows the current device marked as selected.
 * In DISCOVERING it lists the found devices, or a spinner while the list is null or empty, and
 * picking a device selects its route and may hand playback over to the cast device.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B18Bold
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController

class ChromeCastDeviceContent(
    private val setShowDialog: (Boolean) -> Unit,
    private val deviceState: MutableState<CastDeviceState?>,
    private val currentDevice: Device?,
    private val castViewModel: CastViewModel?,
    private val playerState: PlayerState,
    private val deviceList: SnapshotStateList<Device>?,
    private val value: PlayerItemNew,
    private val playerStateHandler: MobilePlayerStateHandler,
    private val visibilityController: MobilePlayerVisibilityController,
    private val showChromeCastActivity: () -> Unit
) : @Composable () -> Unit {
    /**
     * Composable body run by the host of this lambda. The header and the discovery button are
     * drawn in every state, and only the middle section depends on deviceState.
     */
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The Box layers the icon over the title, so the title stays centered across the full
            // width while the icon sits at the end edge.
            Box(Modifier.fillMaxWidth()) {
                TextLabel1B18Bold(
                    modifier = Modifier.align(Alignment.Center),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.cast_to),
                    color = getAppColors().textAndIcons.primary,
                    textAlign = TextAlign.Center
                )

                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_redesign_close),
                    contentDescription = "",
                    modifier = Modifier
                        .width(15.dp)
                        .height(15.dp)
                        .clickable {
                            // Closing only reports false to the host. No cast or playback state is
                            // changed from this icon.
                            setShowDialog(false)
                        }.align(Alignment.CenterEnd),
                    tint = getAppColors().textAndIcons.primary
                )
            }

            // This log runs on every recomposition of this body, not only when the state changes.
            SPlog.d("CHANGE_STATE", "${deviceState.value}")
            // Reading deviceState.value during composition subscribes this body to it. A null
            // value or any state not matched below falls to else, leaving only the header and the
            // button.
            when (deviceState.value) {
                CastDeviceState.INIT -> {
                    // weight(1f) gives this section the height left over by its siblings when the
                    // outer column's height is bounded.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(vertical = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        currentDevice?.let { device ->
                            DeviceItem(device = device, content = PlayingDeviceContent(device))
                        }
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Both values are read through intValue inside composition, so the labels
                        // update as the view model changes them. A null view model gives empty
                        // labels.
                        val currentTime = castViewModel?.currentTime
                        val duration = castViewModel?.duration

                        // Until the player is READY, both time labels are drawn at half opacity
                        // and a spinner fills the space between them.
                        val playerReady = playerState == PlayerState.READY
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                modifier = if (playerReady) Modifier else Modifier.alpha(0.5f),
                                text = currentTime?.intValue?.toFormattedTime().orEmpty(),
                                color = getAppColors().textAndIcons.primary,
                                style = MaterialTheme.typography.bodySmall
                            )

                            // When ready, no weighted Box is added, so the duration text sits 4dp
                            // after the current time instead of at the row's far end.
                            if (playerReady.not())
                                Box(
                                    modifier = Modifier.weight(1f),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(
                                        color = getAppColors().accent.tertiary.startColor
                                    )
                                }

                            Text(
                                modifier = if (playerReady) Modifier else Modifier.alpha(0.5f),
                                text = duration?.intValue?.toFormattedTime().orEmpty(),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }

                // Shows only the current device with isSelected = true, inside a scrollable
                // column. A null currentDevice leaves the section empty.
                CastDeviceState.CONNECTED -> {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(vertical = 16.dp)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        currentDevice?.let { device ->
                            DeviceItem(
                                device = device,
                                content = SelectedDeviceContent(device),
                                isSelected = true
                            )
                        }
                    }
                }

                CastDeviceState.DISCOVERING -> {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(vertical = 16.dp)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Wrapping isNullOrEmpty in not() hides its null check from the compiler,
                        // so the loop below still needs a safe call.
                        if (deviceList.isNullOrEmpty().not()) {
                            deviceList?.forEach { device ->
                                DeviceItem(
                                    onClick = {
                                        castViewModel?.selectRoute(
                                            device.routeInfo
                                        )
                                        if (value.url.isNullOrEmpty().not() && value.castUrl.isNullOrEmpty()) {
                                            // Playback moves to the cast device only when the item
                                            // has a non-empty url and no castUrl. For example, url
                                            // set and castUrl null starts media from url. With
                                            // castUrl set, only the route is selected and the
                                            // dialog closes.
                                            castViewModel?.startMedia(
                                                value.url
                                            )
                                            // Local playback is paused before remote content is
                                            // requested and the cast screen is shown, so the two
                                            // players do not run at once.
                                            playerStateHandler.userPause()
                                            visibilityController.requestRemoteContent()
                                            showChromeCastActivity()
                                        }
                                        setShowDialog(false)
                                    },
                                    device = device,
                                    content = DeviceItemContent(device)
                                )
                            }
                        } else {
                            // The spinner shows for as long as the list stays null or empty.
                            // Nothing here tells a search still running apart from one that found
                            // no devices.
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator(
                                    color = getAppColors().accent.tertiary.startColor
                                )
                            }
                        }
                    }
                }

                else -> {}
            }

            // Drawn in every state at 88% width. Both gradient stops are the same color, so the
            // brush paints one flat color. With a null view model the tap does nothing.
            BaseMobileButton(
                modifier = Modifier
                    .fillMaxWidth(0.88f)
                    .align(Alignment.CenterHorizontally)
                    .height(48.dp),
                text = LocalAppLocalizator.current.translateStringRes(R.string.search_for_other_devices),
                activeBrush = Brush.horizontalGradient(
                    listOf(
                        getAppColors().surface.opacityLight10,
                        getAppColors().surface.opacityLight10
                    )
                ),
                leadingIcon = R.drawable.ic_redesign_refresh,
                onClick = {
                    castViewModel?.startRouteDiscovery()
                }
            )

        }
    }
}

// Formats a time in milliseconds as hh:mm:ss
private fun Int.toFormattedTime(): String {
    // Integer division drops leftover milliseconds. For example, 3,725,000 gives 3725 seconds,
    // then 1 hour, 2 minutes and 5 seconds, which formats as "01:02:05".
    val totalSeconds = this / 1000
    // The % 24 wraps hours past a day. For example, 90,000,000 ms is 25 hours and formats as
    // "01:00:00".
    val hours = totalSeconds / 3600 % 24
    val minutes = totalSeconds / 60 % 60
    val seconds = totalSeconds % 60
    return "%02d:%02d:%02d".format(hours, minutes, seconds)
}
