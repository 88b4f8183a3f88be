/*
 * Shows the cast device picker as a dialog. ChromeCastDeviceDialog reads the current device, the
 * device list and the player state from the CastManager's cast view model, places the dialog by
 * form factor, and passes everything to a body that lists the devices as DeviceItem rows. Picking
 * a row writes the playing item, its state handler and the chosen device into the view model. It
 * then marks both the model and the local state as connecting, selects the device's media route,
 * and shows the player's casting block before closing the dialog. With no cast view model the list
 * is empty.
 */
package com.tordanor.media_ui.cast

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

/** Where the cast device dialog sits: at the top right on tablets, along the bottom on phones. */
enum class CustomDialogPosition {
    /**
     * BOTTOM centres the content horizontally and puts it against the bottom edge.
     */
    BOTTOM,
    /**
     * TOP_RIGHT puts the content flush with the top and right edges.
     */
    TOP_RIGHT,
}

/**
 * The opt-in is needed because BasicAlertDialog is experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun ChromeCastDeviceDialog(
    pin: PlayerItemNew?,
    setShowDialog: (Boolean) -> Unit,
    showChromeCastActivity: () -> Unit,
    playerStateHandler: MobilePlayerStateHandler,
) {
    // The view model may be null; every later read uses a safe call, so a null model gives no
    // current device, no device list and no player state.
    val castViewModel = CastManager.castViewModel
    val device = castViewModel?.currentDevice
    // remember keeps only the state read at first composition; later changes in the model reach
    // castState only where they are written here, as the row click does.
    val castState = remember { mutableStateOf(castViewModel?.deviceState) }
    val devices = castViewModel?.deviceList
    val playerState = castViewModel?.playerState
    val visibilityController = LocalMobileVisibleController.current
    val context = LocalContext.current

    val modifier = if (isTablet()) {
        Modifier.customDialogPosition(CustomDialogPosition.TOP_RIGHT)
    } else {
        Modifier.customDialogPosition(CustomDialogPosition.BOTTOM)
    }
    // Turning off the platform default width lets fillMaxWidth on phones span the whole window
    // instead of a fixed dialog width.
    val dialogProperties = DialogProperties(usePlatformDefaultWidth = false)
    BasicAlertDialog(
        onDismissRequest = {
            setShowDialog(false)
        },
        modifier = if (!isTablet()) {
            modifier.fillMaxWidth()
        } else {
            modifier
        },
        properties = dialogProperties,
    ) {
        AccountInformationForChromeCast(
            castViewModel = castViewModel,
            setShowDialog = setShowDialog,
            deviceState = castState,
            device = device,
            playerState = playerState,
            deviceList = devices,
            context = context,
            item = pin,
            playerStateHandler = playerStateHandler,
            visibilityController = visibilityController,
            showChromeCastActivity = showChromeCastActivity,
        )
    }
}

// Places the dialog content at the requested corner or edge of the available space
private fun Modifier.customDialogPosition(pos: CustomDialogPosition): Modifier =
    layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        // The layout claims the full maximum size and places the content, at its measured size,
        // inside it. For example, with max 1080 by 2000 and content 600 by 400, BOTTOM places it
        // at x (1080-600)/2 = 240 and y 2000-400 = 1600, while TOP_RIGHT places it at x 480 and y
        // 0.
        layout(constraints.maxWidth, constraints.maxHeight) {
            val x = if (pos == CustomDialogPosition.TOP_RIGHT) {
                constraints.maxWidth - placeable.width
            } else {
                (constraints.maxWidth - placeable.width) / 2
            }
            val y = if (pos == CustomDialogPosition.BOTTOM) {
                constraints.maxHeight - placeable.height
            } else {
                0
            }
            placeable.place(x, y)
        }
    }

/**
 * Draws one device row. The whole row takes the click, and with no onClick a click does nothing.
 */
@Composable
public fun DeviceItem(
    onClick: (() -> Unit)? = null,
    device: ChromeCastDevice,
    icon: @Composable () -> Unit,
    selected: Boolean = false,
) {
    ListItem(
        headlineContent = {
            Text(
                text = device.name ?: "",
                color = Color.White,
            )
        },
        modifier = Modifier
            .clickable(onClick = { onClick?.invoke() }) // Full row clickable
            .semantics {
                // A device with a null name shows empty text and gets an empty content
                // description.
                contentDescription = device.name ?: ""
            },
        leadingContent = { icon() },
        trailingContent = {
            RadioButton(
                selected = selected,
                onClick = null,
            )
        },
        colors = ListItemDefaults.colors(
            containerColor = getAppColors().surface.dark,
        ),
    )
}

/**
 * The cast dialog's body: the cast devices found so far, the current one checked. Picking one hands
 * the playing item and its handler to the cast model and selects the device's route; once the
 * cast session connects, the model loads the item on it (CastEventListener). The player shows its
 * casting block meanwhile.
 */
@Composable
private fun AccountInformationForChromeCast(
    castViewModel: CastViewModel?,
    setShowDialog: (Boolean) -> Unit,
    deviceState: MutableState<CastDeviceState?>,
    device: ChromeCastDevice?,
    playerState: PlayerState?,
    deviceList: SnapshotStateList<ChromeCastDevice>?,
    context: Context,
    item: PlayerItemNew?,
    playerStateHandler: MobilePlayerStateHandler,
    visibilityController: MobilePlayerVisibilityController,
    showChromeCastActivity: () -> Unit,
) {
    Column(modifier = Modifier.background(getAppColors().surface.dark).padding(16.dp)) {
        Text(
            text = stringResource(id = R.string.ott_cast_message_dialog_title),
            color = Color.White,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().padding(8.dp),
        )
        LazyColumn {
            // toList copies the devices present now; reading the snapshot list during composition
            // makes the list recompose when devices are added or removed.
            items(deviceList?.toList() ?: emptyList()) { castDevice ->
                DeviceItem(
                    onClick = {
                        if (castViewModel != null) {
                            // The item, handler and device are written into the model before
                            // selectRoute, so the model already holds them when the route is
                            // selected.
                            castViewModel.playerItem = item
                            castViewModel.playerStateHandler = playerStateHandler
                            castViewModel.currentDevice = castDevice
                            castViewModel.deviceState = CastDeviceState.CONNECTING
                            // The local state is set as well, because castState took only its
                            // initial value from the model.
                            deviceState.value = CastDeviceState.CONNECTING
                            castViewModel.mediaRouter.selectRoute(castDevice.route)
                            // The casting block is shown over the player and is given the
                            // visibility state in effect just before it.
                            visibilityController.updateState(VisibilityState.ChromecastBlockView(true, visibilityController.visibilityState.value))
                        }
                        setShowDialog(false)
                    },
                    device = castDevice,
                    icon = { Icon(painter = painterResource(R.drawable.ic_redesign_cast_connected), contentDescription = null, tint = Color.White, modifier = Modifier.size(24.dp)) },
                    selected = castDevice == device,
                )
            }
        }
    }
}
