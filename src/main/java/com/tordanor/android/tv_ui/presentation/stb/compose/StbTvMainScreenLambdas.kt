/*
 * Private composable lambdas with item-renderer parameter lists: the first draws
 * StbVodPreviewContent, and the other three take their arguments and emit nothing.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import kotlin.reflect.KFunction

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.StbVodPreviewContent

/**
 * The item must be a BaseNameEntity, or the cast throws ClassCastException; the page action and
 * both KFunctions are ignored.
 */
private val lambda1 = @Composable { item: BaseIdEntity, _: FunctionalLoadPageAction, _: KFunction<*>, _: KFunction<*> ->
    StbVodPreviewContent(
        item as BaseNameEntity, true
    )
}


private val lambda2 = @Composable { _: BaseIdEntity, _: FunctionalLoadPageAction, _: KFunction<*>, _: KFunction<*> ->
}

/**
 * Unlike the others, this one takes a BaseNameEntity, three callbacks, an Int and an interaction
 * source.
 */
private val lambda3 = @Composable { _: BaseNameEntity, _: () -> Unit, _: Int, _: () -> Unit, _: () -> Unit, _: MutableInteractionSource ->
}

private val lambda4 = @Composable { _: BaseIdEntity, _: FunctionalLoadPageAction, _: KFunction<*>, _: KFunction<*> ->
}
