/*
 * Renders a poster card for a movie, a TV show or a dashboard episode. StbVodVerticalSimpleCard
 * reads the image url, name, payment info, geo block, lock state, age rating and vertical flag
 * from whichever type the item is, choosing the portrait or background image by orientation. It
 * then draws either StbLockedVodCard or StbVodVerticalSimpleCardContent. The locked card layers a
 * lock background, a lock icon, the name and an optional age badge. The content card layers a
 * size-scaled image with a name placeholder, the payment state, a geo-block overlay and a shorts
 * label.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterOrientation.Horizontal
import com.tordanor.android.base_core.domain.PosterOrientation.Vertical
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_ui.compose.common.getLockedVodVerticalCard
import com.tordanor.android.base_ui.compose.common.getRandomLockedBigBg
import com.tordanor.android.base_ui.compose.stb.StbGeoBlockComponent
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.compose.stb.StbShortsLabel
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.common.helpers.GlideHelper.formUrlByViewSize

/**
 * The rating text has 10dp horizontal and 4dp vertical padding; the caller's modifier supplies the
 * badge's shape, colour and size.
 */
@Composable
internal fun StbAgeRatingBadge(modifier: Modifier, rating: String) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        StbTextCaption1Bold(
            modifier = Modifier
                .padding(horizontal = appDimens.value10dp, vertical = appDimens.value4dp),
            color = appColors.textAndIcons.primary,
            text = rating,
        )
    }
}

@Composable
internal fun StbLockedVodCard(
    name: String,
    size: DpSize,
    content: (@Composable () -> Unit)?,
    ageRating: String?,
    lockedImage: Int?,
) {
    // Box children draw in order, so the caller's content sits under the lock image, the icon, the
    // name and the badge.
    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(appDimens.value12dp))
            .background(appColors.surface.dark),
        contentAlignment = Alignment.TopStart,
    ) {
        content?.invoke()

        ImageCoilComponent(
            modifier = Modifier.size(size),
            link = LogoUrlDto(lockedImage),
            contentScale = ContentScale.Crop,
        )
        // The lock icon is 80dp and centred over the background image.
        ImageCoilComponent(
            modifier =
                Modifier
                    .align(alignment = Alignment.Center)
                    .size(appDimens.value80dp),
            link = LogoUrlDto(R.drawable.ic_redesign_lock_new),
        )
        // The name sits at the bottom centre with 16dp padding and is cut to 2 lines.
        StbTextTitle2Bold(
            modifier =
                Modifier
                    .align(alignment = Alignment.BottomCenter)
                    .padding(appDimens.value16dp),
            text = name,
            maxLines = 2,
            align = TextAlign.Center,
            color = appColors.textAndIcons.primary,
        )

        // The badge is drawn only for a non-null rating: red, with 6dp corners, at least 50dp wide
        // and 28dp high. It is inset 16dp from the top-start corner, and the padding comes before
        // the clip and background, so they cover only the badge itself.
        ageRating?.let {
            StbAgeRatingBadge(
                modifier =
                    Modifier
                        .padding(start = appDimens.value16dp, top = appDimens.value16dp)
                        .widthIn(min = appDimens.value50dp)
                        .height(appDimens.value28dp)
                        .align(Alignment.TopStart)
                        .clip(RoundedCornerShape(appDimens.value6dp))
                        .background(appColors.additional.red3),
                rating = ageRating,
            )
        }
    }
}

