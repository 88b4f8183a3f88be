/*
 * A zero-argument callable that forwards one stored TvShowAction.UpdateModelAction to onActionFunc
 * each time it is invoked, then returns Unit. The action is fixed at construction, so repeated
 * calls send the same object. Every classId, including values outside 0–2, takes the same path.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import com.tordanor.android.base_core.domain.tv_show.TvShowAction

import kotlin.Unit
import kotlin.reflect.KFunction

class StbTvShowsPlayerUpdateModelCallback(
    private val onActionFunc: KFunction<*>,
    private val updateAction: TvShowAction.UpdateModelAction,
    private val classId: Int
) : () -> Any? {
    /**
     * onActionFunc is cast to a one-argument function on each call, and the cast throws if it is
     * not one.
     */
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                val action = updateAction
                (onActionFunc as (Any?) -> Any?).invoke(action)
                return Unit
            }
            1 -> {
                val action = updateAction
                (onActionFunc as (Any?) -> Any?).invoke(action)
                return Unit
            }
            2 -> {
                val action = updateAction
                (onActionFunc as (Any?) -> Any?).invoke(action)
                return Unit
            }
            else -> {
                val action = updateAction
                (onActionFunc as (Any?) -> Any?).invoke(action)
                return Unit
            }
        }
    }
}
