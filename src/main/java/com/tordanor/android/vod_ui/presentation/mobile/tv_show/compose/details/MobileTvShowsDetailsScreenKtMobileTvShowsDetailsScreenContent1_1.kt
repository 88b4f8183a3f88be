/*
 * Coroutine body that copies the selected show into a shared state holder only when its id differs
 * from the one already stored. The values are captured at construction, create makes a fresh copy
 * per launch, and invoke runs the body at once because it never suspends.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.tv_show.TvShow
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class MobileTvShowsDetailsScreenKtMobileTvShowsDetailsScreenContent1_1(
    selectedItem: TvShow,
    resultSelectedDelegate: MutableState<TvShow>,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    private var label: Int = 0
    private  val `$selectedItem`: TvShow
    private  val `$resultSelectedDelegate`: MutableState<TvShow>
    /**
     * Only label 0 is valid; resuming in any other state throws.
     */
    override fun invokeSuspend(result: Result<Any?>): Any {
        when (label) {
            0 -> {
                result.getOrThrow()
                // Compares by id, not by object. A stored show with id 3 and a new instance with
                // id 3 leaves the state untouched and triggers no state write; id 4 replaces it.
                if (`$resultSelectedDelegate`.value.id != `$selectedItem`.id) {
                    `$resultSelectedDelegate`.value = `$selectedItem`
                }
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Copies the captured show and state into a new instance bound to the given completion.
     */
    public override fun create(`value`: Any?, completion: Continuation<*>): Continuation<Unit> {
        return MobileTvShowsDetailsScreenKtMobileTvShowsDetailsScreenContent1_1(`$selectedItem`, `$resultSelectedDelegate`, completion as Continuation<Any?>)
    }

    /**
     * The scope is cast and then unused; the body only reads and writes the captured state.
     */
    public final override operator fun invoke(scope: Any?, continuation: Any?): Any? {
        return (create(scope as CoroutineScope, continuation as Continuation<*>)
                as MobileTvShowsDetailsScreenKtMobileTvShowsDetailsScreenContent1_1).invokeSuspend(Result.success(Unit))
    }

    init {
        `$selectedItem` = selectedItem
        `$resultSelectedDelegate` = resultSelectedDelegate
    }
}
