/*
 * Builds the cast picker dialog plus a few small shared composables. The dialog reads all cast
 * state from CastManager.castViewModel on each composition. With no current device it lists the
 * discovered devices; picking one stores it and asks the view model to connect. With a current
 * device it shows a status panel and two action rows: one opens the cast player screen, the other
 * stops local playback and tears the session down. CustomProductSans is the text helper used
 * throughout, taking sizes in dp; DeviceItem renders every row.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.HighlightOff
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.DeepLinkProvider
import com.tordanor.android.base_ui.compose.common.ProductSans
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.dpToSp
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

/**
 * Closing always goes through setShowDialog(false), from a dismiss request or a row action.
 * showChromeCastActivity is called only by the first action row and leaves the dialog open.
 * playerStateHandler is used only when disconnecting.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChromeCastDeviceDialog(
    pin: PlayerItemNew?,
    setShowDialog: (Boolean) -> Unit,
    showChromeCastActivity: () -> Unit,
    playerStateHandler: MobilePlayerStateHandler,
) {
    // castViewModel may be null; then every value below is null too, currentDevice is null, and
    // the device-list branch shows an empty list, so the dialog holds only its title.
    val castViewModel = CastManager.castViewModel
    val currentDevice: Device? = castViewModel?.currentDevice
    // Read on every composition, so the label follows the current castViewModel.deviceState.
    val deviceState: DeviceState? = castViewModel?.deviceState

    val deviceList = castViewModel?.deviceList
    val playerState = castViewModel?.playerState

    val mobilePlayerVisibilityController = LocalMobileVisibleController.current
    // Tablets anchor the dialog top-right at its own width; other devices anchor it at the bottom
    // and stretch it to full width.
    val dialogProperties =
        if (isTablet()) Modifier.customDialogModifier(pos = CustomDialogPosition.TOP_RIGHT) else
            Modifier.customDialogModifier(pos = CustomDialogPosition.BOTTOM)
    // usePlatformDefaultWidth is false so the modifier above, not the platform default, decides
    // the width. The card's end padding is 46dp only when playerState.vertical is true and 6dp
    // otherwise, including when playerState is null.
    BasicAlertDialog(
        onDismissRequest = { setShowDialog.invoke(false) },
        modifier = if (!isTablet()) dialogProperties.fillMaxWidth(1f) else dialogProperties,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        ),
        content = {
            Card(
                modifier = Modifier
                    .padding(
                        top = 8.dp,
                        bottom = 0.dp, start = 0.dp, end = 0.dp
                    )
                    .wrapContentHeight()
                    .wrapContentWidth()
                    .clip(getPlayerDimens().rounderCornerL)
                    .padding(
                        end = if (playerState?.vertical == true) 46.dp else 6.dp
                    ),
            ) {
                val background = Color(0xFF262626)
                Box(
                    modifier = Modifier
                        .background(background)
                        .padding(16.dp),
                ) {
                    LazyColumn(
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        contentPadding = PaddingValues(16.dp)
                    ) {
                        // minLines and maxLines are both 2, so the title always takes exactly two
                        // lines and the list below starts at the same height whatever the string
                        // length.
                        item {
                            CustomProductSans(
                                text = stringResource(id = R.string.ott_cast_message_dialog_title),
                                maxLines = 2,
                                fontSize = 18.dp,
                                modifier = Modifier.padding(4.dp),
                                minLines = 2,
                                weight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                                color = getAppColors().text.light,
                            )
                            Spacer(modifier = Modifier.height(10.dp))
                        }
                        // The branch is picked on each composition, so setting or clearing
                        // currentDevice switches the dialog between device picking and session
                        // control.
                        if (currentDevice == null) {
                            // On click the dialog closes first, then the device is stored in
                            // currentDevice right before connectToDevice, which takes no argument.
                            // The icon lambda ignores the device, so every row shows the same
                            // drawable, and enabled is left false, so no row gets a check mark.
                            items(deviceList ?: mutableStateListOf()) { item ->
                                DeviceItem(
                                    onClick = {
                                        setShowDialog.invoke(false)
                                        castViewModel?.currentDevice = item
                                        castViewModel?.connectToDevice()

                                    },
                                    device = item,
                                    icon = { painterResource(id = R.drawable.pure_cast) }
                                )
                            }
                        } else {
                            item {
                                // A device without a name still occupies this list slot but draws
                                // nothing.
                                currentDevice.deviceName?.let { name ->
                                    CustomProductSans(
                                        text = name,
                                        color = getAppColors().text.light,
                                        fontSize = 16.dp,
                                        weight = FontWeight.Bold
                                    )
                                }
                            }
                            item {
                                Spacer(modifier = Modifier.height(24.dp))
                            }
                            item {
                                // The label follows deviceState: CASTING gives "Connected",
                                // DISCONNECTING gives "Disconnecting...", CONNECTING gives
                                // "Connecting...". Any other state, or null when there is no view
                                // model, falls through to "Cast Media to device".
                                val state = if (deviceState == DeviceState.CASTING) "Connected" else
                                    if (deviceState == DeviceState.DISCONNECTING)
                                        "Disconnecting..." else
                                        if (deviceState == DeviceState.CONNECTING)
                                            "Connecting..." else
                                            "Cast Media to device"
                                CustomProductSans(
                                    text = state,
                                    color = getAppColors().text.light,
                                    fontSize = 16.dp,
                                    weight = FontWeight.Medium
                                )
                            }
                            item {
                                Spacer(modifier = Modifier.height(24.dp))
                            }
                            item {
                                CustomProductSans(
                                    text = "Playing in $currentDevice",
                                    color = getAppColors().text.light,
                                    fontSize = 16.dp,
                                    weight = FontWeight.Medium
                                )
                            }
                            item {
                                Spacer(modifier = Modifier.height(24.dp))
                            }
                            item {
                                // The title shown is the space field of the first entry in
                                // pin.titles; it becomes an empty string when pin, titles or that
                                // field is null. minLines = 3 keeps three lines reserved even for
                                // short or empty titles.
                                val title = pin?.titles?.get(0)
                                val padding =
                                    if (mobilePlayerVisibilityController.isProjectedState()) {
                                        0.dp
                                    } else {
                                        12.dp
                                    }
                                CustomProductSans(
                                    text = title?.space ?: "",
                                    color = getAppColors().text.light,
                                    fontSize = 14.dp,
                                    minLines = 3,
                                    modifier = Modifier.padding(start = padding, end = padding),
                                    textAlign = TextAlign.Center,
                                    weight = FontWeight.Medium
                                )
                            }
                            item {
                                Spacer(modifier = Modifier.height(24.dp))
                            }
                            // There are exactly two fixed action rows: index 0 opens the cast
                            // player screen and index 1 disconnects. The else arms below are there
                            // only because each when is used as an expression; with a count of 2
                            // they are never reached.
                            items(2) {
                                DeviceItem(
                                    onClick = {
                                        when (it) {
                                            0 -> {
                                                showChromeCastActivity.invoke()
                                            }

                                            1 -> {
                                                // Order matters here: the dialog closes, local
                                                // playback stops with the projected flag, and
                                                // currentDevice is cleared, so the next time the
                                                // dialog opens it shows the device list. Only then
                                                // are the session stopped and the device
                                                // disconnected.
                                                setShowDialog.invoke(false)
                                                playerStateHandler.stop(mobilePlayerVisibilityController.isProjectedState())
                                                castViewModel?.currentDevice = null
                                                castViewModel?.stopSession()
                                                castViewModel?.disconnect()
                                            }
                                        }
                                    },
                                    icon = {
                                        when (it) {
                                            0 -> {
                                                // The first row's icon reflects the projected state:
                                                // FullscreenExit while projected, Fullscreen
                                                // otherwise.
                                                val condition = mobilePlayerVisibilityController.isProjectedState()
                                                if (condition) {
                                                    rememberVectorPainter(image = Icons.Default.FullscreenExit)
                                                } else {
                                                    rememberVectorPainter(image = Icons.Default.Fullscreen)
                                                }
                                            }
                                            1 -> {
                                                rememberVectorPainter(Icons.Default.HighlightOff)
                                            }
                                            else -> {
                                                rememberVectorPainter(image = Icons.Default.Fullscreen)
                                            }
                                        }
                                    },
                                    device = when (it) {
                                        0 -> {
                                            // These Device values only feed DeviceItem its label;
                                            // they are never stored in castViewModel or connected
                                            // to.
                                            Device(
                                                "chrome_cast",
                                                "Chrome Cast Player", "",
                                                id = "chromecast"
                                            )
                                        }
                                        1 -> {
                                            Device(
                                                id = "disconnect_cast",
                                                deviceName = "Disconnect",
                                                deviceAddress = ""
                                            )
                                        }
                                        else -> {
                                            Device("", "")
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Sizes come in as Dp and are turned into sp through the current LocalDensity, for both the font
 * size and the line height. For example, fontSize = 16.dp gives a line height of 16 × 0.6 = 9.6dp
 * before conversion. The default maxLines of 1000 leaves the line count effectively unlimited, so
 * overflow only matters when a caller passes a smaller maxLines.
 */
