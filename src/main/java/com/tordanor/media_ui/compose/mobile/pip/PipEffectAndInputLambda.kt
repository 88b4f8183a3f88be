/*
 * Bundles several callbacks behind one Function1, and classId chooses which one runs. The effect
 * branches cast the argument to DisposableEffectScope, copy the current MediaItemModel's
 * itemPositionParams into the shared state, and return an empty dispose handle. Branch 1 waits and
 * writes only on dispose. The input branches cast the argument to TextFieldValue and store it in
 * state, and two of them cap its length; these return Unit.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams

internal class PipEffectAndInputLambda(private val classId : Int, private val state : MutableState<Any?>, private val getItem : () -> Any?) : Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any? {
        when (classId) {
            0 -> {
                val value = getItem() as MediaItemModel
               // The comparison uses equals. The cast throws ClassCastException if state holds
               // something other than an ItemPositionParams or null.
               if (value.itemPositionParams != state.value as ItemPositionParams?) {
                    state.value = value.itemPositionParams
                }
               return (p0 as DisposableEffectScope).onDispose { }
            }

            1 -> {
                // State is written only when the effect leaves composition, and it takes whatever
                // getItem returns at that moment.
                return (p0 as DisposableEffectScope).onDispose { state.value = getItem() }
            }

            2 -> {
                val newFocus = p0 as TextFieldValue
                getItem()
                state.value = newFocus
            }

            3 -> {
                val newFocus = p0 as TextFieldValue
                getItem()
                // The cap includes 80: an 80-character value is stored, while an 81-character
                // value is dropped, so state keeps the previous value.
                if (80 >= newFocus.annotatedString.text.length) {
                    state.value = newFocus
                }
            }

            4 -> {
                val newFocus = p0 as TextFieldValue
                getItem()
                state.value = newFocus
            }

            5 -> {
                val newFocus = p0 as TextFieldValue
                getItem()
                // This is the same 80-character cap, but it is measured on the AnnotatedString
                // length, which matches its text length.
                if (80 >= newFocus.annotatedString.length) {
                    state.value = newFocus
                }
            }

            6, 7, 8, 9, 10, 11 -> {
                val newFocus = p0 as TextFieldValue
                getItem()
                state.value = newFocus
            }

            12 -> {
                val value: MediaItemModel = getItem() as MediaItemModel
                if (value.itemPositionParams != state.value as ItemPositionParams?) {
                    state.value = value.itemPositionParams
                }
                return (p0 as DisposableEffectScope).onDispose { }
            }

            13 -> {
                val value = getItem() as MediaItemModel
                if (state.value as ItemPositionParams? != value.itemPositionParams) {
                    state.value = value.itemPositionParams
                }
                return (p0 as DisposableEffectScope).onDispose { }
            }

            14 -> {
                val it = getItem() as MediaItemModel
                if (state.value as ItemPositionParams? != it.itemPositionParams) {
                    state.value = it.itemPositionParams
                }
                return (p0 as DisposableEffectScope).onDispose { }
            }

            15 -> {
                // Unlike the other effect branches, this one writes without first checking for
                // equality.
                state.value = (getItem() as MediaItemModel).itemPositionParams
                return (p0 as DisposableEffectScope).onDispose { }
            }

            else -> {
                val it = getItem() as MediaItemModel
                if (it.itemPositionParams != state.value as ItemPositionParams?) {
                    state.value = it.itemPositionParams
                }
                return (p0 as DisposableEffectScope).onDispose { }
            }
        }
        // Only the text-input branches reach this line, so they return Unit.
        return Unit
    }
}
