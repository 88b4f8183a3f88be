/*
 * Carries three callbacks behind one Function2, and the constructor used decides which one runs.
 * The first is a lifecycle observer for the player, and the other two are composable wrappers for
 * a logo image and a catch-up programs grid. The observer reads its second argument as a
 * Lifecycle.Event and ties clearing the stop state, starting the player, keeping the screen on and
 * reattaching the view to lifecycle steps. The composable branches read the Composer from the
 * first argument and pass fixed changed-flags values.
 */
package com.tordanor.media_ui.compose

import android.content.Context
import android.view.WindowManager
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DensityKt
import androidx.lifecycle.Lifecycle
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.common.getActivity
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupSkeletonKt
import com.tordanor.media_ui.players.exo_media3.Media3PlayerView
import kotlinx.collections.immutable.PersistentList

class ComposePlayerViewFunction2 : Function2<Any, Any, Any> {

    // Selects which of the merged callbacks this instance runs
    private val classId: Int

    /**
     * Holds a different Boolean for each id: resetPipOnCreate for 0, enableOnClick for 1 and
     * defaultHeaderShift for 2.
     */
    private val flag: Boolean
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?
    private val fifth: Any?
    private val sixth: Any?

    constructor(
        modifier: Modifier,
        logoDto: LogoUrlDto,
        alignment: ContentScale,
        onError: ((String?, String?) -> Unit)?,
        enableOnClick: Boolean,
        placeHolder: Modifier,
        enableShowLogoPlaceHolder: () -> Boolean,
        flags: Int
    ) {
        // The slots do not follow parameter order: the placeholder goes to fifth and enableOnClick
        // goes to flag.
        classId = 1
        first = modifier
        second = logoDto
        third = alignment
        fourth = onError
        flag = enableOnClick
        fifth = placeHolder
        sixth = enableShowLogoPlaceHolder
    }

    constructor(
        modifier: Modifier,
        pagingItems: PersistentList<Any?>,
        index: Int?,
        state: LazyGridState,
        onItemClick: (Any?) -> Unit,
        onEvent: StbBaseListScreenStateListener?,
        defaultHeaderShift: Boolean,
        flags: Int
    ) {
        classId = 2
        first = modifier
        second = pagingItems
        third = index
        fourth = state
        fifth = onItemClick
        sixth = onEvent
        flag = defaultHeaderShift
    }

    constructor(
        resetPipOnCreate: Boolean,
        mediaController: MediaController,
        mutableStateToStop: MutableState<Boolean?>,
        stateHandler: PlayerStateHandler,
        context: Context,
        store: ComposePlayerViewStore,
        stopListener: Function0<Any>
    ) {
        // The stop listener in sixth runs on ON_STOP, and the store in fifth supplies the view for
        // the ON_RESUME reattach.
        classId = 0
        flag = resetPipOnCreate
        first = mediaController
        second = mutableStateToStop
        third = stateHandler
        fourth = context
        fifth = store
        sixth = stopListener
    }

    override fun invoke(firstArg: Any, secondArg: Any): Any {
        when (classId) {
            0 -> {
                val mediaController = first as MediaController
                val mutableStateToStop = second as MutableState<Boolean?>
                val stateHandler = third as PlayerStateHandler
                val context = fourth as Context
                val store = fifth as ComposePlayerViewStore
                val stopListener = sixth as Function0<*>
                // firstArg is not read here, and secondArg must be a Lifecycle.Event or the cast
                // throws.
                when (secondArg as Lifecycle.Event) {
                    Lifecycle.Event.ON_CREATE -> {
                        SPlog.d("PlayerLifeCycle", "create event")
                        // The picture-in-picture state is reset to false on create only when
                        // resetPipOnCreate was true.
                        if (flag) {
                            mediaController.updatePipModeState(false)
                        }
                    }
                    Lifecycle.Event.ON_START -> {
                        SPlog.d("PlayerLifeCycle", "start event")
                        // The stop marker is cleared to false before the handler starts, so it
                        // already reads false during start().
                        mutableStateToStop.value = false
                        stateHandler.start()
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        // If no activity is found, no flag is set; the reattach then reaches a
                        // view only if the store still holds one that has not been collected.
                        getActivity(context)?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        (store.view?.get() as Media3PlayerView?)?.reattachPlayer()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        SPlog.d("PlayerLifeCycle", "pause event")
                    }
                    Lifecycle.Event.ON_STOP -> {
                        // stopListener runs before the log line is written.
                        stopListener.invoke()
                        SPlog.d("PlayerLifeCycle", "stop event")
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        SPlog.d("PlayerLifeCycle", "destroy event")
                    }
                    Lifecycle.Event.ON_ANY -> {}
                }
            }
            1 -> {
                // The changed flags are a fixed value, and the constructor's flags argument is not
                // used here.
                DensityKt.ImageCoilComponentScrollDepends(first as Modifier, second as LogoUrlDto, third as ContentScale, fourth as ((String?, String?) -> Unit)?, flag, fifth as Modifier, sixth as () -> Boolean, firstArg as Composer, Updater.updateChangedFlags(24967))
            }
            else -> {
                StbCatchupSkeletonKt.StbCatchupsProgramsGridContent(first as Modifier, second as PersistentList<Any?>, third as Int?, fourth as LazyGridState, fifth as (Any?) -> Unit, sixth as StbBaseListScreenStateListener?, flag, firstArg as Composer, Updater.updateChangedFlags(1))
            }
        }
        return Unit
    }
}
