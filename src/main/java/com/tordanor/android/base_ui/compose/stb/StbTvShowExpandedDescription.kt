/*
 * Shows the full on-demand description and closes it when Back is released. The arguments are
 * forwarded in a different order, with description, then directors, then stars.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_ui.compose.stb.StbOnDemandFullDescription

@Composable
fun StbTvShowExpandedDescription(
    name: String,
    label: String,
    stars: String,
    directors: String,
    description: String,
    onCloseExpandedDescription: () -> Unit,
    modifier: Modifier,
) {
    // Remembered without keys, so the first onCloseExpandedDescription is the one called, even if
    // the caller later passes another.
    val onKeyEvent = remember {
        { event: KeyEvent ->
            if (event.type == KeyEventType.KeyUp && event.key == Key.Back) {
                onCloseExpandedDescription()
                // Only the Back key-up is consumed; Back key-down and every other key return false
                // and keep propagating.
                true
            } else {
                false
            }
        }
    }
    StbOnDemandFullDescription(
        Modifier.onKeyEvent(onKeyEvent).then(modifier),
        name,
        label,
        description,
        directors,
        stars,
    )
}
