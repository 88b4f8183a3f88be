package com.tordanor.android

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil3.SingletonImageLoader
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.appLogoLoader
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

// The splash StartActivity shows while remote config is fetched: the start background with the
// app logo fading in at the centre (SplashLogoContent), on TV boxes and on phones.

@Composable
fun StbSplashScreen() {
    SplashScreenContent(AppConfigProvider.config.getBackgroundAppLogoId(null))
}

@Composable
fun CustomSplashScreen() {
    SplashScreenContent(AppConfigProvider.config.getBackgroundAppLogoId(AppConfigProvider.config.selectedAppTheme))
}

/**
 * Covers the screen once StartActivity has been paused on Ampere boxes.
 */
@Composable
fun BlackScreen() {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black))
}

@Composable
private fun SplashScreenContent(logoId: Int) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The logo loader has no caches, so the logo is decoded afresh on every start.
    val loader = remember { appLogoLoader ?: SingletonImageLoader.get(context) }
    val content = remember(logoId) { SplashLogoContent(LogoUrlDto(logoId), scope, loader, context, 100) }
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.bg_start_dark),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) { content(this) }
    }
}
