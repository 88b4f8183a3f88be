/*
 * Builds the set-top-box popups in Compose: an empty placeholder surface and two Yes/Cancel
 * confirmation dialogs. Each confirmation shows a centred title over a row of two gradient buttons
 * on a rounded dark panel. Colours come from getAppColors, sizes from getAppDimens and default
 * texts from LocalAppLocalizator. A back press and the Cancel button both end in the same cancel
 * callback, so callers handle a single cancel path. The dialogs keep no visibility state, so a
 * dialog stays on screen until the caller stops composing it, usually inside its own callbacks.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Border
import androidx.tv.material3.Surface
import androidx.tv.material3.SurfaceDefaults
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.CustomGradientButton
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_2Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Draws a surface with a transparent container, no border, no content and no focus, so nothing
 * shows on screen and key focus is not taken from other views.
 */
@Composable
fun StbDefaultDialog() {
    Surface(
        modifier = Modifier.focusable(false),
        colors = SurfaceDefaults.colors(containerColor = Color.Transparent),
        border = Border.None,
        content = {}
    )
}

/**
 * Confirms leaving the screen, with a title from the caller. The button labels default to the
 * translated yes and cancel strings, read when the popup is composed, so callers can pass only the
 * title and the two callbacks.
 */
@Composable
fun StbExitPopup(
    clickYes: () -> Unit,
    clickCancel: () -> Unit,
    title: String,
    yesText: String = LocalAppLocalizator.current.engine.translateById(R.string.yes),
    cancelText: String = LocalAppLocalizator.current.engine.translateById(R.string.cancel)
) {
    // With back-press dismissal on, Back goes through onDismissRequest to clickCancel, the same
    // path as the Cancel button. Turning off the platform default width lets the panel size to its
    // content instead of the system dialog width.
    Dialog(
        onDismissRequest = {
            clickCancel()
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // The background comes before padding in the modifier chain, so the rounded dark fill also
        // covers the 88dp inner margin. Swapping the two would leave the padding outside the
        // panel.
        Column(
            modifier = Modifier
                .background(
                    color = getAppColors().surface.dark1,
                    shape = RoundedCornerShape(getAppDimens().value12dp)
                )
                .padding(getAppDimens().value88dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            StbTextTitle0_2Bold(
                text = title,
                color = getAppColors().textAndIcons.primary,
                align = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(getAppDimens().value40dp))
            // The button row needs 292 + 40 + 292 = 624dp, so the panel is at least 624 + 2 × 88 =
            // 800dp wide unless the title is wider.
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center
            ) {
                // Only this button passes isFocusedByDefault = true. The Cancel button passes false.
                CustomGradientButton(
                    height = getAppDimens().value72dp,
                    modifier = Modifier
                        .width(getAppDimens().value292dp)
                        .semantics { testTag = "stb_dialog_exit_yes" },
                    isFocusedByDefault = true,
                    text = yesText,
                    buttonClick = { clickYes() }
                )
                Spacer(modifier = Modifier.width(getAppDimens().value40dp))
                CustomGradientButton(
                    height = getAppDimens().value72dp,
                    modifier = Modifier
                        .width(getAppDimens().value292dp)
                        .semantics { testTag = "stb_dialog_exit_cancel" },
                    isFocusedByDefault = false,
                    text = cancelText,
                    buttonClick = { clickCancel() }
                )
            }
        }
    }
}

/**
 * Works like StbExitPopup, except the title and labels are always the translated catch-up strings
 * and confirming returns the given channel item. The caller cannot override the texts.
 */
@Composable
fun StbPlayCatchupPopup(clickYes: (item: ChannelItem) -> Unit, clickCancel: () -> Unit, channelItem: ChannelItem) {
    Dialog(
        onDismissRequest = {
            clickCancel()
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // focusGroup marks the panel as one focus group, so directional focus moves among its
        // buttons as a unit. It comes before padding, the same as in the exit popup's background
        // order.
        Column(
            modifier = Modifier
                .background(
                    color = getAppColors().surface.dark1,
                    shape = RoundedCornerShape(getAppDimens().value12dp)
                )
                .focusGroup()
                .padding(getAppDimens().value88dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            StbTextTitle0_2Bold(
                text = LocalAppLocalizator.current.engine.translateById(R.string.play_catchup_confirmation),
                color = getAppColors().textAndIcons.primary,
                align = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(getAppDimens().value40dp))
            // A second focus group on the row keeps left and right moves between Yes and Cancel
            // within the row.
            Row(
                modifier = Modifier.focusGroup(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center
            ) {
                // Only Yes passes isFocusedByDefault = true. Its click sends back the same channelItem
                // this popup was given.
                CustomGradientButton(
                    height = getAppDimens().value72dp,
                    modifier = Modifier
                        .width(getAppDimens().value292dp)
                        .semantics { testTag = "stb_dialog_catchup_yes" },
                    isFocusedByDefault = true,
                    text = LocalAppLocalizator.current.engine.translateById(R.string.yes),
                    buttonClick = { clickYes(channelItem) }
                )
                Spacer(modifier = Modifier.width(getAppDimens().value40dp))
                // Cancel drops the channel item and only signals the cancel, the same as a
                // back-press dismissal.
                CustomGradientButton(
                    height = getAppDimens().value72dp,
                    modifier = Modifier
                        .width(getAppDimens().value292dp)
                        .semantics { testTag = "stb_dialog_catchup_cancel" },
                    isFocusedByDefault = false,
                    text = LocalAppLocalizator.current.engine.translateById(R.string.cancel),
                    buttonClick = { clickCancel() }
                )
            }
        }
    }
}
