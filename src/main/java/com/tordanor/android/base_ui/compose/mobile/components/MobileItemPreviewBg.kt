/*
 * Draws the full-screen background of an item preview: a cropped image loaded with Coil, plus
 * separate gradient overlays that darken its top and bottom on phones and tablets.
 * MobilePreviewItemBgImage measures its box in pixels and asks formPreviewImageParamsMob for an
 * image source and placeholder. It recomputes them when the entity, index or size changes, and
 * again when PinCodeLockedUtils reports that the item's locked id was unlocked.
 * formPreviewImageParamsMob picks a portrait or landscape URL for each entity type and decides
 * whether the item is locked. Locked items that are not yet enabled get a random locked
 * background, and String URLs are sized to the view. The two overlay composables share the three
 * top-level gradients and do not depend on the image code.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics

import coil.compose.AsyncImage

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_ui.common.helpers.GlideHelper.formUrlByViewSize
import com.tordanor.android.base_ui.compose.common.getBundleBgId
import com.tordanor.android.base_ui.compose.common.getCategoryBgId
import com.tordanor.android.base_ui.compose.common.getRandomLockedBigBg
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.base_rows.item_preview.PreviewImageParams

import kotlinx.coroutines.flow.collectLatest

/**
 * Opaque near-black used as the base colour of both tablet gradients.
 */
private val darkColor = Color(13, 13, 13, 255)

/**
 * A startY of infinity resolves to the bottom of the drawn area, so this fades from opaque dark at
 * the bottom to transparent at the top. The end colour keeps the same RGB with zero alpha.
 */
val thirdGradient = Brush.verticalGradient(
    0f to Color(0xFF0D0D0D),
    1f to Color(0x000D0D0D),
    startY = Float.POSITIVE_INFINITY,
    endY = 0f
)

/**
 * With default start and end this runs top to bottom, from 80% opaque dark to transparent.
 */
val tabletVerticalTopToBottomGradient = Brush.verticalGradient(
    listOf(darkColor.copy(alpha = 0.8f), Color.Transparent)
)

/**
 * Runs bottom to top like thirdGradient, but starts from fully opaque darkColor.
 */
val tabletVerticalBottomToTopGradient = Brush.verticalGradient(
    listOf(darkColor, Color.Transparent),
    startY = Float.POSITIVE_INFINITY,
    endY = 0f
)

@Composable
fun MobileCommonPreviewBgOverlay(modifier: Modifier) {
    val isTablet = isTablet()
    // On tablets the two bands overlap in the middle. In portrait 0.49 + 0.688 = 1.178, so about
    // 18% of the height is darkened by both; landscape gives 0.64 + 0.54 = 1.18.
    if (isTablet) {
        Box(modifier) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(if (isPortrait().value) 0.49f else 0.64f)
                    .align(Alignment.TopEnd)
                    .background(tabletVerticalTopToBottomGradient)
            )
            Box(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(if (isPortrait().value) 0.688f else 0.54f)
                    .align(Alignment.BottomEnd)
                    .background(tabletVerticalBottomToTopGradient)
            )
        }
    } else {
        // Phones stack three layers: a full-height fade, a top band of 35%, and a bottom band of
        // 45% that applies thirdGradient a second time, so the lower part ends up darker.
        Box(modifier) {
            Box(Modifier.fillMaxSize().background(thirdGradient))
            Box(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.35f)
                    .align(Alignment.TopEnd)
                    .background(tabletVerticalTopToBottomGradient)
            )
            Box(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.45f)
                    .align(Alignment.BottomEnd)
                    .background(thirdGradient)
            )
        }
    }
}

@Suppress("UNUSED_PARAMETER")
@Composable
fun MobilePlayerPreviewOverlay(modifier: Modifier) {
    val isTablet = isTablet()
    // On phones this composes an empty Box, so no overlay is drawn.
    if (!isTablet) {
        Box(Modifier)
    } else {
        // The tablet layout repeats the orientation-dependent bands of
        // MobileCommonPreviewBgOverlay and adds a full-size fade underneath them.
        Box(Modifier) {
            Box(Modifier.fillMaxSize().background(thirdGradient))
            Box(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(if (isPortrait().value) 0.49f else 0.64f)
                    .align(Alignment.TopEnd)
                    .background(tabletVerticalTopToBottomGradient)
            )
            Box(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(if (isPortrait().value) 0.688f else 0.54f)
                    .align(Alignment.BottomCenter)
                    .background(tabletVerticalBottomToTopGradient)
            )
        }
    }
}

