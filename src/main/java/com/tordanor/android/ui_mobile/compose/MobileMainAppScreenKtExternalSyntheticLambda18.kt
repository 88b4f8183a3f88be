/*
 * Provides one no-argument callback over a single Compose state holder, with the variant fixed at
 * construction choosing its behavior. Most variants set the state to true, false or null. Others
 * read it back as a typed value, derive a flag, focus requester, text or id from it, or share the
 * movie or TV show it holds through the sharing manager. The state's content must match the
 * variant, because each branch casts state.value without checking it first.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DeepAction
import com.tordanor.android.base_core.domain.DeepContentType
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.sharing.SharingManagerProvider
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners.`StbBannerScreenContent$lambda$3`
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.ScreenStateParams
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.details.SelectedMovieData
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.formatSubHeaderString
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.media_ui.compose.MediaItemModel

/** Shared callback over a single state holder; [variant] selects which action runs. */
class MobileMainAppScreenKtExternalSyntheticLambda18(
    val state: MutableState<Any?>,
    val variant: Int
) : Function0<Any?> {
    /**
     * Action branches return Unit and getter branches return the requested value, so a caller must
     * know which kind of variant it built.
     */
    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                state.value = false
                return Unit
            }
            1 -> {
                // This writes only when the flag is currently true, and it requires the state to
                // hold a Boolean.
                if (state.value as Boolean) {
                    state.value = false
                }
                return Unit
            }
            2 -> {
                state.value = false
                return Unit
            }
            3 -> {
                state.value = false
                return Unit
            }
            4 -> {
                // This hands the state to the banner-screen helper with false instead of writing
                // the value here.
                `StbBannerScreenContent$lambda$3`(state, false)
                return Unit
            }
            // Getter variants 5, 15, 23, 27 and 28 return the state's value cast to the expected
            // type and throw if it holds something else.
            5 -> return state.value as FocusItemValues
            6 -> {
                state.value = true
                return Unit
            }
            7 -> {
                state.value = true
                return Unit
            }
            8 -> {
                state.value = false
                return Unit
            }
            9 -> {
                state.value = false
                return Unit
            }
            10 -> {
                state.value = true
                return Unit
            }
            11 -> {
                state.value = false
                return Unit
            }
            12 -> {
                state.value = true
                return Unit
            }
            13 -> {
                state.value = true
                return Unit
            }
            // The new state is true only on a phone configuration with the flag true. It captures
            // the value at call time and does not follow later changes to the source state.
            14 -> return mutableStateOf(
                AppConfigProvider.config.isPhone() && state.value as Boolean
            )
            15 -> return state.value as MediaItemModel
            16 -> {
                state.value = null
                return Unit
            }
            17 -> {
                // Falls back to the default requester when none is set or the value can't be read
                val focusRequester: FocusRequester = try {
                    (state.value as FocusRequester?) ?: FocusRequester.Default
                } catch (e: Exception) {
                    FocusRequester.Default
                }
                return focusRequester
            }
            18 -> {
                state.value = null
                return Unit
            }
            // This returns true if any one condition holds: for example, with isLoading false,
            // isScrolling false and selectedChannel null, the result is true.
            19 -> return (state.value as ScreenStateParams).isLoading ||
                (state.value as ScreenStateParams).isScrolling ||
                (state.value as ScreenStateParams).selectedChannel == null
            20 -> {
                state.value = true
                return Unit
            }
            21 -> {
                state.value = false
                return Unit
            }
            22 -> {
                // When no sharing manager is set, nothing is shared and the callback still returns
                // Unit.
                val manager = SharingManagerProvider.manager
                if (manager != null) {
                    // Each field is read through a fresh cast of state.value, so the state must
                    // hold SelectedMovieData.
                    val name = (state.value as SelectedMovieData).selectedItem.name
                    val description = (state.value as SelectedMovieData).selectedItem.description
                    val imageHorizontalUrl = (state.value as SelectedMovieData).selectedItem.imageHorizontalUrl
                    val externalId = (state.value as SelectedMovieData).selectedItem.externalId
                    val movie = DeepContentType.Movie
                    val details = DeepAction.Details
                    val id = (state.value as SelectedMovieData).selectedItem.id
                    // The deep link pairs the Movie content type with the item's id and the
                    // Details action, next to the display fields read above.
                    manager.appsFlyerShareMediaEntity(
                        name, description, imageHorizontalUrl, externalId,
                        DeepLink.ContentItem(movie, id, action = details), ""
                    )
                }
                return Unit
            }
            23 -> return state.value as MediaItemModel
            24 -> {
                // As in the movie case, a missing manager makes this a no-op.
                val manager = SharingManagerProvider.manager
                if (manager != null) {
                    // This requires the state to hold a TvShow; its landscape image takes the
                    // place of the movie's horizontal image.
                    val name = (state.value as TvShow).name
                    val description = (state.value as TvShow).description
                    val landscapeImageUrl = (state.value as TvShow).landscapeImageUrl
                    val externalId = (state.value as TvShow).externalId
                    val show = DeepContentType.TvShow
                    val details = DeepAction.Details
                    val id = (state.value as TvShow).id
                    manager.appsFlyerShareMediaEntity(
                        name, description, landscapeImageUrl, externalId,
                        DeepLink.ContentItem(show, id, action = details), ""
                    )
                }
                return Unit
            }
            25 -> {
                state.value = null
                return Unit
            }
            // This returns the sub-header text built from the player's Content state, which must
            // be that exact subtype.
            26 -> return formatSubHeaderString(state.value as TvShowPlayerUiState.Content)
            27 -> return state.value as MediaItemModel
            28 -> return state.value as StbDetailsContentUiState
            else -> {
                // Every other variant, negative ones included, lands here and yields the season's
                // id, or null when no season is set.
                val tvShowSeason = state.value as TvShowSeason?
                return tvShowSeason?.id
            }
        }
    }
}
