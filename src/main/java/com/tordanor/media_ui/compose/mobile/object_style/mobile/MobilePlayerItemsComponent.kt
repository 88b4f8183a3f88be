/*
 * Sets up the shared objects for a list of mobile player items and passes them to
 * MobilePlayerItems. It keeps one coordinates helper and one ExoPlayerPool across recompositions.
 * The pool is built from the application's media engine, and the helper is provided to descendants
 * through LocalOnScreenCoordinatesHelper.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_ui.FullScreenController
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.LocalOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.MobilePlayerItems
import com.tordanor.media_ui.compose.mobile.MobilePlayerOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.object_style.ExoPlayerPool

/**
 * Wraps MobilePlayerItems with a shared player pool and coordinates helper. The tablet flag and
 * parameters are passed through unchanged.
 */
@Composable
fun MobilePlayerItemsComponent(
    modifier: Modifier,
    onMediaAction: (Any) -> Unit,
    controller: StbPLayerExtendedStateController?,
    content: (@Composable (Any?, Any?) -> Unit)?,
    playerInfoContent: @Composable (Any?) -> Unit,
    playerParams: PlayerDataParams,
    playerUXParameters: PlayerUXParameters,
) {
    // The Activity context must implement FullScreenController and the application context
    // must implement MediaEngineProvider; otherwise these casts throw.
    val fullScreenController = LocalContext.current as FullScreenController
    // isTablet is evaluated again on each composition, so a changed configuration reaches
    // MobilePlayerItems.
    val isTablet = isTablet()
    val mediaController = LocalMediaController.current
    // With no remember key, one helper lives as long as this composable. Every item below shares
    // it through the composition local.
    val coordinatesHelper = remember { MobilePlayerOnScreenCoordinatesHelper() }
    val mediaEngineProvider = LocalContext.current.applicationContext as MediaEngineProvider
    // The pool is created once per composition, so recomposition keeps the same players.
    val playerPool = remember { ExoPlayerPool(mediaEngineProvider.provideMediaEngine()) }
    // Only content inside this block sees coordinatesHelper. Code outside gets whatever value is
    // provided further up.
    CompositionLocalProvider(LocalOnScreenCoordinatesHelper provides coordinatesHelper) {
        // The same pool instance is passed on each recomposition, so items draw players from one
        // shared pool.
        MobilePlayerItems(
            modifier = modifier,
            playerParams = playerParams,
            controller = controller,
            playerUXParameters = playerUXParameters,
            playerPool = playerPool,
            onMediaAction = onMediaAction,
            playerInfoContent = playerInfoContent,
            content = content,
            isTablet = isTablet,
        )
    }
}
