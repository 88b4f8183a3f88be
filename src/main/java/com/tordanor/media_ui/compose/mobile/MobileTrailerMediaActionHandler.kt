/*
 * Routes trailer player actions: only Back reaches the stored callback, and every other action is
 * ignored.
 */
package com.tordanor.media_ui.compose.mobile

import com.tordanor.media_ui.compose.MediaAction

class MobileTrailerMediaActionHandler(private val onBackAction: () -> Unit) :
    (MediaAction) -> Unit {
    override fun invoke(action: MediaAction) {
        when (action) {
            is MediaAction.Back ->
                onBackAction()
            else -> {

            }
        }
    }
}
