package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.runtime.internal.ComposableLambdaImpl

import kotlin.jvm.functions.Function1

/**
 * Per-item lambdas take the item index; key may be null, and so may contentType's result.
 */
internal class MinaListItemContent(
    val count: Int,
    val layoutInfo: Function1<Int, Any>,
    val key: Function1<Int, Any>?,
    val contentType: Function1<Int, Any?>,
    val itemContent: ComposableLambdaImpl,
)
