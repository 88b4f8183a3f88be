package com.tordanor.android.base_ui.bundles.stb

import androidx.compose.runtime.Composable
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.bundles.BundleAction

/**
 * Returns a key handler whose result tells the caller whether the event was consumed.
 */
@Composable
fun ExternalKeyEventHandler(
    onAction: (BundleAction) -> Unit,
) = { event: KeyEvent ->
    when (event.key) {
        Key.Back -> {
            // Back is consumed on both key down and key up, but acted on only once
            if (event.type == KeyEventType.KeyDown) onAction.invoke(BundleAction.BackAction)
            true
        }
        else -> {
            false
        }
    }
}
