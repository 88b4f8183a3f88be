/*
 * Renders a full-size locked surface for an ErrorState.Locked value and nothing when the value is
 * null. A ScreenHideBars built from the activity behind LocalContext is remembered and passed,
 * together with the handler, the state and the model provider, into ScreenLockedContent, which
 * becomes the surface's content. The surface fills the screen with the theme's dark2 surface
 * colour and 10dp tonal elevation, and its click handling is turned off.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.base_ui.utils.ViewsUtilsKt
import com.tordanor.android.my_list_ui.MyListUiModelKt
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

/**
 * The locked state arrives as the lambda's first argument, so one instance of this class can
 * render whichever state the caller passes on each composition.
 */
@Suppress("FunctionName", "ClassName", "UNCHECKED_CAST")
class ScreenLockedSurface(
    private val playerStateHandler: MobilePlayerStateHandler,
    private val playerMediaItemModel: Function0<MediaItemModel>,
) : Function3<ErrorState.Locked?, Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(locked: ErrorState.Locked?, composer: Composer, int: Int) {
        var int = int
        // When the caller leaves the state's bits (0b1110) empty, the composer is asked whether
        // the state changed, and 0b100 (changed) or 0b10 (same) is stored.
        if (int and (0b1110) == 0) {
            int = int or if (composer.changed(locked)) (0b100) else (0b010)
        }
        // Example: flags 0b10010 mask to 0b10010 and the xor gives 0, so the body can be skipped;
        // flags 0b10100 mask to 0b10000, the xor gives 0b10, and the body runs.
        if (int and (0b1011011) xor (0b010010) != 0 || !composer.skipping) {
            // A null state draws nothing at all: no surface and no content.
            if (locked != null) {
                // ScreenHideBars accepts a null activity and then does nothing when it is called.
                val activity = MyListUiModelKt.getActivity(composer.consume(LocalContext))
                composer.startReplaceGroup(-1986293893)
                var value: Any? = composer.rememberedValue()
                // Built once and reused on later compositions, so the same hide-bars callback
                // instance reaches the content every time.
                if (value === Composer.Empty) {
                    value = ScreenHideBars(activity)
                    composer.updateRememberedValue(value)
                }
                val hideBars = value as Function0<Unit>
                composer.endReplaceGroup()
                val modifier = Modifier.fillMaxSize(1f)
                val color = ViewsUtilsKt.getAppColors(composer).surface.dark2
                val tonalElevation = ViewsUtilsKt.getAppDimens(composer).value10dp
                composer.startReplaceGroup(-1986266132)
                value = composer.rememberedValue()
                if (value === Composer.Empty) {
                    // The no-op click handler is remembered so that the Surface receives the same
                    // instance on every composition.
                    value = {}
                    composer.updateRememberedValue(value)
                }
                val onSurfaceClick = value as Function0<Unit>
                composer.endReplaceGroup()
                // Wraps a freshly built ScreenLockedContent, carrying the current locked state, in
                // a remembered composable lambda used as the surface content.
                val content = ThreadMap_jvmKt.rememberComposableLambda(
                    -813330334,
                    composer,
                    ScreenLockedContent(hideBars, playerStateHandler, locked, playerMediaItemModel),
                )
                // Passing false as the enabled argument turns the surface's click handling off, so
                // the no-op handler is never triggered.
                SurfaceKt.Surface_o_FOJdg(
                    onSurfaceClick,
                    modifier,
                    false,
                    RectangleShape,
                    color,
                    0L,
                    tonalElevation,
                    0f,
                    null,
                    null,
                    content,
                    composer,
                    3126,
                    932,
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
