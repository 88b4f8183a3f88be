/*
 * Draws the inner content of a mobile button as a composable lambda that takes a RowScope, a
 * Composer and change flags. The constructor captures every input, and invoke reads them to pick a
 * background from the enabled state, a width mode, and a text color. It then lays out a centered
 * row that holds an optional icon, an optional progress spinner and the label. invoke must run
 * inside composition, because it reads app colors, dimensions and LocalDensity.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import android.content.Context
import android.graphics.drawable.ColorDrawable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.loader

import coil3.SingletonImageLoader
import coil3.asImage
import coil3.compose.rememberAsyncImagePainter
import coil3.request.crossfade

import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

class MobileButtonsExternalSyntheticLambda5(

  val enabled: State<Boolean>,
  val brush: Brush?,
  val shape: RoundedCornerShape,
  val loading: Boolean,
  val textColor: Color?,
  val fillWidth: Boolean,
  val horizontalPadding: Dp?,
  val compact: Boolean,
  val alignment: Alignment,
  val iconSizeState: MutableState<IntSize?>,
  val contentPadding: PaddingValues,
  val iconRes: Int?,
  val context: Context,
  val iconSize: Size?,
  val showProgress: Boolean,
  val label: String,

) : Function3<RowScope, Composer, Int, Unit> {
  override fun invoke(
    rowScope: RowScope,
    composer: Composer,
    updateChange: Int,
  ) {
    // Bits 0 and 4 of updateChange decide whether the body runs. For example, 16 masks to 16, so
    // the first argument is false, while 17 masks to 17, which is true.
    if (composer.shouldExecute((updateChange and 0x11) != 16, updateChange and 1)) {

      // Because enabled.value is read here, a change to it recomposes this block. When disabled,
      // the gradient has two identical colors, so it paints a flat tint.
      val backgroundModifier = if (enabled.value) {
        if (brush != null) Modifier.background(brush = brush, shape = shape)
        else Modifier.background(brush = getAppColors().accent.primary.changeDarkGradientDegree(135f))
      } else {
        Modifier.background(
          brush = Brush.horizontalGradient(
            colors = listOf(
              getAppColors().surface.opacityLight10,
              getAppColors().surface.opacityLight10
            )
          ),
          shape = shape
        )
      }

      // The caller's or primary color is used only when enabled and not loading. For example,
      // enabled with loading set still gives tertiary.
      val textReadyColor = if (enabled.value && !loading) {
        textColor ?: getAppColors().textAndIcons.primary
      } else {
        getAppColors().textAndIcons.tertiary
      }

      // fillWidth wins over compact. In fillWidth mode the horizontal padding sits outside the
      // clipped background, but in compact mode it sits inside, which insets the content. The
      // shape always comes from the clip step, even when the background has no shape argument.
      Box(
        modifier = if (fillWidth) Modifier
          .fillMaxHeight()
          .padding(horizontal = horizontalPadding ?: 0.dp)
          .clip(shape)
          .then(backgroundModifier)
          .fillMaxWidth() else if (compact) Modifier
          .fillMaxHeight()
          .clip(shape)
          .then(backgroundModifier)
          .padding(horizontal = horizontalPadding ?: 0.dp) else {
          // Width is taken from the measured pixel width held in iconSizeState
          val appDimens = getAppDimens()
          // A null size in iconSizeState gives a width of 0 pixels, so the box collapses until a
          // size has been stored there.
          val density = LocalDensity.current
          Modifier
            .fillMaxHeight()
            .width(appDimens.getDpByPxForNavBar((iconSizeState.value?.width ?: 0).toFloat(), density))
            .padding(horizontal = horizontalPadding ?: 0.dp)
            .clip(shape)
            .then(backgroundModifier)
        },
        contentAlignment = alignment
      ) {
        Row(
          modifier = Modifier
            .fillMaxHeight()
            .padding(contentPadding),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Center
        ) {

          // The icon is drawn only for a non-null resource id, and a spacer is added only when a
          // label follows it.
          if (iconRes != null) {
            // A fresh loader is built on each run, using loader when non-null and the
            // singleton otherwise.
            val imageLoaderBuilder = (loader ?: SingletonImageLoader.get(context)).newBuilder()
            // If loading the icon fails, a solid drawable built from the constantDark color is
            // shown instead.
            imageLoaderBuilder.error(ColorDrawable(getAppColors().textAndIcons.constantDark.value.toInt()).asImage())
            imageLoaderBuilder.crossfade(true)
            // The tint uses textColor or primary, not textReadyColor, so the icon keeps its color
            // when the button is disabled or loading.
            Icon(
              painter = rememberAsyncImagePainter(model = iconRes, imageLoader = imageLoaderBuilder.build()),
              contentDescription = null,
              tint = textColor ?: getAppColors().textAndIcons.primary,
              modifier = Modifier
                .size(
                  width = iconSize?.width?.dp ?: getAppDimens().value15dp,
                  height = iconSize?.height?.dp ?: getAppDimens().value15dp
                )
            )
          }
          // The spinner needs both loading and showProgress. Its size is the icon width, or 28dp
          // when there is none, with 4dp inner padding.
          if (loading && showProgress) {
            CircularProgressIndicator(
              modifier = Modifier.align(Alignment.CenterVertically)
                .size(iconSize?.width?.dp ?: getAppDimens().value28dp)
                .padding(getAppDimens().value4dp),
              color = getAppColors().textAndIcons.tertiary
            )
          }

          if (iconRes != null && label.isNotEmpty())
            Spacer(modifier = Modifier.width(getAppDimens().value5dp))

          // An empty label hides the text even while loading. While loading, a non-empty label is
          // replaced by the localized wait string.
          if (label.isNotEmpty())
            TextLabel1B16Bold(
              label = if (loading) localizator(R.string.wait_button) else label,
              color = textReadyColor,
              maxLines = 1,
              textAlignment = TextAlign.Center
            )
        }
      }
    } else {
      // When the body is skipped, the output from the last composition is kept.
      composer.skipToGroupEnd()
    }
  }

}
