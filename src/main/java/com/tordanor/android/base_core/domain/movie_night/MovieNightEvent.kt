/*
 * Defines movie-night events, each reporting the MOVIE_NIGHT navigation item through one shared
 * navItem getter.
 */
package com.tordanor.android.base_core.domain.movie_night

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems

sealed class MovieNightEvent : Event {
    override val navItem: NavigationItems get() = NavigationItems.MOVIE_NIGHT

    data object Start : MovieNightEvent()
    data object ModelUpdated : MovieNightEvent()
}
