package com.tordanor.android

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import coil3.ImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

private suspend fun loadLogo(
    loader: ImageLoader,
    context: Context,
    logoUrl: LogoUrlDto,
    drawableValue: MutableState<Drawable?>,
    updateDrawableValue: (Drawable) -> Unit,
    resources: Resources
) {
    // Cleared first so the previous logo is not shown while the new one loads.
    drawableValue.value = null
    val request = ImageRequest.Builder(context)
        .data(logoUrl.logoUrl)
        .target(onSuccess = { image -> updateDrawableValue.invoke(image.asDrawable(resources)) })
        .build()
    // Enqueue returns at once; the drawable arrives later through the success target, and a failed
    // load leaves the value null.
    loader.enqueue(request)
}

private suspend fun animateAlpha(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 1000
        )
    )
}

private suspend fun getAdvertisingId(context: Context): String? {
    try {
        // Any exception is logged and turns into null, so callers must handle a missing ID.
        return AdvertisingIdClient.getAdvertisingIdInfo(context).id
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

private suspend fun isLimitAdTrackingEnabled(context: Context): Boolean? {
    try {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
