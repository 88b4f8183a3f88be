package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.nav_bar.`NavSelectorKt$$ExternalSyntheticLambda0`

/**
 * 4dp bar with rounded corners, shifted down by 10dp, in the tertiary accent start color.
 */
fun StbBarSelectorStable(modifier: Modifier, composer: Composer, changed: Int) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-474259832)
    val dirty = (if (composerImpl.changed(modifier)) 4 else 2) or changed
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        BoxKt.Box(ImageKt.background_bw27NRU(OffsetKt.`offset_VpY3zN4$default`(SizeKt.height_3ABfNKs(modifier,
            StbTypeKt.getAppDimens(composerImpl).value4dp), 0.0f, StbTypeKt.getAppDimens(composerImpl).value10dp, 1),
            StbTypeKt.getAppColors(composerImpl).accent.tertiary.startColor,
            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(StbTypeKt.getAppDimens(composerImpl).value4dp)),
            composerImpl, 0)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `NavSelectorKt$$ExternalSyntheticLambda0`(modifier, changed, 0)
    }
}
