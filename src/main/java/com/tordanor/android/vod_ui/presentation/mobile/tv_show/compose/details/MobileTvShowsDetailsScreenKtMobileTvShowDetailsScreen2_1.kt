/*
 * Coroutine body that syncs a new details UI state into the stored state delegate. When the
 * selected show's id changes, it dispatches a selection action, stores the new state and logs a
 * page-view analytics event. The state, action function and delegate are captured at construction,
 * and create copies them into a fresh instance for each run. The body has no suspension point, so
 * one invokeSuspend call does all the work.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState.Content
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.reflect.KFunction

class MobileTvShowsDetailsScreenKtMobileTvShowDetailsScreen2_1(
    uiState: Content,
    onActionFunc: KFunction<*>,
    uiStateResultDelegate: MutableState<Content>,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * Only state 0 exists; any other value means the coroutine was resumed without being started.
     */
    private var label: Int = 0
    private  val `$uiState`: Content
    private  val `$onActionFunc`: KFunction<*>
    private  val `$uiStateResultDelegate`: MutableState<Content>

    override fun invokeSuspend(result: Result<Any?>): Any {
        when (label) {
            0 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Compared before the delegate is overwritten. For example, a stored id of 5 and a new id
        // of 7 sends SelectTvShowAction; two null ids, or equal ids, send nothing.
        if (`$uiState`.selectedItem?.id
                        != `$uiStateResultDelegate`.value.selectedItem?.id) {
            (`$onActionFunc` as Function1<TvShowAction, *>).invoke(
                    TvShowAction.SelectTvShowAction(`$uiState`.selectedItem, true)
            )
        }
        // Read before the assignment so the analytics check below sees the old id; this is the
        // same comparison as above, so the action and the event always happen together.
        val previousSelectedId = `$uiStateResultDelegate`.value.selectedItem?.id
        // The delegate is always replaced, even when the id is unchanged, so other fields of the
        // new state are still stored.
        `$uiStateResultDelegate`.value = `$uiState`
        if (previousSelectedId != `$uiState`.selectedItem?.id) {
            // Fields are read from the delegate after the assignment, so they describe the new
            // show. A null name becomes an empty string, and null or empty stars and directors
            // become empty strings. If no analytics engine is returned, no event is sent.
            AnalyticsEngineProvider.getAnalyticsEngine()?.onEvent((AnalyticsEvent.PageView(
                    AnalyticsScreenType.TVSHOWVIEW,
                    0,
                    "",
                    0,
                    "TvSHOW",
                    (if (`$uiStateResultDelegate`.value.selectedItem?.name == null) ""
                    else `$uiStateResultDelegate`.value.selectedItem?.name) ?: "",
                    "",
                    (`$uiStateResultDelegate`.value.state.type.getDefaultName()),
                    "",
                    "1",
                    "1",
                    (if (`$uiStateResultDelegate`.value
                                        .selectedItem?.stars
                                        .isNullOrEmpty()
                    )
                            ""
                    else `$uiStateResultDelegate`.value.selectedItem?.stars) ?: "",
                    (if (`$uiStateResultDelegate`.value
                                        .selectedItem?.directors
                                        .isNullOrEmpty()
                    )
                            ""
                    else `$uiStateResultDelegate`.value.selectedItem?.directors) ?: "")))
        }
        return Unit
    }

    /**
     * Builds a new instance with the same captured values, so each launch gets its own label and
     * state.
     */
    public override fun create(`value`: Any?, completion: Continuation<*>): Continuation<Unit> {
        return MobileTvShowsDetailsScreenKtMobileTvShowDetailsScreen2_1(
                `$uiState`, `$onActionFunc`, `$uiStateResultDelegate`, completion as Continuation<Any?>)
    }

    /**
     * Creates the instance for this scope and runs it right away with a successful Unit result.
     */
    public final override operator fun invoke(scope: Any?, continuation: Any?): Any? {
        return (create(scope as CoroutineScope, continuation as Continuation<*>)
                as MobileTvShowsDetailsScreenKtMobileTvShowDetailsScreen2_1).invokeSuspend(Result.success(Unit))
    }

    init {
        `$uiState` = uiState
        `$onActionFunc` = onActionFunc
        `$uiStateResultDelegate` = uiStateResultDelegate
    }
}
