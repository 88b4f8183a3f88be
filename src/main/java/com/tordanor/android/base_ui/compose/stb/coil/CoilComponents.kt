package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.placeholder
import coil3.request.crossfade
import com.tordanor.android.base_ui.compose.loader as sharedLoader

// The app's image components: coil loads the LogoUrlDto's URL or drawable id, through the app's
// shared loader when one is set.

@Composable
private fun imageLoader(): ImageLoader = sharedLoader ?: SingletonImageLoader.get(LocalContext.current)

@Composable
fun ImageCoilComponent(
    modifier: Modifier = Modifier,
    link: LogoUrlDto?,
    contentScale: ContentScale = ContentScale.Crop,
    colorFilter: ColorFilter? = null,
) {
    AsyncImage(
        model = link?.logoUrl,
        contentDescription = null,
        imageLoader = imageLoader(),
        modifier = modifier,
        contentScale = contentScale,
        colorFilter = colorFilter,
    )
}

/**
 * Loads the image without resizing the request to the view; when loading fails, placeholder is
 * shown in its place. Leaving the composition clears the error, so re-entry tries again.
 */
@Composable
fun ImageGlideComponentNoOptimizing(
    modifier: Modifier = Modifier,
    link: LogoUrlDto?,
    contentScale: ContentScale = ContentScale.Crop,
    colorFilter: ColorFilter? = null,
    placeholder: (@Composable () -> Unit)? = null,
) {
    val isError = remember { mutableStateOf(false) }
    DisposableEffect(link) { ImageGlideNoOptimizingDisposeResult(isError) }
    if (isError.value && placeholder != null) {
        Box(modifier = modifier) { placeholder() }
        return
    }
    AsyncImage(
        model = link?.logoUrl,
        contentDescription = null,
        imageLoader = imageLoader(),
        modifier = modifier,
        contentScale = contentScale,
        colorFilter = colorFilter,
        onError = { isError.value = true },
    )
}

@Composable
fun ImageCoilComponentWithCustomCrossFadeNew(
    modifier: Modifier = Modifier,
    logoUrl: LogoUrlDto?,
    contentScale: ContentScale = ContentScale.Crop,
    isCrossFade: Boolean = true,
    placeholderId: Int? = null,
) {
    val context = LocalContext.current
    val request = remember(logoUrl, isCrossFade) {
        ImageRequest.Builder(context).data(logoUrl?.logoUrl).crossfade(isCrossFade)
            .apply { placeholderId?.let { placeholder(it) } }.build()
    }
    AsyncImage(
        model = request,
        contentDescription = null,
        imageLoader = imageLoader(),
        modifier = modifier,
        contentScale = contentScale,
    )
}

/**
 * Loads the image without resizing the request to the view, with or without a crossfade; the
 * placeholder is drawn over it until the image has loaded.
 */
@Composable
fun ImageCoilComponentNoOptimizingNew(
    modifier: Modifier = Modifier,
    logoUrlDto: LogoUrlDto?,
    contentScale: ContentScale = ContentScale.Crop,
    placeholder: (@Composable () -> Unit)? = null,
    isCrossFade: Boolean = true,
) {
    val context = LocalContext.current
    val request = remember(logoUrlDto, isCrossFade) {
        ImageRequest.Builder(context).data(logoUrlDto?.logoUrl).crossfade(isCrossFade).build()
    }
    val isLoaded = remember(request) { mutableStateOf(false) }
    Box(contentAlignment = Alignment.Center) {
        AsyncImage(
            model = request,
            contentDescription = null,
            imageLoader = imageLoader(),
            modifier = modifier,
            contentScale = contentScale,
            onSuccess = { isLoaded.value = true },
        )
        if (!isLoaded.value && placeholder != null) placeholder()
    }
}

/**
 * As ImageCoilComponentNoOptimizingNew, with overlayModifier applied on the image, over the
 * caller's modifier (a gradient drawn over the poster, for example).
 */
@Composable
fun ImageCoilComponentNoOptimizing(
    modifier: Modifier = Modifier,
    logoUrlDto: LogoUrlDto?,
    contentScale: ContentScale = ContentScale.Crop,
    placeholder: (@Composable () -> Unit)? = null,
    overlayModifier: Modifier = Modifier,
) {
    ImageCoilComponentNoOptimizingNew(modifier.then(overlayModifier), logoUrlDto, contentScale, placeholder)
}
