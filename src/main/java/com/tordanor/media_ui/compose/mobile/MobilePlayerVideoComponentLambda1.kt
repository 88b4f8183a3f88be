/*
 * Re-invokes one of four mobile player composables with the captured modifier, handler and change
 * flags, chosen by classId: 0 video, 1 live, 2 left seek hint, anything else right seek hint.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

class MobilePlayerVideoComponentLambda1(
    private val modifier: Modifier,
    private val handler: MobilePlayerStateHandler,
    private val changedFlags: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Takes handler first and forwards to the primary constructor in its order.
     */
    constructor(handler: MobilePlayerStateHandler, modifier: Modifier, changedFlags: Int, classId: Int) : this(modifier, handler, changedFlags, classId)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer: Composer = p1 as Composer
        p2 as Int
        when (classId) {
            // The stored flags get their lowest bit set before Updater.updateChangedFlags, so each
            // call re-runs with the original call's flags plus that bit.
            0 -> MobilePlayerVideoComponent(Updater.updateChangedFlags(changedFlags or 1), composer, modifier, handler)
            1 -> MobilePlayerLiveComponent(Updater.updateChangedFlags(changedFlags or 1), composer, modifier, handler)
            2 -> MobilePlayerSeekBarLeftHint(Updater.updateChangedFlags(changedFlags or 1), composer, modifier, handler)
            else -> MobilePlayerSeekBarRightHint(Updater.updateChangedFlags(changedFlags or 1), composer, modifier, handler)
        }
        return Unit
    }
}
