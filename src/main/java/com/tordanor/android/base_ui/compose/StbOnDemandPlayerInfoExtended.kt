/*
 * Shows an on-demand item's full description on the set-top-box player. It takes the name,
 * description, directors and stars according to the item's type and passes them, with the labels,
 * to StbOnDemandFullDescription.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.stb.StbOnDemandFullDescription

@Composable
fun StbOnDemandPlayerInfoExtended(item: BaseIdEntity, labels: String) {
    // These vals have no initializer, so every branch of the when below must assign all four.
    val description: String
    val name: String
    val directors: String?
    val stars: String?
    when (item) {
        is Movie -> {
            description = item.description ?: ""
            name = item.name ?: ""
            directors = item.directors
            stars = item.stars
        }
        is TvShow -> {
            description = item.description ?: ""
            name = item.name ?: ""
            directors = item.directors
            stars = item.stars
        }
        is LiveEvent -> {
            // Live events have no directors or stars here, so those fields are empty strings.
            description = item.description ?: ""
            name = item.name ?: ""
            directors = ""
            stars = ""
        }
        is TvShowEpisode -> {
            // Episodes also show no directors or stars.
            description = item.description ?: ""
            name = item.name ?: ""
            directors = ""
            stars = ""
        }
        else -> {
            // Any other item type shows an empty description block instead of failing.
            description = ""
            name = ""
            directors = ""
            stars = ""
        }
    }
    // The box can take focus itself, and focusGroup groups its children's focus with it.
    Box(modifier = Modifier.focusable(true).focusGroup().fillMaxSize()) {
        // Directors and stars can still be null for movies and shows, so ?: "" passes empty
        // strings instead.
        StbOnDemandFullDescription(modifier = Modifier,
                name = name,
                labelRow = labels,
                description = description,
                directors = directors ?: "", stars = stars ?: "")
    }
}
