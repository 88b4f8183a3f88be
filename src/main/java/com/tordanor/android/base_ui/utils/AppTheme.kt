package com.tordanor.android.base_ui.utils

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.LocalDimens
import com.tordanor.android.base_ui.compose.stb.LocalColors
import com.tordanor.android.base_ui.compose.stb.StbAppColors

/** The theme colours of the composition, as the screens of base_ui read them. */
@Composable
fun getAppColors(): StbAppColors = LocalColors.current

/** The dimensions of the composition, scaled for the device. */
@Composable
fun getAppDimens(): AppDimens = LocalDimens.current
