/*
 * Wraps given callbacks in new lambdas that defer to them on each call, so a provider is read when
 * the wrapper runs, not when it is built.
 */
package com.tordanor.android.epg_ui.presentation.stb

import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideItem

fun StbEpgGridItemsLambda10(action: () -> Unit): () -> Unit {
    return {
        action()
    }
}

fun StbEpgGridItemsLongLambda10(provider: () -> Long): () -> Long {
    return {
        provider()
    }
}

fun StbEpgGridItemsCurrentTimeLambda10(provider: () -> Float): () -> ProgramGuideItem.CurrentTime {
    return {
        ProgramGuideItem.CurrentTime(provider())
    }
}

/**
 * A null action makes the returned lambda do nothing.
 */
fun StbEpgGridItemsNullableLambda10(action: (() -> Unit)?): () -> Unit {
    return {
        action?.invoke()
    }
}
