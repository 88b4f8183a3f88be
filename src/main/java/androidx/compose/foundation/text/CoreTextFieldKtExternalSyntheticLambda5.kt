/*
 * Routes one argument into a captured LegacyTextFieldState, with the fixed classId choosing the
 * handler. The handlers store decoration box coordinates on the layout result, record touch mode,
 * apply a new TextFieldValue, or pass an ImeAction to the keyboard action runner.
 */
package androidx.compose.foundation.text

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue

// Shared holder for several callbacks on one text field state; classId selects which body runs.
class CoreTextFieldKtExternalSyntheticLambda5(
    val state: LegacyTextFieldState,
    val classId: Int
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        return when (classId) {
            0 -> {
                val coordinates = arg as LayoutCoordinates
                val layoutResult = state.layoutResult
                // With no layout result yet, the coordinates are dropped rather than kept for
                // later.
                if (layoutResult != null) {
                    layoutResult.decorationBoxCoordinates = coordinates
                }
                Unit
            }
            1 -> {
                val touchMode = arg as Boolean
                state.isInTouchMode = touchMode
                Unit
            }
            2 -> {
                val state = this.state
                val value = arg as TextFieldValue
                val text = value.annotatedString.text
                val untransformedText = state.untransformedText
                // A null untransformedText counts as different, so the first value always resets
                // the handle and autofill state. A change to the selection alone resets neither.
                if (text != untransformedText?.text) {
                    state.handleState = HandleState.None
                    // After autofill, one text change keeps the highlight and only clears the
                    // flag; the next text change turns the highlight off.
                    if (state.justAutofilled) {
                        state.justAutofilled = false
                    } else {
                        state.autofillHighlightOn = false
                    }
                }
                // Both preview highlights are cleared on every value, even when only the selection
                // moved.
                val range = TextRange.Zero
                state.selectionPreviewHighlightRange = range
                state.deletionPreviewHighlightRange = range
                state.onValueChangeOriginal(value)
                // The scope is invalidated after onValueChangeOriginal has run; a scope with no
                // owner is skipped.
                val recomposeScope = state.recomposeScope
                val owner = recomposeScope.owner
                if (owner != null) {
                    owner.invalidate(recomposeScope, null)
                }
                Unit
            }
            3 -> {
                val action = arg as ImeAction
                state.keyboardActionRunner.runAction(action)
                Unit
            }
            else -> {
                val action = arg as ImeAction
                state.keyboardActionRunner.runAction(action)
            }
        }
    }
}
