/*
 * Turns one class into many small callbacks that mostly write their argument into a shared
 * MutableState. The constructor's variant number chooses the branch inside invoke. Each branch
 * casts p1 to the type it expects and then writes to the state, reads from it, or calls a function
 * stored in it. Some branches write only while the state is still null, some only when the value
 * changes, and one builds a Profile for onSaveProfile.
 */
package com.tordanor.android

import android.graphics.drawable.Drawable

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideNoOptimizingDisposeResult
import com.tordanor.android.base_ui.qa.CustomSemanticsProperties
import com.tordanor.android.base_ui.utils.ProfileAvatar

class StateUpdateLambda(
    private val stateValue: MutableState<Any?>?,
    // Selects which state update this instance performs
    private val variant: Int,
    // Variant 20 hands the profile built from the typed name to this save action
    private val onSaveProfile: ((Profile) -> Unit)? = null,
) : Function1<Any?, Any?> {

    /**
     * A wrong argument type for the chosen variant throws ClassCastException. A null stateValue
     * throws NullPointerException for every variant except 3 and 26.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (variant) {
        0 -> {
            val drawable = p1 as Drawable
            val state = stateValue!!
            // Stores only the first drawable and ignores later ones.
            if (state.value as Drawable? == null) {
                state.value = drawable
            }
            Unit
        }
        // The state holds a (Float) -> Float function. Its result is returned instead of Unit.
        1 -> (stateValue!!.value as (Float) -> Float).invoke(p1 as Float)
        2 -> {
            val value = p1 as TextAnnotatedStringNode.TextSubstitutionValue
            // Stores whichever text the substitution value currently shows.
            stateValue!!.value = if (value.isShowingSubstitution) value.substitution else value.original
            Unit
        }
        3 -> {
            val list = p1 as List<*>
            // The safe call means a null state quietly drops the list.
            stateValue?.value = list
            Unit
        }
        4 -> {
            (stateValue!!.value as (Offset) -> Unit).invoke(p1 as Offset)
            Unit
        }
        5, 6, 7 -> {
            stateValue!!.value = p1 as LayoutCoordinates
            Unit
        }
        8 -> {
            stateValue!!.value = p1 as KidsProfileType
            Unit
        }
        9, 21, 24 -> {
            val checked = p1 as Boolean
            val state = stateValue!!
            // Writes only when the flag actually changes. The state must already hold a non-null
            // Boolean.
            if (state.value as Boolean != checked) {
                state.value = checked
            }
            Unit
        }
        10 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            // The test tag is fixed, and the test name is the state's Boolean as text, "true" or
            // "false".
            receiver.testTag = "poster_favorite_button"
            val testName = (stateValue!!.value as Boolean).toString()
            with(CustomSemanticsProperties) {
                receiver.testName = testName
            }
            Unit
        }
        11, 15 -> {
            val size = p1 as IntSize
            val state = stateValue!!
            // Only the first measured size is kept.
            if (state.value as IntSize? == null) {
                state.value = size
            }
            Unit
        }
        12, 17, 28 -> {
            stateValue!!.value = p1 as Boolean
            Unit
        }
        13, 14, 18 -> {
            val focusState = p1 as FocusState
            // True when this node or one of its children holds focus.
            stateValue!!.value = focusState.isFocused || focusState.hasFocus
            Unit
        }
        16 -> {
            stateValue!!.value = p1 as IntSize
            Unit
        }
        19 -> {
            stateValue!!.value = p1 as ProfileAvatar
            Unit
        }
        20 -> {
            // The keyboard action scope is only checked for its type. A typed name of " abc " is
            // saved as "abc", and the profile is always a non-kids profile.
            p1 as KeyboardActionScope
            onSaveProfile!!(
                Profile(
                    name = (stateValue!!.value as TextFieldValue).text.trim(),
                    kidsProfile = false,
                )
            )
            Unit
        }
        22, 25 -> {
            val coordinates = p1 as LayoutCoordinates
            // Converts the integer pixel size to a float Size.
            stateValue!!.value = coordinates.size.toSize()
            Unit
        }
        23 -> {
            val coordinates = p1 as LayoutCoordinates
            // The rectangle is in root coordinates. A node at (10, 20) with size 30 by 40 gives
            // Rect(10, 20, 40, 60).
            val topLeft = coordinates.localToRoot(Offset.Zero)
            stateValue!!.value = Rect(topLeft, coordinates.size.toSize())
            Unit
        }
        26 -> {
            p1 as DisposableEffectScope
            // Returns the object built over the state instead of Unit, and does not check the
            // state for null here.
            ImageGlideNoOptimizingDisposeResult(stateValue as MutableState<Boolean>)
        }
        27 -> {
            val coordinates = p1 as LayoutCoordinates
            val topLeft = coordinates.localToRoot(Offset.Zero)
            val state = stateValue!!
            // Records the rectangle only once, on the first layout.
            if (state.value as Rect? == null) {
                state.value = Rect(topLeft, coordinates.size.toSize())
            }
            Unit
        }
        else -> {
            // Every other variant number stores the IntSize the same way as variant 16.
            stateValue!!.value = p1 as IntSize
            Unit
        }
    }
}
