/*
 * Copies the header-needed flag into its Compose state, so readers of that state see the new
 * value.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.runtime.MutableState

internal fun stbBasicVerticalGridCardStateUpdate(isNeedHeader: Boolean, isNeedHeaderState: MutableState<Boolean>) {
        isNeedHeaderState.value = isNeedHeader
    }
