/*
 * Loads a logo image once and then fades it in at the center of a box, sized so its area follows
 * the configured logo size. When composed with a LogoUrlDto, the class starts a Coil request on
 * the supplied coroutine scope and keeps only the first drawable that arrives in Compose state.
 * Once that state is filled, the logo is composed, a one-second alpha animation starts, and width
 * and height are derived from the drawable's aspect ratio. The request is cancelled when the
 * effect leaves composition or the dto changes.
 */
package com.tordanor.android

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.unit.dp

import coil3.ImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest

import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

import kotlin.math.sqrt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Acts as the content lambda of a BoxWithConstraints, so it is composed with that box's scope and
 * uses it only to center the logo.
 */
class SplashLogoContent(
    private val dto: LogoUrlDto,
    private val scope: CoroutineScope,
    private val loader: ImageLoader,
    private val context: Context,
    private val logoSize: Int,
) : @Composable (BoxWithConstraintsScope) -> Unit {

    @Composable
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        // Target logo area in dp squared. A logoSize of 100 gives 2.5, and a logoSize of 40 gives
        // 1.0.
        val animationScale = remember { 2.5f * logoSize / 100 }
        val alpha = remember { Animatable(0f) }
        val drawableLogo = remember { mutableStateOf<Drawable?>(null) }
        val onNewDrawableLogoLoad = remember<(Drawable) -> Unit> {
            {
                // Only the first drawable is kept, so a later result, including one for a new dto,
                // does not replace a logo already shown.
                if (drawableLogo.value == null) {
                    drawableLogo.value = it
                }
            }
        }
        val resources = LocalResources.current
        // Keyed on dto, so a new dto cancels the running request through onDispose and starts
        // another one.
        DisposableEffect(key1 = dto) {
            val job = scope.launch {
                val image = loader.execute(
                    ImageRequest.Builder(context)
                        .data(dto.logoUrl)
                        .build(),
                ).image
                // A failed or empty request leaves the state null, and nothing is composed below.
                if (image != null && drawableLogo.value == null) {
                    onNewDrawableLogoLoad(image.asDrawable(resources))
                }
            }

            onDispose { job.cancel() }
        }
        // Everything inside runs only after a drawable is stored.
        drawableLogo.value?.let { logoDrawable ->
            LaunchedEffect(Unit) {
                launch {
                    alpha.animateTo(
                        targetValue = 1f,
                        animationSpec = tween(
                            durationMillis = 1000,
                            easing = FastOutSlowInEasing,
                        ),
                    )
                }
            }

            // Height over width of the drawable. It is remembered once, so it stays fixed for the
            // first drawable.
            val coof = remember { logoDrawable.intrinsicHeight.toFloat() / logoDrawable.intrinsicWidth.toFloat() }

            // Side of a square whose area is animationScale. With logoSize 100 this is about
            // 1.581.
            val newScale = remember { sqrt(animationScale) }

            // Keeps the logo area equal to animationScale while following the drawable's aspect ratio
            val logoScaledSizes = remember {
                val height: Float
                val width: Float
                // A square drawable takes the plain square side for both dimensions.
                if (logoDrawable.intrinsicHeight == logoDrawable.intrinsicWidth) {
                    height = newScale
                    width = newScale
                } else if (logoDrawable.intrinsicHeight > logoDrawable.intrinsicWidth) {
                    // With logoSize 100 and a 200 by 100 drawable, coof is 2 and height is 1.581
                    // times 1.414, about 2.24. Width is then 2.5 / 2.24, about 1.12.
                    height = newScale * sqrt(coof)
                    width = animationScale / height
                } else {
                    // Here coof is below 1. A 100 by 200 drawable gives a width of about 2.24 and
                    // a height of about 1.12.
                    width = newScale / sqrt(coof)
                    height = animationScale / width
                }
                // These numbers are applied directly as dp, so a logoSize of 100 yields a logo
                // only a few dp across.
                Size(width = width, height = height)
            }

            ImageCoilComponent(
                modifier = with(boxScope) { Modifier.align(Alignment.Center) }
                    .height(logoScaledSizes.height.dp)
                    .width(logoScaledSizes.width.dp)
                    .graphicsLayer {
                        // Reading the animated alpha inside graphicsLayer means each frame updates
                        // only the layer, not the composition.
                        this.alpha = alpha.value
                    },
                link = LogoUrlDto(logoDrawable),
                contentScale = ContentScale.Inside,
            )
        }
    }
}