@Composable
fun CustomProductSans(
    text: String,
    color: Color,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    minLines: Int = 1,
    fontSize: Dp,
    weight: FontWeight
) {
    Text(
        text = text,
        color = color,
        maxLines = maxLines,
        minLines = minLines,
        overflow = overflow,
        modifier = modifier,
        style = TextStyle(
            fontSize = fontSize.dpToSp(LocalDensity.current),
            fontFamily = ProductSans,
            fontWeight = weight,
            // Line height is 60% of the font size
            lineHeight = (fontSize.times(0.6f)).dpToSp(LocalDensity.current)
        ),
        textAlign = textAlign
    )
}

/**
 * Renders one tappable row: the name is the headline, the icon leads and a check mark trails when
 * enabled is true. A null onClick still makes the row clickable, but tapping it does nothing. icon
 * is a composable lambda invoked inside leadingContent, so callers can build remembered painters
 * such as rememberVectorPainter there.
 */
@Composable
fun DeviceItem(
    onClick: (() -> Unit)? = null,
    device: Device,
    icon: @Composable () -> Painter,
    enabled: Boolean = false
) {
    // remember is keyed on onClick, so the wrapper is rebuilt whenever a new lambda instance
    // arrives; the callers in this file pass fresh lambdas on each composition.
    val clickAction: () -> Unit = remember(onClick) {
        {
            onClick?.invoke()
        }
    }

    ListItem(
        modifier = Modifier.clickable(
            onClick = clickAction,
        ),
        headlineContent = {
            CustomProductSans(
                text = device.deviceName ?: "unknown device",
                color = getAppColors().text.light,
                fontSize = 16.dp,
                minLines = 1,
                weight = FontWeight.Medium
            )
        },
        trailingContent = {
            if (enabled)
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = "Icon",
                    tint = Color.White,
                    modifier = Modifier.padding(4.dp)
                )
        },
        leadingContent = {
            Icon(
                painter = icon.invoke(),
                contentDescription = "Icon",
                tint = Color.White,
                modifier = Modifier.padding(4.dp)
            )
        },
        shadowElevation = ListItemDefaults.Elevation,
        colors = ListItemDefaults.colors(
            containerColor = getAppColors().surface.dark
        )
    )
}

