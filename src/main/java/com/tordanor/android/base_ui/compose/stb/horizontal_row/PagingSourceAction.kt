/*
 * Maps an item index to a paging action. Most classId values ask the PagingSource to load the page
 * holding that index and return Unit. The remaining values build a placeholder entity whose id is
 * the index, typed after the source's item class.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.PagingSource

private class PagingSourceAction(
    private val source: PagingSource?,
    private val classId: Int,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return when (classId) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13 -> {
                source!!.loadPageIfNeed(index)
                Unit
            }
            // Only classId 10 tolerates a null source and then does nothing; the other loading ids
            // require a non-null source.
            10 -> {
                source?.loadPageIfNeed(index)
                Unit
            }
            else -> {
                // Placeholder item of the source's item type
                val type = source!!.retrieveClass()
                // Any class other than Movie, TvShow or LiveEvent falls back to a Movie
                // placeholder, so index 5 gives Movie(id = 5) with an empty name.
                when (type) {
                    Movie::class.java -> Movie(id = index, name = "", isFavorite = false, isBlocked = false, isPlaceholder = true)
                    TvShow::class.java -> TvShow(name = "", id = index, isFavorite = false, isBlocked = false, isPlaceholder = true)
                    LiveEvent::class.java -> LiveEvent(isPlaceholder = true, id = index, isFavorite = false, name = "")
                    else -> Movie(id = index, name = "", isFavorite = false, isBlocked = false, isPlaceholder = true)
                }
            }
        }
    }
}