@Composable
fun StbVodVerticalSimpleCard(
    item: BaseNameEntity,
    modifier: Modifier,
    content: (@Composable () -> Unit)? = null,
    size: DpSize,
    orientation: PosterOrientation = Vertical,
) {
  // These vals are assigned once in each branch of the when below, so every branch must set all of
  // them; a new field needs an assignment in all four.
  val url: String?
  val name: String
  val purchaseInfo: PurchaseInfo?
  val free: Boolean
  val geoBlocked: Boolean
  val isContentLocked: Boolean
  val ageRating: String?
  val lockedImage: Int?
  val isContentVertical: Boolean
  when (item) {
    is Movie -> {
      url = if (orientation is Vertical) item.img else item.imageBackgroundUrl
      name = item.name
      purchaseInfo = item.purchaseInfo
      free = item.free
      geoBlocked = item.isBlockedByAcl
      isContentLocked = item.isLocked
      ageRating = item.ageRating
      // Movies never get the shorts label.
      isContentVertical = false
      // An unlocked item needs no lock image; a horizontal card takes getRandomLockedBigBg, and
      // any other orientation takes getLockedVodVerticalCard.
      lockedImage = when {
        !isContentLocked -> null
        orientation == Horizontal -> getRandomLockedBigBg()
        else -> getLockedVodVerticalCard()
      }
    }
    is TvShow -> {
      url = if (orientation is Vertical) item.portraitImageUrl else item.backgroundImageUrl
      name = item.name
      purchaseInfo = item.purchaseInfo
      free = item.free
      geoBlocked = item.isBlockedByAcl
      isContentLocked = item.isLocked
      ageRating = item.ageRatings
      isContentVertical = item.isVertical
      lockedImage = when {
        !isContentLocked -> null
        orientation == Horizontal -> getRandomLockedBigBg()
        else -> getLockedVodVerticalCard()
      }
    }
    is TvShowDashboardEpisode -> {
      // An episode's image and payment come from the episode itself, while geo block, age rating
      // and the vertical flag come from its tvShow. Without a tvShow, the episode is not blocked,
      // has no rating and is not vertical.
      url =
        if (orientation is Vertical) {
          item.episode.portraitImageUrl
        } else {
          item.episode.backgroundImageUrl
        }
      name = item.name
      purchaseInfo = item.episode.purchaseInfo
      free = item.episode.free
      geoBlocked = item.tvShow?.isBlockedByAcl ?: false
      ageRating = item.tvShow?.ageRatings
      // Dashboard episodes are never locked, so they always take the content path.
      isContentLocked = false
      isContentVertical = item.tvShow?.isVertical ?: false
      lockedImage = null
    }
    else -> {
      // Any other entity type gets an empty url and name and is treated as free, with no lock, geo
      // block, rating or label.
      url = ""
      name = ""
      purchaseInfo = null
      free = true
      geoBlocked = false
      isContentLocked = false
      ageRating = null
      isContentVertical = false
      lockedImage = null
    }
  }

  // The locked path is sized by size alone; the modifier, url, payment info and geo block are used
  // only on the unlocked path.
  if (isContentLocked) {
    StbLockedVodCard(
      name = name,
      size = size,
      content = content,
      ageRating = ageRating,
      lockedImage = lockedImage,
    )
  } else {
    StbVodVerticalSimpleCardContent(
      url = url,
      name = name,
      purchaseInfo = purchaseInfo,
      free = free,
      modifier = modifier,
      content = content,
      isGeoBlocked = geoBlocked,
      idMissing = item.id == -1,
      size = size,
      isContentVertical = isContentVertical,
    )
  }
}

@Composable
internal fun StbVodVerticalSimpleCardContent(
    url: String?,
    name: String,
    purchaseInfo: PurchaseInfo?,
    free: Boolean,
    modifier: Modifier,
    content: (@Composable () -> Unit)?,
    isGeoBlocked: Boolean,
    idMissing: Boolean,
    size: DpSize,
    isContentVertical: Boolean,
) {
  // Cards without a real id show their name over the image
  val placeholder = remember<@Composable () -> Unit>(name, idMissing) {
    {
      // The placeholder is rebuilt only when name or idMissing changes; for a card with a real id
      // it draws nothing.
      if (idMissing) {
        StbTextBody1Bold(
          text = name,
          color = appColors.textAndIcons.primary,
          modifier = Modifier,
        )
      }
    }
  }
  // The caller's modifier comes first, and then the card is fixed to size.
  Box(
    modifier = modifier.size(size),
    contentAlignment = Alignment.TopStart,
  ) {
    // The requested image is twice the px size for the card; for example, a height that maps to
    // 150 px asks for 300 px.
    val heightPx = appDimens.getPxByDpForImageScale(size.height) * 2
    val widthPx = appDimens.getPxByDpForImageScale(size.width) * 2
    // Remembered per url and size: the URL is rebuilt whenever the url or size this card composes
    // with changes.
    val link = remember(url, heightPx, widthPx) { formUrlByViewSize(heightPx.toInt(), widthPx.toInt(), url ?: "") }
    // The caller's content draws first, under the image and every overlay.
    content?.invoke()
    ImageGlideComponentNoOptimizing(
      modifier = Modifier.clip(RoundedCornerShape(appDimens.value12dp)),
      link = LogoUrlDto(link),
      contentScale = ContentScale.Crop,
      placeholder = placeholder,
    )
    // The payment state sits at the top-start corner, 12dp down.
    StbPaymentState(
      modifier =
        Modifier
          .align(
            Alignment.TopStart,
          ).padding(top = appDimens.value12dp),
      purchaseInfo = purchaseInfo,
      isFree = free,
    )

    // The geo-block overlay fills the whole card and draws above the image and the payment state.
    if (isGeoBlocked) {
      StbGeoBlockComponent(modifier = Modifier.fillMaxSize(), itemName = name)
    }
    if (isContentVertical) {
      // This local modifier shadows the parameter, so the shorts label is placed top-end with 16dp
      // insets regardless of the caller's modifier.
      val modifier =
        Modifier
          .align(alignment = Alignment.TopEnd)
          .padding(
            top = appDimens.value16dp,
            end = appDimens.value16dp,
          )
      StbShortsLabel(modifier)
    }
  }
}
