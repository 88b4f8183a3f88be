/*
 * Draws an episode card body inside a BoxWithConstraints. It shows the same rounded, cropped
 * background image as the episode card, then a centered column holding an icon, a gap and a title.
 * The title reads either a sign-in text or a how-to-watch text, depending on the app config's
 * guest mode. The column's layout node is created and updated by direct Composer calls, so
 * startReusableNode, the node updates and endNode must stay paired around the icon, spacer and
 * title. Skipping follows the same scope-flag check as EpisodeCardBoxWithConstraintsLambda.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

class EpisodeCardHowToWatchLambda(val imageUrl: String?, val onImageState: @Composable (() -> Unit)?) :
  Function3<@ParameterName(name = "constraints") BoxWithConstraintsScope, Composer, Int, Unit> {
  override operator fun invoke(p1: @ParameterName(name = "constraints") BoxWithConstraintsScope, p2: Composer, p3: Int): Unit {
    var changed = p3
    // The scope receiver is compared only when p3 has no change bits for it: 4 marks a changed
    // scope and 2 an equal one.
    if ((changed and 6) == 0) {
      changed = changed or if (p2.changed(p1)) 4 else 2
    }
    if (p2.shouldExecute((changed and 0x13) != 18, changed and 1)) {
      val cornerSize = getAppDimens(p2).value12dp
      val widthPx = getAppDimens(p2).getPxByDpForImageScale(p1.maxWidth)
      val heightPx = getAppDimens(p2).getPxByDpForImageScale(p1.maxHeight).toInt()
      // The URL is built from the box's maximum size scaled for images, height before width. A
      // null imageUrl is passed as an empty string.
      val url = GlideHelper.formUrlByViewSize(heightPx, widthPx.toInt(), imageUrl ?: "")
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
      // The translation engine here is read from LocalAppLocalizator in the composition, unlike
      // the global I18nEngineProvider that the episode card body uses.
      val localizator = p2.consume(LocalAppLocalizator) as AppLocalizator
      // The choice is made on every pass from AppConfigProvider.config.isGuestMode: guest mode
      // gets sign_in_to_watch, and everything else gets how_to_watch.
      val titleId = if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch else R.string.how_to_watch
      val title = localizator.engine.translateById(titleId)
      // Padding is applied before fillMaxWidth(0.7f), so the 70% is taken from the width left
      // after the padding. The column is then centered in the box.
      val columnModifier = with(p1) {
        Modifier.padding(getAppDimens(p2).value24dp).fillMaxWidth(0.7f).align(Alignment.Center)
      }
      // This measure policy centers the children both vertically and horizontally.
      val measurePolicy = columnMeasurePolicy(Arrangement.Center, Alignment.CenterHorizontally, p2, 54)
      val compositeKeyHash = p2.compositeKeyHashCode.hashCode()
      val localMap = p2.currentCompositionLocalMap
      val materialized = p2.materializeModifier(columnModifier)
      val constructor = ComposeUiNode.Constructor
      // Column layout node, emitted manually
      p2.startReusableNode()
      if (p2.inserting) {
        p2.createNode(constructor)
      } else {
        p2.useNode()
      }
      // set writes a value only when it differs from the stored one, init writes only on first
      // insertion, and reconcile runs on every pass.
      with(Updater<ComposeUiNode>(p2)) {
        set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        init(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
        reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
        set(materialized, ComposeUiNode.SetModifier)
      }
      // The icon painter is loaded by its numeric drawable id. It is drawn with no content
      // description, at value31dp height and wrapped width, tinted with the primary text color.
      val painter = painterResource(2131231991, p2, 0)
      val iconTint = getAppColors(p2).textAndIcons.primary
      Icon(
        painter,
        null,
        Modifier.wrapContentWidth().height(getAppDimens(p2).value31dp),
        iconTint,
        p2,
        Painter.`$stable` or 0x30,
        0,
      )
      // Fixed value20dp gap between the icon and the title.
      Spacer(Modifier.height(getAppDimens(p2).value20dp), p2, 0)
      val titleColor = getAppColors(p2).textAndIcons.primary
      // The title is center-aligned and uses the same primary color as the icon.
      StbTextTitle2Bold(0, 0, 0, 28, p2, null, titleColor, TextAlign.Center, title)
      // Closes the node opened by startReusableNode, which makes the icon, spacer and title the
      // column's children.
      p2.endNode()
    } else {
      p2.skipToGroupEnd()
    }
    return Unit
  }
}
