/*
 * collectLatest cancels an unfinished handler when the next main-frame event arrives.
 */
package com.tordanor.android.ui_stb.mainframe

import kotlinx.coroutines.flow.collectLatest

suspend inline fun StbSingleActivity.observeMainFrameEvents() {
    viewModel.useCase.mainFrameEvent.collectLatest {
        handleMainFrameEvent(it)
    }
}