/**
 * Draws the top bar logo only when all three hold: the controller's state has a non-null logoUrl,
 * showLogo is false, and visible is true. Otherwise it emits nothing. The URL is logged each time
 * the logo is composed.
 */
@Composable
fun GridLogoItem(showLogo: Boolean, visible: Boolean) {
    val topBarController: TopAppBarController = LocalTopBarController.current
    val topBarState = topBarController.topBarState

    if (topBarState.value.logoUrl != null && !showLogo && visible) {
        SPlog.d("!!!!Logo", "${topBarState.value.logoUrl}")

        // topBarState.value is read again here rather than reused from the check above.
        val logoDto = topBarState.value.logoUrl?.let {
            LogoUrlDto(it)
        } ?: LogoUrlDto("")

        DeepLinkProvider.CustomTopBarComponentLogo(
            modifier = Modifier
                .padding(
                    start = getAppDimens().value16dp,
                    top = getAppDimens().value8dp,
                )
                .height(getAppDimens().value32dp),
            logoDto = logoDto
        )
    }
}

/**
 * Fills the parent and centres two layers: TwilightCircle drawn at size, with the lock image drawn
 * on top at width by height, since a Box draws later children above earlier ones. All three
 * defaults come from getAppDimens: 80dp for the circle and 30 by 44dp for the lock.
 */
@Composable
fun LockedCircle(
    size: Dp = getAppDimens().value80dp,
    width: Dp = getAppDimens().value30dp,
    height: Dp = getAppDimens().value44dp,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        TwilightCircle(size)

        Image(painter = painterResource(id = R.drawable.lock_with_gradient),
            contentDescription = "Locked content",
            modifier = Modifier
                .size(width, height)
        )
    }
}
