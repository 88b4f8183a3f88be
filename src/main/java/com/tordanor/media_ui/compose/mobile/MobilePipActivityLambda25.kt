/*
 * Calls the activity's PlayerBroadcastReceiver again with the captured action callback and
 * handler. Both classId branches make the same call.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerHandler

// Recomposition callback for PlayerBroadcastReceiver.
class MobilePipActivityLambda25(
    val activity: MobilePipActivity,
    val onAction: Function1<*, *>,
    val handler: PipPlayerHandler,
    val changed: Int,
    val classId: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The Int argument is not used. The captured changed flags get their lowest bit set and pass
     * through updateChangedFlags before being handed on.
     */
    override fun invoke(composer: Composer, force: Int) {
        when (classId) {
            0 -> activity.PlayerBroadcastReceiver(
                onAction,
                handler,
                composer,
                updateChangedFlags(changed or 1)
            )

            else -> activity.PlayerBroadcastReceiver(
                onAction,
                handler,
                composer,
                updateChangedFlags(changed or 1)
            )
        }
    }

}
