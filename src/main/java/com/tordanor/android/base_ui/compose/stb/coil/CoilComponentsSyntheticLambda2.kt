/*
 * Wraps one of two composable calls as a two-argument function: an image component built from a
 * LogoUrlDto, or a selectable grid item for a list screen. The first constructor stores two change
 * masks in intA and intB. The second stores two plain Int values there, so invoke reads these
 * fields differently per branch.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DensityKt
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.grids.LazyGridLayoutStableKt
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

class CoilComponentsSyntheticLambda2 : (Any?, Any?) -> Any? {

    // Selects which composable this lambda invokes.
    val classId: Int

    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val flag: Boolean
    /**
     * These are change masks for branch 0. In branch 1 they carry value and value1, which are
     * forwarded as ordinary parameters.
     */
    val intA: Int
    val intB: Int

    constructor(
        modifier: Modifier,
        dto: LogoUrlDto?,
        scale: ContentScale,
        function: ((Any?, Any?) -> Any?)?,
        flag: Boolean,
        changed: Int,
        changed1: Int
    ) {
        classId = 0
        first = modifier
        second = dto
        third = scale
        fourth = function
        this.flag = flag
        intA = changed
        intB = changed1
    }

    /**
     * Sets classId 1 and stores no change masks; skipping is instead decided by the Int that
     * invoke receives as its second argument.
     */
    constructor(
        listener: StbBaseListScreenStateListener,
        value: Int,
        requester: FocusRequester,
        value1: Int,
        entity: BaseNameEntity,
        source: MutableInteractionSource,
        flag: Boolean
    ) {
        classId = 1
        first = listener
        intA = value
        second = requester
        intB = value1
        third = entity
        fourth = source
        this.flag = flag
    }

    override fun invoke(composer: Any?, integer: Any?): Any? {
        // Any classId other than 0 goes to else, which here means 1 from the listener constructor.
        when (classId) {
            0 -> {
                DensityKt.ImageCoilComponentNoOptimizingNew(
                    first as Modifier?,
                    second as LogoUrlDto?,
                    third as ContentScale?,
                    fourth as Function2<*, *, *>?,
                    flag,
                    composer as Composer,
                    Updater.updateChangedFlags(intA or 1),
                    intB
                )
            }

            else -> {
                val listener = first as StbBaseListScreenStateListener?
                val requester = second as FocusRequester?
                val entity: BaseIdEntity = third as BaseNameEntity
                val source = fourth as MutableInteractionSource?
                val intValue = integer as Int
                // integer must be a non-null Int and composer a ComposerImpl. In the check below,
                // a mask of 2 gives (2 and 3) == 2 with bit 0 clear, so the group may be skipped;
                // a mask of 3 sets bit 0 and forces the call.
                val impl = composer as ComposerImpl
                // Recompose only when the changed flags require it, otherwise skip the group.
                if (impl.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    LazyGridLayoutStableKt.StbGridSelectedProvider(
                        listener,
                        intA,
                        requester,
                        intB,
                        entity.id,
                        source,
                        true,
                        false,
                        flag,
                        impl,
                        196992
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }

        return Unit
    }
}
