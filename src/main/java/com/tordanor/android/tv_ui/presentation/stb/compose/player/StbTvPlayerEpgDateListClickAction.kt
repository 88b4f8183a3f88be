/*
 * Click callback that passes the date it was built with to updateListPosition each time it runs.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

class StbTvPlayerEpgDateListClickAction(
    private val date: Long,
    private val updateListPosition: (Long) -> Unit
) : () -> Unit {
    override fun invoke() {
        updateListPosition.invoke(date)
    }
}
