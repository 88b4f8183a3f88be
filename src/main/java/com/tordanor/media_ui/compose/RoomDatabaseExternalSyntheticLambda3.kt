/*
 * Adapts a captured no-argument function into a one-argument call, with classId choosing how the
 * argument and the result are handled.
 */
package com.tordanor.media_ui.compose

import androidx.room.*

import com.tordanor.media_ui.compose.ComposeTordanorVideoOnDispose
import com.tordanor.media_ui.compose.MediaAction

/** Runs one of several merged single-argument lambda bodies, chosen by [classId], around the captured [function]. */
class `RoomDatabase$$ExternalSyntheticLambda3`(
    @JvmField val function: Function0<*>,
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        return when (classId) {
            // Branches 0, 2, 3 and 4 return the function's own result and ignore obj.
            0 -> function.invoke()
            // Branches 1, 5, 6 and 7 run the function and return Unit.
            1 -> {
                function.invoke()
                Unit
            }
            2 -> function.invoke()
            3 -> function.invoke()
            4 -> function.invoke()
            5 -> {
                function.invoke()
                Unit
            }
            6 -> {
                function.invoke()
                Unit
            }
            7 -> {
                function.invoke()
                Unit
            }
            8 -> {
                // Here and in the fallback branch, the function runs only when obj is
                // MediaAction.Back.
                if (obj is MediaAction.Back) {
                    function.invoke()
                }
                Unit
            }
            // The function is not called here. It is wrapped in a new
            // ComposeTordanorVideoOnDispose built with 0.
            9 -> ComposeTordanorVideoOnDispose(function, 0)
            else -> {
                if (obj is MediaAction.Back) {
                    function.invoke()
                }
                Unit
            }
        }
    }
}
