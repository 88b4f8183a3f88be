/*
 * Adapts a one-argument function into a no-argument callback by passing a fixed argument chosen by
 * classId.
 */
package com.tordanor.android.base_ui.compose.stb

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightExpandedState
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState

// classId selects which of the merged lambda bodies runs.
class StbToaScreenKtExternalSyntheticLambda7(private val classId: Int, private val function: (Any?) -> Any?) : () -> Unit {

    override fun invoke() {
        // Every branch calls the function exactly once. Ids not listed, such as 5 to 9 or 19, call
        // it with null, so the function must accept null.
        when (classId) {
            0, 21 ->
                function.invoke(LoginAction.AcceptToaAction)
            // Six different ids share the same false argument, while ids 3 and 4 pass true.
            1, 2, 10, 11, 12, 13 ->
                function.invoke(false)
            3, 4 ->
                function.invoke(true)
            14 ->
                function.invoke(StbMovieNightExpandedState.Description)
            15 ->
                function.invoke(StbMovieNightExpandedState.Common)
            16 ->
                function.invoke(StbDetailsContentUiState.Top)
            // Passes a PIN input action adding the digit "0", and id 18 passes the Minus action.
            17 ->
                function.invoke(PinInputAction.Add("0"))
            18 ->
                function.invoke(PinInputAction.Minus)
            20 ->
                function.invoke(LoginAction.LogOutAction)
            else ->
                function.invoke(null)
        }
    }
}
