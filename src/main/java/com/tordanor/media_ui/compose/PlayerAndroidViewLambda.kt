/*
 * Holds the arguments of one PlayerAndroidView call and re-runs it with whatever composer it is
 * given, ignoring the int argument.
 */
package com.tordanor.media_ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2

private class PlayerAndroidViewLambda(
    private val flag: Boolean,
    private val backgroundColor: Int,
    private val handler: PlayerStateHandler,
    private val modifier: Modifier,
    private val changed: Int,
    private val defaultMask: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // The stored changed bits are ORed with 1 before Updater.updateChangedFlags rewrites them;
        // the default mask passes through unchanged.
        PlayerAndroidView(
            keepAspect = flag,
            backgroundColor = backgroundColor,
            handler = handler,
            modifier = modifier,
            it = p1,
            changed = Updater.updateChangedFlags(changed or 1),
            defaultMask = defaultMask,
        )
    }
}
