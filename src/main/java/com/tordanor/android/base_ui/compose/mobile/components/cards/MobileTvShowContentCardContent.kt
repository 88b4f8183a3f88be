package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.compose.mobile.components.MobileCardProgressIndicator
import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.mobile.components.bottomCardOverlay
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

// Card body drawn inside BoxWithConstraints: poster sized to the box, payment state and progress
internal fun mobileTvShowContentCardContent(
    placeholder: @Composable () -> Unit,
    purchaseInfo: PurchaseInfo?,
    isPaymentRequired: Boolean,
    title: String?,
    progress: Long?,
    isCurrent: Boolean,
    imageUrl: String?,
): @Composable BoxWithConstraintsScope.() -> Unit = {
  val pxHeight = appDimens.getPxByDpDensity(maxHeight)
  val pxWidth = appDimens.getPxByDpDensity(maxWidth)
  val url = remember(imageUrl, pxHeight, pxWidth) {
    // The URL is rebuilt when imageUrl or the measured box size changes.
    // Pixel sizes are truncated by toInt and passed height first. A null imageUrl
    // is passed as an empty string.
    GlideHelper.formUrlByViewSize(pxHeight.toInt(), pxWidth.toInt(), imageUrl ?: "")
  }
  val logoUrlDto = LogoUrlDto(logoUrl = url)
  val modifier = Modifier
      .fillMaxSize()
      .clip(shape = RoundedCornerShape(appDimens.value8dp))
  val gradientModifier = Modifier.bottomCardOverlay(appColors.surface.dark, appDimens.value8dp.value)
  ImageCoilComponentNoOptimizing(modifier = modifier, logoUrlDto = logoUrlDto,
      contentScale = ContentScale.Crop, placeholder = placeholder,
      overlayModifier = gradientModifier)
  MobilePaymentState(modifier = Modifier.align(Alignment.TopStart)
      .padding(top = appDimens.value12dp), info = purchaseInfo,
      forceState = isPaymentRequired)
  MobileCardProgressIndicator(title ?: "", progress, Modifier.align(Alignment.BottomCenter)
      .padding(start = appDimens.value8dp, end = appDimens.value8dp, bottom = appDimens.value8dp),
      "", isCurrent, true)
}
