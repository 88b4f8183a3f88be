package com.tordanor.android.vod_ui.presentation.stb.common

import androidx.compose.runtime.Composer
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerAdditionalButtonsParams

// Draws nothing; only skips its group when the inputs are unchanged.
val lambda_1 = androidx.compose.runtime.internal.ComposableLambdaImpl(561305344, { _: StbPlayerAdditionalButtonsParams, composer: Composer, changed: Int ->
    if ((changed and 0x51) == 16 && composer.skipping) composer.skipToGroupEnd()
}, false)

/**
 * Unlike its neighbours, the body is a shared singleton object, so every use passes the same
 * instance.
 */
val lambda_2 = androidx.compose.runtime.internal.ComposableLambdaImpl(-1974910727, `ComposableSingletons$StbPlayerTrailerKt$lambda_2$1`.INSTANCE, false)

// Draws nothing; only skips its group when the inputs are unchanged.
val lambda_3 = androidx.compose.runtime.internal.ComposableLambdaImpl(-373231191, { _: StbPlayerStateHandler, composer: Composer, changed: Int ->
    if ((changed and 0x51) == 16 && composer.skipping) composer.skipToGroupEnd()
}, false)
