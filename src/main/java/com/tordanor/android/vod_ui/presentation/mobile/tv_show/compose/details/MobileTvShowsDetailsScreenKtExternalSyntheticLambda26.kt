/*
 * Composable restart lambda that stores every argument of MobileTvShowsDetailsScreenContent. When
 * invoked, it calls that function again with those arguments and the composer it is given.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import kotlin.reflect.KFunction

public final class MobileTvShowsDetailsScreenKtExternalSyntheticLambda26(
    public final val `f$0`: TvShow,
    public final val `f$1`: PagingSource,
    public final val `f$2`: KFunction<*>,
    public final val `f$3`: Function0<*>,
    public final val `f$4`: Function0<*>,
    public final val `f$5`: Function0<*>,
    public final val `f$6`: Function3<*, *, *, *>,
    public final val `f$7`: Function0<*>,
    public final val `f$8`: KFunction<*>,
    public final val `f$9`: TvShowSeason,
    public final val `f$10`: Function1<*, *>,
    public final val `f$11`: Function2<*, *, *>,
    public final val `f$12`: Int,
) : Function2<Composer, Int, Unit> {
    public override fun invoke(composer: Composer, changed: Int): Unit {
        // The incoming changed value is ignored; the stored flags, with their lowest bit set by
        // the OR with 1, are passed through updateChangedFlags instead.
        val updateChangedFlags = Updater.updateChangedFlags(`f$12` or 1)
        // The twelve stored arguments are passed in their original order, so the parameter order
        // must match the content function exactly.
        MobileTvShowsDetailsScreenKt.MobileTvShowsDetailsScreenContent(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, `f$11`,
            composer, updateChangedFlags)
    }
}