@Composable
fun MobilePreviewItemBgImage(selectedEntity: BaseIdEntity?, index: Int?) {
    val isPortrait by isPortrait()
    // The preview is rebuilt from scratch whenever the orientation changes
    key(isPortrait) {
        // BoxWithConstraints exposes the available size, which is converted to pixels below so
        // image URLs can be requested at the view's size.
        BoxWithConstraints(Modifier.fillMaxSize().semantics { }) {
            val isTablet = isTablet()
            val density = LocalDensity.current
            val resultWidth = with(density) { maxWidth.toPx() }
            val resultHeight = with(density) { maxHeight.toPx() }
            // The initial params are computed synchronously so the first frame already has a
            // source. remember has no keys, so later updates come only through the effects below.
            var previewImageParams by remember {
                mutableStateOf(
                    formPreviewImageParamsMob(selectedEntity, resultWidth, resultHeight, index, isTablet, isPortrait)
                )
            }
            // isPortrait and isTablet are not effect keys; an orientation change is handled by the
            // surrounding key block, which recreates this state.
            LaunchedEffect(selectedEntity, index, resultWidth, resultHeight) {
                previewImageParams =
                    formPreviewImageParamsMob(selectedEntity, resultWidth, resultHeight, index, isTablet, isPortrait)
            }
            // Keyed on the params object, so every new value cancels the running collection and
            // starts a fresh one. Content that is not locked by default never subscribes.
            LaunchedEffect(previewImageParams) {
                // Content locked by default is refreshed once it gets unlocked by pin code
                if (previewImageParams.isLockedByDefault) {
                    PinCodeLockedUtils.lastEnabledId.collectLatest { enabledId ->
                        if (enabledId != null && enabledId == previewImageParams.idForLocked) {
                            // The recomputed params trigger this effect again, so the subscription
                            // is only replaced after a matching unlock.
                            previewImageParams = formPreviewImageParamsMob(
                                selectedEntity, resultWidth, resultHeight, index, isTablet, isPortrait
                            )
                        }
                    }
                }
            }
            // The same drawable is shown while loading and on failure. The Crop scale fills the
            // whole box, trimming whichever side overflows.
            AsyncImage(
                model = previewImageParams.bgUrl,
                contentDescription = null,
                placeholder = painterResource(previewImageParams.errorDrawable),
                error = painterResource(previewImageParams.errorDrawable),
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * Picks the preview image source and placeholder for the entity;
 * locked content that is not unlocked gets a random locked background.
 */
fun formPreviewImageParamsMob(
    selectedEntity: BaseIdEntity?,
    resultWidth: Float,
    resultHeight: Float,
    index: Int?,
    isTablet: Boolean,
    isPortrait: Boolean
): PreviewImageParams {
    // Stays -1 when no id applies, for example for a banner without content or an episode whose
    // tvShow is null.
    var idForLocked = -1
    // A null entity yields -1 here and falls into the else branch of the when below.
    val itemId = selectedEntity?.id ?: -1
    // Holds a String URL, the value from getCategoryBgId, or null. Only Strings are resized at the
    // end of the function.
    var file: Any? = ""
    var placeHolderImage = R.drawable.black_rectangle_shape
    // Declared without a value; every branch below must assign it exactly once.
    val isLocked: Boolean
    when (selectedEntity) {
        is BannersContentEntity -> {
            val content = selectedEntity.content
            // The lock state comes from the wrapped content. Content types not listed here count
            // as unlocked.
            isLocked = when (content) {
                is TvShow -> content.isLocked
                is Movie -> content.isLocked
                is ChannelItem -> content.channel.locked
                else -> false
            }
            // Only a phone in portrait uses the mobile banner; tablets and landscape phones use
            // the tablet banner.
            file = if (!isTablet && isPortrait) {
                selectedEntity.mobileBannerUrl ?: ""
            } else {
                selectedEntity.tabletBannerUrl ?: ""
            }
            // The wrapped content's id is used instead of the banner's, so unlocking that movie,
            // show or channel refreshes this banner.
            val contentEntity: BaseIdEntity? = selectedEntity.content
            if (contentEntity != null) {
                idForLocked = contentEntity.id
            }
        }
        is Movie -> {
            file = if (!isTablet && isPortrait) {
                selectedEntity.img ?: ""
            } else {
                selectedEntity.imageBackgroundUrl ?: ""
            }
            isLocked = selectedEntity.isLocked
            idForLocked = itemId
        }
        is TvShow -> {
            file = if (!isTablet && isPortrait) {
                selectedEntity.portraitImageUrl ?: ""
            } else {
                selectedEntity.backgroundImageUrl ?: ""
            }
            isLocked = selectedEntity.isLocked
            idForLocked = itemId
        }
        is BaseCategory -> {
            // Categories use a background chosen by index. A null index leaves no source at all.
            file = if (index == null) null else getCategoryBgId(index)
            idForLocked = itemId
            isLocked = false
        }
        is LiveEvent -> {
            file = if (!isTablet && isPortrait) {
                selectedEntity.verticalPosterUrl ?: ""
            } else {
                selectedEntity.videoPosterUrl ?: ""
            }
            idForLocked = itemId
            isLocked = false
        }
        is BundleItem -> {
            // Bundles use the same cover in every orientation; only the placeholder depends on the
            // index.
            file = selectedEntity.coverImageUrl ?: ""
            if (index != null) {
                placeHolderImage = getBundleBgId(index)
            }
            idForLocked = itemId
            isLocked = false
        }
        is TvShowDashboardEpisode -> {
            file = if (!isTablet && isPortrait) {
                selectedEntity.episode.portraitImageUrl ?: ""
            } else {
                selectedEntity.episode.backgroundImageUrl ?: ""
            }
            // An episode inherits its show's lock and uses the show's id, so unlocking the show
            // also refreshes its episodes.
            isLocked = selectedEntity.tvShow?.isLocked ?: false
            val tvShow = selectedEntity.tvShow
            if (tvShow != null) {
                idForLocked = tvShow.id
            }
        }
        is ChannelItem -> {
            // Channels provide no preview image; only their lock state and id are used.
            isLocked = selectedEntity.channel.locked
            idForLocked = itemId
            placeHolderImage = R.drawable.black_rectangle_shape
            file = null
        }
        is PartnerProductItem -> {
            // Here the condition is reversed: only a tablet in landscape uses the cover.
            // Everywhere else the vertical image is preferred, falling back to the cover.
            file = if (isTablet && !isPortrait) {
                selectedEntity.coverImageUrl ?: ""
            } else {
                selectedEntity.verticalImageUrl ?: selectedEntity.coverImageUrl ?: ""
            }
            placeHolderImage = R.drawable.partners_preview_placeholder
            idForLocked = itemId
            isLocked = false
        }
        else -> {
            idForLocked = itemId
            isLocked = false
            placeHolderImage = R.drawable.black_rectangle_shape
            file = null
        }
    }
    // True only when the content is locked and its id is not enabled in PinCodeLockedUtils. For
    // example, a locked Movie with id 42 gets a random locked background until id 42 is enabled;
    // after that, a recompute returns its real URL.
    val isLockedByDefault = !PinCodeLockedUtils.isLockedChannelEnable(idForLocked) && isLocked
    if (isLockedByDefault) {
        // This replaces whatever source was chosen, null included. Because of the else-if, the
        // locked background is never passed to the URL sizing.
        file = getRandomLockedBigBg()
    } else if (file is String) {
        // Height comes before width in this call. The pixel sizes are truncated, so 1079.6 px
        // becomes 1079.
        file = formUrlByViewSize(resultHeight.toInt(), resultWidth.toInt(), file)
    }
    return PreviewImageParams(idForLocked, isLockedByDefault, file, placeHolderImage, isLocked, 1f)
}
