/*
 * Turns a play-button press into either a play action or a default dialog, using the event's start
 * and end times and its recorded flag. It is a no-argument function object, so it can be handed
 * wherever a plain click callback is expected. Its decision is made inside invoke, and it keeps no
 * state beyond its constructor values.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose.preview

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_ui.compose.common.formCounterValue
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.StbDefaultDialogDto
import kotlin.reflect.KFunction1

/**
 * Sends the play action when the event is running or recorded,
 * otherwise shows the default dialog.
 */
class StbLiveEventPlayClick(
    val item: LiveEvent,
    val onActionFunc: KFunction1<LiveEventsAction, Unit>,
    val playAction: LiveEventsAction.UpdateModelAction,
    val dialogManager: DialogManager,
    val classId: Int,
) : () -> Unit {
    /**
     * formCounterValue runs on each invoke rather than at construction.
     */
    override fun invoke() {
        // Any classId reaches one of the two branches, and both apply the same test.
        when (classId) {
            0 -> {
                // Null start or end times are passed to formCounterValue as empty.
                val counterValues = formCounterValue(item.startTime ?: "", item.endTime ?: "")
                // The dialog opens only when the event is outside its start-to-end window and not
                // recorded. For example, isStarted=false with recorded=false gives the dialog,
                // while isEnded=true with recorded=true still plays.
                if ((!counterValues.isStarted || counterValues.isEnded) && !item.recorded) {
                    val defaultDialogDto = StbDefaultDialogDto()
                    dialogManager.updateDefaultDialogDto(defaultDialogDto)
                } else {
                    onActionFunc.invoke(playAction)
                }
            }
            else -> {
                val counterValues = formCounterValue(item.startTime ?: "", item.endTime ?: "")
                if ((!counterValues.isStarted || counterValues.isEnded) && !item.recorded) {
                    val defaultDialogDto = StbDefaultDialogDto()
                    dialogManager.updateDefaultDialogDto(defaultDialogDto)
                } else {
                    onActionFunc.invoke(playAction)
                }
            }
        }
    }
}
