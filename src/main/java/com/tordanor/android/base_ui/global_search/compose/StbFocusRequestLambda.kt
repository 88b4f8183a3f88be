/*
 * Picks where focus goes when the search screen needs a target: the results list when it has any
 * entries, otherwise the voice button or the navigation bar.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.saveRequest

class StbFocusRequestLambda(
    private val results: List<*>,
    private val requestFocusNextFrame: (FocusRequester) -> Unit,
    private val resultsRequester: FocusRequester,
    private val isVerticalNavBar: Boolean,
    private val isSpeechRecognitionAvailable: Boolean,
    private val moveFocusToNavBar: (FocusRequester) -> Unit,
    private val navBarRequester: FocusRequester,
    private val voiceButtonRequester: FocusRequester
) : Function0<Unit> {
    override fun invoke() {
        if (results.isNotEmpty()) {
            requestFocusNextFrame(resultsRequester)
        } else if (isVerticalNavBar || isSpeechRecognitionAvailable) {
            voiceButtonRequester.saveRequest()
        } else {
            moveFocusToNavBar(navBarRequester)
        }
    }
}
