/*
 * Draws the inside of an episode card within a BoxWithConstraints. It shows a cropped image sized
 * from the box's maximum width and height, a payment badge at the top start, a progress indicator
 * on a gradient along the bottom, and a season and episode label at the bottom start. Sizes come
 * from getAppDimens and colors from getAppColors on each pass. The only remembered value is the
 * gradient brush. The BoxWithConstraintsScope receiver is compared for skipping and also used for
 * every align call.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_ui.compose.stb.StbCardProgressIndicatorNew
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

class EpisodeCardBoxWithConstraintsLambda(val imageUrl: String?, val onImageState: @Composable (() -> Unit)?, val purchaseInfo: PurchaseInfo?, val flag: Boolean, val seasonNumber: String?, val episodeNumber: String, val progressText: String?, val progress: Long?, val isProgressVisible: Boolean) :
  Function3<@ParameterName(name = "constraints") BoxWithConstraintsScope, Composer, Int, Unit> {
  override operator fun invoke(p1: @ParameterName(name = "constraints") BoxWithConstraintsScope, p2: Composer, p3: Int): Unit {
    var changed = p3
    // When p3 carries no change bits for the scope receiver, the composer compares the receiver
    // and adds 4 if it changed or 2 if it is equal. For example, p3 = 16 with an equal scope
    // becomes 18.
    if ((changed and 6) == 0) {
      changed = changed or if (p2.changed(p1)) 4 else 2
    }
    // With changed = 18 the first test is false, so the body runs only if the composer or the
    // lowest bit requires it. A changed scope gives 20, and (20 and 0x13) is 16, so the first test
    // passes.
    if (p2.shouldExecute((changed and 0x13) != 18, changed and 1)) {
      val widthPx = getAppDimens(p2).getPxByDpForImageScale(p1.maxWidth)
      val heightPx = getAppDimens(p2).getPxByDpForImageScale(p1.maxHeight).toInt()
      // A null imageUrl is passed as an empty string. The height goes in before the width, and
      // both are the constraint maxima scaled by getPxByDpForImageScale.
      val url = GlideHelper.formUrlByViewSize(heightPx, widthPx.toInt(), imageUrl ?: "")
      val cornerSize = getAppDimens(p2).value12dp
      val backgroundColor = getAppColors(p2).surface.dark
      ImageGlideComponentNoOptimizing(
        // Rounded placeholder background drawn behind the image
        Modifier.drawWithCache {
          val cornerRadius = CornerRadius(cornerSize.toPx())
          onDrawWithContent {
            drawRoundRect(color = backgroundColor, cornerRadius = cornerRadius)
            drawContent()
          }
        },
        LogoUrlDto(url),
        ContentScale.Crop,
        null,
        false,
        onImageState,
        p2,
        196992,
        24,
      )
      // align is only available in the box scope, hence with(p1). purchaseInfo, including null,
      // and flag are forwarded as given.
      StbPaymentState(
        with(p1) { Modifier.align(Alignment.TopStart) }.padding(top = getAppDimens(p2).value12dp),
        purchaseInfo,
        flag,
        p2,
        0,
      )
      // For example, seasonNumber "2" with episodeNumber "5" uses the combined shortened string
      // with both values. A null seasonNumber uses the episode-only string with just
      // episodeNumber.
      val episodeLabel = if (seasonNumber != null) {
        I18nEngineProvider.i18nEngine.translateById(R.string.season_episode_shortened, seasonNumber, episodeNumber)
      } else {
        I18nEngineProvider.i18nEngine.translateById(R.string.episode_shortened, episodeNumber)
      }
      val gradientEnd = getAppColors(p2).surface.dark1
      // On the first pass the slot holds Composer.Empty, so the brush is built and stored. Later
      // passes read the same Brush back, so this read must keep its position among this body's
      // remembered values.
      var brush = p2.rememberedValue()
      if (brush === Composer.Empty) {
        brush = Brush.verticalGradient(listOf(Color.Transparent, gradientEnd))
        p2.updateRememberedValue(brush)
      }
      // background comes before padding, so the gradient covers the whole bottom-centered area.
      // The padding (value24dp at each side, value12dp at the bottom) only insets the indicator
      // inside that gradient.
      val progressModifier = with(p1) { Modifier.background(brush as Brush).align(Alignment.BottomCenter) }
        .padding(
          start = getAppDimens(p2).value24dp,
          end = getAppDimens(p2).value24dp,
          bottom = getAppDimens(p2).value12dp,
        )
      // A null progressText is passed as an empty string, and isProgressVisible is forwarded, so
      // showing or hiding the bar is left to StbCardProgressIndicatorNew.
      StbCardProgressIndicatorNew(progressText ?: "", progress, progressModifier, 0L, false, false, isProgressVisible, p2, 0, 56)
      // Both branches open a replace group with its own key and share the one endReplaceGroup
      // below. When the label switches between empty and non-empty, the group is swapped. The
      // empty branch emits nothing.
      if (episodeLabel.isNotEmpty()) {
        p2.startReplaceGroup(781793701)
        val labelModifier = with(p1) { Modifier.align(Alignment.BottomStart) }
          .padding(start = getAppDimens(p2).value24dp, bottom = getAppDimens(p2).value20dp)
        StbTextBody1Bold(episodeLabel, getAppColors(p2).textAndIcons.primary, 0, 0, labelModifier, null, 0, null, p2, 0, 236)
      } else {
        p2.startReplaceGroup(766894853)
      }
      p2.endReplaceGroup()
    } else {
      p2.skipToGroupEnd()
    }
    return Unit
  }
}
