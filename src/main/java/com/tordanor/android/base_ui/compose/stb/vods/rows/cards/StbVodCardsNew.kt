/*
 * Draws one horizontal VOD card with playback progress, filling all the space its parent allows. A
 * BoxWithConstraints measures the card, and that size is turned into a pixel-sized image URL, so
 * the picture is requested to match the card. The `locked` flag picks one of two layouts. The
 * locked layout shows a resource image, a lock icon, the name and an optional age badge. The
 * unlocked layout shows the remote image with the name as fallback, purchase state, a progress bar
 * over a gradient, and optional season/episode and shorts labels.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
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
import com.tordanor.android.base_ui.compose.stb.StbCardProgressIndicatorNew
import com.tordanor.android.base_ui.compose.stb.StbGeoBlockComponent
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.compose.stb.StbShortsLabel
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentScrollDepends
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.common.helpers.GlideHelper.formUrlByViewSize

/**
 * In the locked layout, progress, length, purchaseInfo, free, showSeasonEp and isShorts are not
 * read; the size-based URL is computed but not drawn. In the unlocked layout, lockedImage and
 * ageRating are ignored.
 */
@Composable
internal fun StbVodHorizontalContinueCard(
    imageUrl: String?,
    length: String,
    name: String,
    progress: Long,
    purchaseInfo: PurchaseInfo,
    free: Boolean,
    showSeasonEp: String,
    locked: Boolean,
    ageRating: String,
    lockedImage: Int?,
    isShorts: Boolean,
) {
  // Shown by the image component in place of the picture
  val placeholder = remember<@Composable () -> Unit>(name) {
    {
      StbTextBody1Bold(
        text = name,
        color = appColors.textAndIcons.primary,
        modifier = Modifier,
      )
    }
  }
  // maxWidth and maxHeight come from the parent's constraints, so the requested image size follows
  // however large the parent lets the card be.
  BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
    val heightPx = appDimens.getPxByDpForImageScale(maxHeight)
    val widthPx = appDimens.getPxByDpForImageScale(maxWidth)
    // Recomputed whenever imageUrl or the measured size changes.
    // A null imageUrl is passed on as an empty string.
    val url = remember(imageUrl, heightPx, widthPx) {
      // toInt() truncates fractional pixels, so a measured 270.6 becomes 270 in the requested
      // size.
      formUrlByViewSize(heightPx.toInt(), widthPx.toInt(), imageUrl ?: "")
    }
    // Box children draw in call order, so each later element sits on top. Here the background
    // image is covered by the lock icon, then the name, then the badge.
    if (locked) {
      ImageCoilComponent(
        modifier = Modifier.fillMaxSize(),
        link = LogoUrlDto(lockedImage)
      )
      ImageCoilComponent(
        modifier =
          Modifier
            .align(alignment = Alignment.Center)
            .size(appDimens.value80dp),
        link = LogoUrlDto(R.drawable.ic_redesign_lock_new),
      )
      StbTextTitle2Bold(
        modifier =
          Modifier
            .align(alignment = Alignment.BottomCenter)
            .padding(appDimens.value16dp),
        text = name,
        maxLines = 2,
        textAlign = TextAlign.Center,
        color = appColors.textAndIcons.primary,
      )

      if (ageRating.isNotEmpty()) {
        // The badge is drawn only for a non-empty rating. The fixed height and 50dp minimum width
        // give short ratings the same pill size. Padding comes before clip and background, so the
        // red fill starts inside the 16dp inset.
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
    } else {
      // Crop scales the image to fill the card and trims any overflow. The name placeholder is
      // passed as `zoom`.
      ImageCoilComponentScrollDepends(
        modifier =
          Modifier
            .fillMaxSize(),
        link = LogoUrlDto(link = url),
        contentScale = ContentScale.Crop,
        zoom = placeholder,
        false,
        null,
        null,
      )
      StbPaymentState(
        modifier =
          Modifier
            .align(
              Alignment.TopStart,
            ),
        purchaseInfo = purchaseInfo,
        isFree = free,
      )
      // The colour is read outside `remember` because theme values must be read in composition.
      // The keyless `remember` builds the brush once from the colour read at that point.
      val dark1 = appColors.surface.dark1
      val gradient = remember {
        Brush.verticalGradient(
          colors = listOf(Color.Transparent, dark1),
        )
      }

      // Background is applied before padding, so the gradient spans the whole indicator, including
      // its 24dp side and 12dp bottom padding.
      val modifier = Modifier
          .background(gradient)
          .align(Alignment.BottomCenter)
          .padding(
            start = appDimens.value24dp,
            end = appDimens.value24dp,
            bottom = appDimens.value12dp,
          )
      // isLabel is true only when there is no season/episode text. For example, "" gives true,
      // while "S1 E3" gives false, and that text is drawn separately just below.
      StbCardProgressIndicatorNew(
        modifier = modifier,
        length = length,
        progress = progress,
        withBackground = true,
        isLabel = showSeasonEp.isEmpty(),
      )

      if (showSeasonEp.isNotEmpty()) {
        // This text is drawn after the indicator, so it lies above it. It sits at the bottom
        // start, 20dp up, compared with the indicator's 12dp bottom padding.
        val modifier = Modifier.align(alignment = Alignment.BottomStart)
          .padding(start = appDimens.value24dp, bottom = appDimens.value20dp)
        StbTextBody1Bold(
          text = showSeasonEp,
          color = appColors.textAndIcons.primary,
          modifier = modifier,
        )
      }

      if (isShorts) {
        // The shorts label goes top-right, across from the payment state at top-left.
        val modifier = Modifier
          .align(alignment = Alignment.TopEnd)
          .padding(top = appDimens.value16dp, end = appDimens.value16dp)
        StbShortsLabel(modifier)
      }
    }
  }
}
