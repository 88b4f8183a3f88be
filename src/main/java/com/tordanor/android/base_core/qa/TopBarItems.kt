/*
 * Fixed set of top bar entries, ordered as declared.
 */
package com.tordanor.android.base_core.qa

enum class TopBarItems {
    TV_CHANNELS, EVENTS, MOVIE, TV_SHOWS, FAVORITES, PURCHASED
}
