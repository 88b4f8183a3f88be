/*
 * Content block for a box with constraints that reads the box's maximum height and width and
 * passes them to StbRowsVerticalComponent. The state, factories and layout settings stored in this
 * object go with them. It first calls StbMainScreenComponentPreviewNew with the controller,
 * function and engine. Callbacks that capture the controller or engine are kept in the composer's
 * remembered slots, so recomposition reuses them instead of building new instances. When the scope
 * is unchanged and the composer allows skipping, the whole body is skipped.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.room.`InvalidationTracker$implementation$1`
import androidx.room.`RoomDatabase$closeBarrier$1`
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbKeyEventsEngine
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.LazyRowsState
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.RowsVerticalPositioning
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.StbRowsVerticalComponentKt
import kotlin.reflect.KFunction

class BoxWithConstraintsRowsContent(
    val controller: StbRowsVerticalComponentController,
    val function: Function7<*, *, *, *, *, *, *, *>,
    val engine: StbKeyEventsEngine,
    val rowContentFactory: Function3<*, *, *, *>,
    val state: LazyRowsState,
    val background: Function1<*, *>,
    val sideEffect: Function1<*, *>,
    val contentScrollSpeedMs: Int,
    val factory: Function1<*, *>,
    val itemVerticalSpacing: Float,
    val isContentMoveUpEnabled: Boolean,
    val positioning: RowsVerticalPositioning
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val boxWithConstraintsScope = p1 as BoxWithConstraintsScopeImpl
        val composer = p2 as ComposerImpl
        var changedFlags = p3 as Int
        // When both bits in mask 6 are clear, the code asks the composer whether the scope
        // changed. It sets 4 if it did and 2 if it did not.
        if ((changedFlags and 6) == 0) {
            changedFlags = changedFlags or if (composer.changed(boxWithConstraintsScope)) 4 else 2
        }
        // Worked case: flags 0 become 2 for an unchanged scope, and 2 and 0x13 = 2, so the first
        // argument is true. Flags 18 give 18 and 0x13 = 18, so the first argument is false and the
        // body can be skipped.
        if (composer.shouldExecute((changedFlags and 0x13) != 18, changedFlags and 1)) {
            StbMainScreenComponentPreviewNew(controller, function, engine, composer, 384)
            val empty = Composer.Companion.Empty

            // Each callback is remembered and rebuilt only when its receiver changes
            val controllerChanged = composer.changed(controller)
            // Remembered slots are matched by call order, so the changed/rememberedValue pairs
            // below must keep their sequence. Reordering them, or making one conditional, would
            // hand a callback the value stored for another.
            var blockControllerAutoScrollPlease = composer.rememberedValue()
            if (controllerChanged || blockControllerAutoScrollPlease === empty) {
                blockControllerAutoScrollPlease = `InvalidationTracker$implementation$1`(controller, 12)
                composer.updateRememberedValue(blockControllerAutoScrollPlease)
            }
            val scrollMaxHeight = boxWithConstraintsScope.getMaxHeight_D9Ej5fM()

            val controllerChanged1 = composer.changed(controller)
            var controllerHasRealFocus = composer.rememberedValue()
            if (controllerChanged1 || controllerHasRealFocus === empty) {
                controllerHasRealFocus = `InvalidationTracker$implementation$1`(controller, 13)
                composer.updateRememberedValue(controllerHasRealFocus)
            }

            var handleKeyEvent = composer.rememberedValue()
            // This slot has no changed check, so it is built on the first composition only and
            // keeps the engine captured at that time.
            if (handleKeyEvent === empty) {
                handleKeyEvent = `RoomDatabase$closeBarrier$1`(engine, 6)
                composer.updateRememberedValue(handleKeyEvent)
            }

            val controllerChanged2 = composer.changed(controller)
            var scrollRequester = composer.rememberedValue()
            if (controllerChanged2 || scrollRequester === empty) {
                scrollRequester = `RoomDatabase$closeBarrier$1`(controller, 7)
                composer.updateRememberedValue(scrollRequester)
            }
            val scrollMaxWidth = boxWithConstraintsScope.getMaxWidth_D9Ej5fM()

            val controllerChanged3 = composer.changed(controller)
            var rowScrollUpdater = composer.rememberedValue()
            if (controllerChanged3 || rowScrollUpdater === empty) {
                rowScrollUpdater = `RoomDatabase$closeBarrier$1`(controller, 8)
                composer.updateRememberedValue(rowScrollUpdater)
            }

            // The remembered values are cast to the function types this call takes, and 0 is
            // passed as its change flags.
            StbRowsVerticalComponentKt.StbRowsVerticalComponent_EJ_02z8(
                blockControllerAutoScrollPlease as Function1<*, *>,
                rowContentFactory,
                scrollMaxHeight,
                controllerHasRealFocus as Function1<*, *>,
                handleKeyEvent as KFunction<*>,
                scrollRequester as Function0<*>,
                state,
                background,
                sideEffect,
                contentScrollSpeedMs,
                scrollMaxWidth,
                rowScrollUpdater as KFunction<*>,
                factory,
                itemVerticalSpacing,
                isContentMoveUpEnabled,
                positioning,
                composer,
                0
            )
        } else {
            // Skipping leaves the previous composition's output and remembered callbacks in place.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
