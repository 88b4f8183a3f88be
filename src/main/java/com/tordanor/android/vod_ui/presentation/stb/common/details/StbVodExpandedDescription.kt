/*
 * Pulls the display fields out of the details entity and passes them, together with the screen's
 * focus requesters and callbacks, to StbVodDetailsExpandedDescriptionContent. The entity can be a
 * Movie, a TvShow, anything else, or null. A single when picks a branch, and that branch fills
 * seven locals. Description, directors and stars are turned into empty strings at the call. Name,
 * labels and the background URL are passed exactly as the branch produced them.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.details

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.formLabelStringForMovie
import com.tordanor.android.base_ui.compose.common.formLabelStringTvShow
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.details.StbVodDetailsExpandedDescriptionContent
import kotlin.reflect.KFunction

@Composable
fun StbVodDetailsExpandedDescription(
    contentUiState: StbDetailsContentUiState,
    onChangeContentState: (StbDetailsContentUiState) -> Unit,
    additionalModifier: Modifier,
    textFocusRequester: FocusRequester,
    videoFocusRequester: FocusRequester,
    onTrailerAction: () -> Unit,
    moreLikeThisData: ListDto<BaseNameEntity>,
    onActionFunc: KFunction<Unit>,
    seasonsSelectedTab: Int?,
    entity: BaseNameEntity?,
    descriptionParentFocusRequester: FocusRequester,
) {
    // These locals have no initializers, so Kotlin requires every branch of the when below to
    // assign all seven before the call reads them.
    val description: String?
    val name: String?
    val directors: String?
    val stars: String?
    val labels: String?
    val trailerPresent: Boolean
    val backgroundUrl: String?

    when (entity) {
        is Movie -> {
            description = entity.description
            // The {{size}} placeholder is filled with 1280x720; TvShow URLs are used as they are.
            backgroundUrl = entity.imageBackgroundUrl?.replace("{{size}}", "1280x720")
            name = entity.name
            directors = entity.directors
            stars = entity.stars
            trailerPresent = entity.trailerPresent
            // The movie's labels come from formLabelStringForMovie. The TV show branch builds its
            // labels with formLabelStringTvShow and the current Context instead.
            labels = formLabelStringForMovie(entity, true)
        }

        is TvShow -> {
            description = entity.description
            backgroundUrl = entity.backgroundImageUrl
            name = entity.name
            directors = entity.directors
            stars = entity.stars
            // A missing trailer flag counts as no trailer.
            trailerPresent = entity.isTrailerExists ?: false
            // LocalContext is read only on this branch, so a Movie or any other entity never
            // touches it.
            labels = formLabelStringTvShow(entity, LocalContext.current)
        }

        else -> {
            // Any other entity, and a null one, gets empty strings for every text and the image
            // URL, plus no trailer, so the content still gets values for all of them.
            trailerPresent = false
            labels = ""
            backgroundUrl = ""
            name = ""
            directors = ""
            stars = ""
            description = ""
        }
    }

    // Arguments are passed by position, so their order alone decides where each value lands. The
    // video requester goes first here, which is the reverse of this function's own parameter
    // order.
    StbVodDetailsExpandedDescriptionContent(
        videoFocusRequester,
        textFocusRequester,
        name,
        description ?: "",
        directors ?: "",
        stars ?: "",
        trailerPresent,
        onChangeContentState,
        onTrailerAction,
        backgroundUrl,
        additionalModifier,
        contentUiState,
        moreLikeThisData,
        onActionFunc,
        seasonsSelectedTab,
        descriptionParentFocusRequester,
        labels,
    )
}
