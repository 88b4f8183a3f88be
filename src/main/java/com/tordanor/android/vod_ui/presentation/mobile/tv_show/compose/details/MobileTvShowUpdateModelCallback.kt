/*
 * Function0 that, when invoked, passes the show and update action it captured to the onUpdate
 * callback, which builds a deferred update call.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction

public final class MobileTvShowUpdateModelCallback(
    public final val onUpdate: Function2<TvShow, TvShowAction.UpdateModelAction, *>,
    public final val `f$1`: TvShow,
    public final val `f$2`: TvShowAction.UpdateModelAction,
    public final val classId: Int,
) : Function0<Unit> {
    public override fun invoke(): Unit {
        // Both branches run the same call, so any classId value gives the same result:
        // onUpdate(show, action).
        when (classId) {
            0 -> {
                val show = `f$1`
                val action = `f$2`
                onUpdate.invoke(show, action)
            }
            else -> {
                val show = `f$1`
                val action = `f$2`
                onUpdate.invoke(show, action)
            }
        }
    }
}
