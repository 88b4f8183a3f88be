package com.tordanor.android.base_ui.compose.stb.popups

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import kotlin.reflect.KFunction

/**
 * Runs a clicked item's action: a locked item first asks through the locked dialog, which runs the
 * action once it is unlocked; any other click runs it at once. ACL and subscription checks are
 * left to the use case, which shows the unavailable-content popup.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun processAction(
    action: Action,
    dialogManager: DialogManager,
    onActionFunc: KFunction<*>,
    isAcl: Boolean,
    isSubscribed: Boolean,
    isLocked: Boolean,
    extrasId: Any?,
) {
    val run = { (onActionFunc as (Action) -> Unit)(action) }
    if (isLocked && extrasId is BaseNameEntity) {
        dialogManager.updateDialogDto(LockedDialogDto(extrasId) { run() })
    } else {
        run()
    }
}
