/*
 * Copies a derived show-header flag into the listener's state and keeps the stored height, so
 * position and visibility change together as one value.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.compose.runtime.State

val StbListScreenHeaderPositionListenerContentListModLambda =
    be@{ listener: StbListScreenHeaderPositionListener, derivedIsNeedShowHeader: State<Boolean> ->
        if (derivedIsNeedShowHeader.value) {
            listener._state.value = PositionValues(listener.state.value.height, true)
        } else {
            listener._state.value = PositionValues(listener.state.value.height, false)
        }
    }
