package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.DeepAction
import com.tordanor.android.base_core.domain.DeepContentType
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.sharing.SharingManagerProvider
import com.tordanor.android.base_ui.compose.stb.getAppColors

/**
 * The poster block of the phone movie details: the preview slot while video previews are allowed,
 * else the item's background image under the dark overlay, with a movie's or show's info and the
 * play, favourite and share buttons along its bottom (the play button once an item is selected).
 * Guests get no favourite button; an item blocked for the user opens the unavailable content
 * dialog from play.
 */
@Composable
fun MobileBaseDetailsPosterComponent(
    modifier: Modifier,
    isNotGuest: Boolean,
    shareIsEnableAndSupported: Boolean,
    selectedItemProvider: () -> BaseNameEntity,
    isTrailerPresent: Boolean,
    favClick: () -> Unit,
    trailerClick: () -> Unit,
    selectedItemIsInFavoriteList: Boolean,
    isBlockedByAcl: Boolean,
    isItemSelectedBefore: Boolean,
    playClick: () -> Unit,
    currentSelectedBaseItem: BaseNameEntity,
    previewContent: @Composable (BaseNameEntity, Int) -> Unit,
    videoPreviewAllowed: Boolean,
) {
    Box(modifier = modifier.background(getAppColors().background.constantDark, RectangleShape)) {
        if (videoPreviewAllowed) {
            previewContent(currentSelectedBaseItem, 0)
        } else {
            MobilePreviewItemBgImage(currentSelectedBaseItem, 0)
            MobileCommonPreviewBgOverlay(Modifier.fillMaxSize())
        }
        // Shares the item shown when the button is tapped, as a link to its details: a show with
        // its landscape image, any other item as a movie.
        val onShareClick: () -> Unit = remember {
            {
                val item = selectedItemProvider()
                val movie = item as? Movie
                val show = item as? TvShow
                SharingManagerProvider.manager?.appsFlyerShareMediaEntity(
                    item.name,
                    show?.description ?: movie?.description,
                    show?.landscapeImageUrl ?: movie?.imageHorizontalUrl,
                    show?.externalId ?: movie?.externalId,
                    DeepLink.ContentItem(if (show != null) DeepContentType.TvShow else DeepContentType.Movie, item.id, action = DeepAction.Details),
                    "",
                )
                Unit
            }
        }
        // A movie not free and not bought shows the how-to-watch button instead of play, which
        // opens the unavailable content dialog as an item blocked for the user does.
        val isPlayable = (currentSelectedBaseItem as? Movie)?.let { isContentAvailable(it.free, it.purchaseInfo) } ?: true
        Column(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(), verticalArrangement = Arrangement.Bottom) {
            // A movie or a show shows its title, year, length or seasons and description above the
            // buttons, a live event its title, time and description.
            if (currentSelectedBaseItem is Movie || currentSelectedBaseItem is TvShow) {
                MobileVodPreview(Modifier.fillMaxWidth(), currentSelectedBaseItem, false)
            } else if (currentSelectedBaseItem is LiveEvent) {
                MobileLiveEventsPreview(Modifier.fillMaxWidth(), currentSelectedBaseItem, false) {}
            }
            // The trailer button shows while the item has a trailer; the item's name and id feed
            // the unavailable content dialog.
            MobileBaseDetailsPosterComponentButtons(
                isNotGuest,
                shareIsEnableAndSupported,
                onShareClick,
                false,
                playClick,
                favClick,
                selectedItemIsInFavoriteList,
                isPlayable,
                isBlockedByAcl || !isPlayable,
                isItemSelectedBefore,
                if (isTrailerPresent) trailerClick else ({}),
                currentSelectedBaseItem.name.orEmpty(),
                Modifier.fillMaxWidth(),
                currentSelectedBaseItem.id,
                isTrailerPresent,
            )
        }
    }
}
