/*
 * Gives observers the listener's read-only position state.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

val StbListScreenHeaderPositionListenerLambda =
    be@{ listener: StbListScreenHeaderPositionListener ->
        listener.state
    }
