/*
 * Function0 that sends a payment-state check for a show. It builds
 * CommonAction.CheckPaymentStateAction from the captured show and the season state's value at the
 * moment it is invoked.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import kotlin.reflect.KFunction

public final class MobileTvShowsDetailsScreenKtExternalSyntheticLambda34(
    public final val `f$0`: KFunction<*>,
    public final val `f$1`: TvShow,
    public final val `f$2`: MutableState<TvShowSeason?>,
    public final val `$r8$classId`: Int,
) : Function0<Unit> {
    public override fun invoke(): Unit {
        // Both branches do the same thing, so $r8$classId does not change the outcome.
        when (`$r8$classId`) {
            0 -> {
                val function = `f$0` as Function1<CommonAction.CheckPaymentStateAction, *>
                // The season is read when the action fires, not when the lambda is built, so the
                // latest selection is sent; it may be null if no season is selected.
                val season = `f$2`.value
                val show = `f$1`
                function.invoke(CommonAction.CheckPaymentStateAction(tvShow = show, season = season))
            }
            else -> {
                val function = `f$0` as Function1<CommonAction.CheckPaymentStateAction, *>
                val season = `f$2`.value
                val show = `f$1`
                function.invoke(CommonAction.CheckPaymentStateAction(tvShow = show, season = season))
            }
        }
    }
}
