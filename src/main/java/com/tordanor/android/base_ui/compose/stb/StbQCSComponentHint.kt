package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.media_ui.cast.StbTextBody1Bold

// Hint text: the go-to-channel prompt, or the no-channel message when there is no channel.
@JvmField
val lambda_1: ComposableLambda = composableLambdaInstance(-1799806205, false, @Composable { isNoChannel: Boolean ->
    StbTextBody1Bold(if (!isNoChannel)
        LocalAppLocalizator.current.translateStringRes(R.string.go_to_channel)
    else
        LocalAppLocalizator.current.translateStringRes(R.string.no_channel_message), appColors.textAndIcons.secondary, modifier = Modifier.padding(top = appDimens.value24dp))
})
