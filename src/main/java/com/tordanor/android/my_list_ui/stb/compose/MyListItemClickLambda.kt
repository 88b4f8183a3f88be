/*
 * Handles a tap on a list item and always returns true. When reporting is on and the item is a
 * MovieNightItem, it first sends a poster tap UiAction to the analytics engine. In every case it
 * then forwards the item, the row's type and the position to onItemClick. The class is itself a
 * two-argument function, so it can be passed wherever an (item, position) -> Boolean handler is
 * expected.
 */
package com.tordanor.android.my_list_ui.stb.compose

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.MovieNightItemType
import com.tordanor.android.base_core.qa.SPlog
import kotlin.jvm.functions.Function2

internal class MyListItemClickLambda(
    private val onItemClick: (BaseNameEntity, SourceDataType, Int) -> Unit,
    private val wrapper: RowWrapper,
    private val reportsClick: Boolean,
) : Function2<BaseNameEntity, Int, Boolean> {
    override fun invoke(item: BaseNameEntity, position: Int): Boolean {

        // Without reporting, the click is only forwarded
        if (!reportsClick) {
            onItemClick.invoke(item, wrapper.type, position)
            return true
        }

        // Only MovieNightItem taps are reported; any other item goes straight to the forward and
        // log below.
        if (item is MovieNightItem) {
            // While no analytics engine is set, no event is sent, but the click is still
            // forwarded.
            AnalyticsEngineProvider.analyticsEngine?.let {
                it.onEvent(
                    AnalyticsEvent.UiAction(
                        "poster",
                        "movie_of_the_night_poster",
                        "tap",
                        item.title,
                        wrapper.type.openFrom,
                        when (item.showType) {
                            MovieNightItemType.MOVIE -> "vod"
                            MovieNightItemType.SERIES -> "tv"
                            else -> {
                                ""
                            }
                        }
                    )
                )
            }
        }

        // The analytics event goes out before the forward, and the debug log only after it.
        onItemClick.invoke(item, wrapper.type, position)
        SPlog.d("Moengage", "ITEM CLICK ${wrapper.type} $item $position")

        return true
    }

}
