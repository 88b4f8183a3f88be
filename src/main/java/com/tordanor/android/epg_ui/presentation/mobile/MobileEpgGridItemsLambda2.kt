/*
 * Bundles the arguments of one of four composable calls (a Float and two untyped slots) and
 * replays that call when invoked with a Composer. Variants 0, 1 and 3 pass the Composer and a
 * fixed flags value straight to their composable. Variant 2 runs the skip check itself and then
 * emits a vector Path drawn with the stored brush. Constructors accept a changed argument but do
 * not keep it, so the flags passed on never depend on the creator.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.Path_9cdaXJ4

import com.tordanor.android.base_ui.compose.movie_night.stb.preview.LazyListScrollbar_6a0pyJM
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.SelectedParam
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.ChannelNumberOverlayCrossfade_uFdPcIQ

class MobileEpgGridItemsLambda2 : Function2<Composer, Int, Unit> {
    /**
     * Variant 3: SelectedParam goes in second and the modifier in first. invoke's else branch
     * passes them as param, float, modifier.
     */
    constructor(
        param: SelectedParam,
        floatValue: Float,
        modifier: Modifier,
        changed: Int,
    ) {
        this.variant = 3
        this.second = param
        this.floatValue = floatValue
        this.first = modifier
    }

    constructor(
        modifier: Modifier,
        action: Function0<*>,
        floatValue: Float,
        changed: Int,
    ) {
        this.variant = 0
        this.first = modifier
        this.second = action
        this.floatValue = floatValue
    }

    /**
     * Variant 2 takes no changed argument. Its branch relies on the changed value that invoke
     * receives.
     */
    constructor(
        pathData: List<*>,
        brush: Brush,
        floatValue: Float,
    ) {
        this.variant = 2
        this.first = pathData
        this.second = brush
        this.floatValue = floatValue
    }

    /**
     * Variant 1: the scroll state goes in second and the modifier in first, matching the
     * scrollbar's argument order.
     */
    constructor(
        scrollState: LazyListState,
        modifier: Modifier,
        floatValue: Float,
        changed: Int,
    ) {
        this.variant = 1
        this.second = scrollState
        this.first = modifier
        this.floatValue = floatValue
    }

    val variant: Int
    val second: Any?
    val first: Any?
    val floatValue: Float

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // A fixed value goes through Updater.updateChangedFlags whatever changed argument
                // invoke receives.
                val updatedFlags = Updater.updateChangedFlags(49)
                MobileTopCornerCell_6a0pyJM(
                    first as Modifier,
                    second as () -> Unit,
                    floatValue,
                    composer,
                    updatedFlags,
                )
            }
            1 -> {
                val updatedFlags = Updater.updateChangedFlags(1)
                LazyListScrollbar_6a0pyJM(
                    second as LazyListState,
                    first as Modifier,
                    floatValue,
                    composer,
                    updatedFlags,
                )
            }
            2 -> {
                // The cast to List<PathNode> does not check the elements. Only the variant 2
                // constructor fills first with a list.
                val pathData = first as List<PathNode>
                val brush = second as Brush
                // changed = 2 makes shouldRun false and changed = 1 makes it true. shouldExecute
                // then decides whether the Path is emitted again.
                val shouldRun = (changed and 3) != 2
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(changed and 1, shouldRun)) {
                    // Only pathData, brush and floatValue come from this object. Every other
                    // argument is a fixed value.
                    Path_9cdaXJ4(
                        pathData,
                        0, null, null, 0.0f,
                        brush,
                        floatValue,
                        4,
                        0, 0, 0.0f, 0.0f, 0.0f, 0.0f,
                        impl,
                        0, 0, 16158,
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                val updatedFlags = Updater.updateChangedFlags(1)
                ChannelNumberOverlayCrossfade_uFdPcIQ(
                    second as SelectedParam,
                    floatValue,
                    first as Modifier,
                    composer,
                    updatedFlags,
                )
            }
        }
    }
}
