/*
 * Draws a four-slot PIN entry row for a locked profile and shows a locked-profile flow in a
 * full-screen dialog. StbLockedPinValueComponent fills each slot from the entered string. Each
 * slot has an underline whose color shows whether the PIN was rejected, the slot is filled or it
 * is empty. A red caption below the row is visible only when lockedPinUsed is set.
 * StbLockedProfileScreen places StbLockedComponent inside a BasicAlertDialog, passes its callbacks
 * through and calls onCancel when the dialog is dismissed.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.window.DialogProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

@Composable
fun StbLockedPinValueComponent(string: String, lockedPinUsed: Boolean, error: String?) {

    // A non-null error is shown as given. Only a null error falls back to the localized
    // pin_locked_error text.
    val localizedError = when {
        error != null -> error
        else -> LocalAppLocalizator.current.engine.translateById(R.string.pin_locked_error)
    }

    Box(
        modifier = Modifier
            .padding(bottom = getAppDimens().value72dp),
    ) {
        (Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(bottom = getAppDimens().value35dp),
        ) {
            // Because position goes up by one in each repeat pass, it equals the slot index 0 to
            // 3. For example, with string "12", slot 0 shows the mask, slot 1 shows "2", and slots
            // 2 and 3 stay blank.
            var position = 0
            // The row always has exactly four slots, so any characters past the fourth are never
            // drawn.
            repeat(times = 4) {
                Box(
                    modifier = Modifier
                        .padding(start = getAppDimens().value8dp, end = getAppDimens().value8dp)
                        .size(
                            width = getAppDimens().value70dp,
                            height = getAppDimens().value62dp
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // A slot gets text only if the string reaches it. This check also keeps
                    // string[position] within bounds.
                    if (position < string.length) {
                        // Every entered digit but the last one is masked
                        val value = if (position < string.length - 1) "\u2217" else string[position].toString()
                        StbTextTitle0_2Bold(value, color = getAppColors().textAndIcons.primary)
                    }
                    Box(
                        modifier = Modifier
                            .height(getAppDimens().value3dp)
                            .fillMaxWidth()
                            .background(
                                shape = RectangleShape,
                                color = if (lockedPinUsed) {
                                    // When lockedPinUsed is true, every underline turns red,
                                    // whatever has been entered.
                                    getAppColors().additional.red3
                                } else if (position < string.length) {
                                    // A filled slot gets the primary color and an empty slot gets
                                    // the secondary color.
                                    getAppColors().textAndIcons.primary
                                } else {
                                    getAppColors().textAndIcons.secondary
                                }
                            )
                            .align(Alignment.BottomCenter)
                    )
                    position++
                }
            }
        })
        StbTextCaption1Bold(
            localizedError,
            color = getAppColors().additional.red3,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .graphicsLayer {
                    // The caption is hidden through alpha instead of being left out. It stays
                    // composed and keeps its space, so the row does not shift when the error
                    // appears.
                    alpha = if (lockedPinUsed) 1f else 0f
                },
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StbLockedProfileScreen(
    onCancel: () -> Unit,
    onSuccessLockedAction: () -> Unit,
    setSpamTimeAction: (Long) -> Unit,
) {
    // Turning off usePlatformDefaultWidth lets fillMaxSize cover the whole screen rather than the
    // narrower default dialog width.
    BasicAlertDialog(
        onDismissRequest = onCancel,
        modifier = Modifier.fillMaxSize(),
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
        content = {
            StbLockedComponent(
                onSuccessLockedAction = onSuccessLockedAction,
                setSpamTimeAction = setSpamTimeAction,
            )
        },
    )
}
