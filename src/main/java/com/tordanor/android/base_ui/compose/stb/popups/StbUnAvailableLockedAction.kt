/*
 * Calls function with null and then runs the postAction of the dto, which must be a
 * LockedDialogDto, doing the same steps for every classId and ignoring the Int argument.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.PopupDto

class StbUnAvailableLockedAction(
    val function: (Any?) -> Unit,
    val dto: PopupDto,
    val classId: Int,
) : Function1<Int, Unit> {
    override fun invoke(value: Int) {
        when (classId) {
            0 -> {
                function.invoke(null)
                (dto as LockedDialogDto).postAction.invoke()
            }
            else -> {
                function.invoke(null)
                (dto as LockedDialogDto).postAction.invoke()
            }
        }
    }
}
