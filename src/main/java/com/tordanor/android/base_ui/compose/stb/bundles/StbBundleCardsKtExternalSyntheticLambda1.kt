/*
 * Draws one piece of bundle-card content chosen by classId. It can be a cropped logo loaded
 * through ImageCoilComponent, a 16dp tinted drawable icon, a translated line of text, or a
 * 100dp-wide logo loaded through ImageGlideComponentNoOptimizing. An instance holds only the two
 * ints and is called as a composable function, so the choice of content is fixed when it is built.
 */
package com.tordanor.android.base_ui.compose.stb.bundles

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing

import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16

import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

// classId selects which card content is drawn; id is the logo, drawable or translation id it uses.
class StbBundleCardsKtExternalSyntheticLambda1(
   private val id: Int,
   private val classId: Int,
) {
   @Composable
   operator fun invoke() {
      // Any classId outside 0 to 3, negatives included, falls to the else branch; for example,
      // classId 7 with id 42 draws the 100dp-wide logo for 42.
      when (classId) {
         // Classes 0 and 1 draw the same thing: the logo fills its parent and is cropped to the
         // parent's bounds.
         0, 1 -> ImageCoilComponent(
            Modifier.fillMaxSize(),
            LogoUrlDto(id),
            ContentScale.Crop,
         )
         // Here id is a drawable resource id; SrcIn keeps the icon's alpha but paints it in the
         // secondary text colour.
         2 -> Image(
            painter = painterResource(id),
            contentDescription = "",
            modifier = Modifier
               .semantics { }
               .size(getAppDimens().value16dp),
            contentScale = ContentScale.FillWidth,
            colorFilter = BlendModeColorFilter(getAppColors().textAndIcons.secondary, BlendMode.SrcIn),
         )
         // The text comes from the localizator composition local, so this branch needs
         // LocalAppLocalizator to be provided above it.
         3 -> TextBodyB1Size16(
            Modifier.fillMaxWidth(),
            LocalAppLocalizator.current.engine.translateById(id),
            getAppColors().textAndIcons.secondary,
            textAlign = TextAlign.Start,
         )
         else -> Box(
            modifier = Modifier
               .width(getAppDimens().value100dp)
               .wrapContentHeight(),
         ) {
            // The box and the image share the 100dp width, so the box's height follows the image
            // height that FillWidth scales to.
            ImageGlideComponentNoOptimizing(
               Modifier
                  .width(getAppDimens().value100dp)
                  .wrapContentHeight(),
               LogoUrlDto(id),
               ContentScale.FillWidth,
            )
         }
      }
   }
}
