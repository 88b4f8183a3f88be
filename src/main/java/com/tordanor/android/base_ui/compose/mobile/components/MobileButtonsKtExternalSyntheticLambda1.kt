/*
 * Maps an integer id to one action on a single argument. Most ids set a fixed semantics test tag
 * on a SemanticsPropertyReceiver, one computes a full-line grid span, and one negates and doubles
 * an Int. The remaining ids only cast the argument and return Unit. The id is fixed when the
 * instance is built, so each instance always runs the same branch, and callers must pass the type
 * that branch casts to.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

// Runs one of several small lambdas, chosen by the captured id.
internal class MobileButtonsKtExternalSyntheticLambda1(
    private val classId: Int
) : Function1<Any, Any> {
    /**
     * Each branch casts argument to the type its id expects, so a wrong argument type throws
     * ClassCastException. Ids above 28 fall to the Boolean branch.
     */
    override fun invoke(argument: Any): Any {
        // Negative ids also reach the else branch, since only 0 through 28 are matched.
        return when (classId) {
            // Tag-setting branches return Unit rather than the receiver, so callers get no value
            // back from them.
            0 -> { (argument as SemanticsPropertyReceiver).testTag = ""; Unit }
            1 -> { (argument as SemanticsPropertyReceiver).testTag = "POSTER_PLAY_BUTTON"; Unit }
            2 -> { (argument as SemanticsPropertyReceiver).testTag = "poster_trailer_button"; Unit }
            3 -> { (argument as SemanticsPropertyReceiver).testTag = "poster_share_button"; Unit }
            4 -> { (argument as SemanticsPropertyReceiver).testTag = "mobile_checkbox"; Unit }
            5 -> { (argument as SemanticsPropertyReceiver).testTag = "external_banner_content"; Unit }
            // Only checks that argument is a Boolean and returns Unit, ignoring the value. Ids 23, 28
            // and the else branch do the same.
            6 -> { argument as Boolean; Unit }
            // Returns an Int rather than Unit. For example, an argument of 5 gives -10, and 0
            // gives 0.
            7 -> -(argument as Int) * 2
            // Tag strings mix upper and lower case, so tests must match each string exactly as
            // written here.
            8 -> { (argument as SemanticsPropertyReceiver).testTag = "MAIN_SCREEN_BANNER_ITEM"; Unit }
            9 -> { (argument as SemanticsPropertyReceiver).testTag = "programs_empty_list"; Unit }
            10 -> { (argument as SemanticsPropertyReceiver).testTag = "MOBILE_LOGIN_TEXT_INPUT_ERROR_MESSAGE"; Unit }
            11 -> { (argument as SemanticsPropertyReceiver).testTag = "MOBILE_LOGIN_TEXT_INPUT_TRAILING_ICON"; Unit }
            12 -> { (argument as SemanticsPropertyReceiver).testTag = "MOBILE_TEXT_INPUT_TRAILING_ICON"; Unit }
            13 -> { (argument as SemanticsPropertyReceiver).testTag = "LOGIN_INPUT_LABEL"; Unit }
            14 -> { (argument as SemanticsPropertyReceiver).testTag = "TEXT_INPUT_LABEL"; Unit }
            15 -> { (argument as SemanticsPropertyReceiver).testTag = "MOBILE_TEXT_INPUT_ERROR_MESSAGE"; Unit }
            // Casts to Offset and discards the value, so this branch has an effect only when the
            // argument is not an Offset, in which case it throws.
            16 -> { argument as Offset; Unit }
            17 -> { (argument as SemanticsPropertyReceiver).testTag = "VERTICAL_GRID_TITLE"; Unit }
            // Full-line span for a grid item.
            18 -> GridItemSpan((argument as LazyGridItemSpanScope).maxLineSpan)
            19 -> { (argument as SemanticsPropertyReceiver).testTag = "VERTICAL_GRID_BACK_BUTTON"; Unit }
            20 -> { (argument as SemanticsPropertyReceiver).testTag = "VOD_LIST_GRID"; Unit }
            21 -> { (argument as SemanticsPropertyReceiver).testTag = "MOBILE_POPUP_NEGATIVE_BUTTON"; Unit }
            22 -> { (argument as SemanticsPropertyReceiver).testTag = "MOBILE_POPUP_POSITIVE_BUTTON"; Unit }
            23 -> { argument as Boolean; Unit }
            // Same cast-only pattern for a Long; the value is not used.
            24 -> { argument as Long; Unit }
            25 -> { (argument as SemanticsPropertyReceiver).testTag = "popup_cancel_background"; Unit }
            26 -> { (argument as SemanticsPropertyReceiver).testTag = "popup_content_box"; Unit }
            27 -> { (argument as SemanticsPropertyReceiver).testTag = "popup_close_button"; Unit }
            28 -> { argument as Boolean; Unit }
            else -> { argument as Boolean; Unit }
        }
    }
}
