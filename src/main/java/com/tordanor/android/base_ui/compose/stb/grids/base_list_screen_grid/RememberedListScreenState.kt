/*
 * Remembers one StbBaseListScreenStateListener per composition, starting its grid selection at
 * savedItemId, with an optional focus manager.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

@Composable
public fun rememberedListScreenState(
    savedItemId: Int,
    focusManager: CustomFocusManager? = null
): StbBaseListScreenStateListener {
    // Remembered without keys, so a later savedItemId is ignored.
    return remember {
        // focusManager is also captured only at the first composition.
        StbBaseListScreenStateListener(
            startGridSelectedIndex = savedItemId,
            focusManager = focusManager,
        )
    }
}
