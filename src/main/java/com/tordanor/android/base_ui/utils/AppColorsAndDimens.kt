/*
 * Reads the current colour and dimension sets from their composition locals, so callers get
 * whatever the nearest provider supplies; both functions must run inside composition.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.LocalDimens
import com.tordanor.android.base_ui.compose.stb.LocalColors
import com.tordanor.android.base_ui.compose.stb.StbAppColors

@Composable
public fun getAppColors(): StbAppColors {
    return LocalColors.current
}

@Composable
public fun getAppDimens(): AppDimens {
    return LocalDimens.current
}
