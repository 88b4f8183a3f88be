// Stand-in for androidx.tv.foundation's TvLazyGridState (androidx.tv is not served here): the served Compose
// foundation's LazyGridState, which the app's grids take.
package androidx.tv.foundation.lazy.grid

import androidx.compose.foundation.lazy.grid.LazyGridState

typealias TvLazyGridState = LazyGridState
