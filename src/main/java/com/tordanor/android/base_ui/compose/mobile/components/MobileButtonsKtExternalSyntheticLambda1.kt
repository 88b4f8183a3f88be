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
     * Each branch casts p0 to the type its id expects, so a wrong argument type throws
     * ClassCastException. Ids above 28 fall to the Boolean branch.
     */
    override fun invoke(p0: Any): Any {
        return when (classId) {
            0 -> { (p0 as SemanticsPropertyReceiver).testTag = ""; Unit }
            1 -> { (p0 as SemanticsPropertyReceiver).testTag = "POSTER_PLAY_BUTTON"; Unit }
            2 -> { (p0 as SemanticsPropertyReceiver).testTag = "poster_trailer_button"; Unit }
            3 -> { (p0 as SemanticsPropertyReceiver).testTag = "poster_share_button"; Unit }
            4 -> { (p0 as SemanticsPropertyReceiver).testTag = "mobile_checkbox"; Unit }
            5 -> { (p0 as SemanticsPropertyReceiver).testTag = "external_banner_content"; Unit }
            // Only checks that p0 is a Boolean and returns Unit, ignoring the value. Ids 23, 28
            // and the else branch do the same.
            6 -> { p0 as Boolean; Unit }
            // Returns the integer doubled and negated, e.g. 5 gives -10 and 0 gives 0. Int
            // overflow wraps without error.
            7 -> -(p0 as Int) * 2
            8 -> { (p0 as SemanticsPropertyReceiver).testTag = "MAIN_SCREEN_BANNER_ITEM"; Unit }
            9 -> { (p0 as SemanticsPropertyReceiver).testTag = "programs_empty_list"; Unit }
            10 -> { (p0 as SemanticsPropertyReceiver).testTag = "MOBILE_LOGIN_TEXT_INPUT_ERROR_MESSAGE"; Unit }
            11 -> { (p0 as SemanticsPropertyReceiver).testTag = "MOBILE_LOGIN_TEXT_INPUT_TRAILING_ICON"; Unit }
            12 -> { (p0 as SemanticsPropertyReceiver).testTag = "MOBILE_TEXT_INPUT_TRAILING_ICON"; Unit }
            13 -> { (p0 as SemanticsPropertyReceiver).testTag = "LOGIN_INPUT_LABEL"; Unit }
            14 -> { (p0 as SemanticsPropertyReceiver).testTag = "TEXT_INPUT_LABEL"; Unit }
            15 -> { (p0 as SemanticsPropertyReceiver).testTag = "MOBILE_TEXT_INPUT_ERROR_MESSAGE"; Unit }
            // Only a cast: a non-Offset argument throws, otherwise nothing happens.
            16 -> { p0 as Offset; Unit }
            17 -> { (p0 as SemanticsPropertyReceiver).testTag = "VERTICAL_GRID_TITLE"; Unit }
            // Full-line span for a grid item.
            18 -> GridItemSpan((p0 as LazyGridItemSpanScope).maxLineSpan)
            19 -> { (p0 as SemanticsPropertyReceiver).testTag = "VERTICAL_GRID_BACK_BUTTON"; Unit }
            20 -> { (p0 as SemanticsPropertyReceiver).testTag = "VOD_LIST_GRID"; Unit }
            21 -> { (p0 as SemanticsPropertyReceiver).testTag = "MOBILE_POPUP_NEGATIVE_BUTTON"; Unit }
            22 -> { (p0 as SemanticsPropertyReceiver).testTag = "MOBILE_POPUP_POSITIVE_BUTTON"; Unit }
            23 -> { p0 as Boolean; Unit }
            24 -> { p0 as Long; Unit }
            25 -> { (p0 as SemanticsPropertyReceiver).testTag = "popup_cancel_background"; Unit }
            26 -> { (p0 as SemanticsPropertyReceiver).testTag = "popup_content_box"; Unit }
            27 -> { (p0 as SemanticsPropertyReceiver).testTag = "popup_close_button"; Unit }
            28 -> { p0 as Boolean; Unit }
            else -> { p0 as Boolean; Unit }
        }
    }
}
