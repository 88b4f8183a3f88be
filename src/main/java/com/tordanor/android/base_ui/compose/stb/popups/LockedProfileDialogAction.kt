package com.tordanor.android.base_ui.compose.stb.popups

import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedProfileDialogDto
import com.tordanor.android.base_ui.compose.stb.PopupDto

/**
 * Runs the locked profile dialog's post action together with [onResult] (called with null);
 * [resultFirst] decides which of the two runs first.
 */
class LockedProfileDialogAction private constructor(
    private val resultFirst: Boolean,
    private val onResult: (Any?) -> Unit,
    private val dto: PopupDto
) : () -> Unit {

    /**
     * Passing dto before onResult makes the post action run before onResult.
     */
    constructor(dto: PopupDto, onResult: (Any?) -> Unit) : this(false, onResult, dto)

    /**
     * Passing onResult before dto makes onResult run first.
     */
    constructor(onResult: (Any?) -> Unit, dto: PopupDto) : this(true, onResult, dto)

    /**
     * The cast throws if dto is not a LockedProfileDialogDto.
     */
    override fun invoke() {
        if (resultFirst) {
            onResult(null)
            (dto as LockedProfileDialogDto).postAction.invoke()
        } else {
            (dto as LockedProfileDialogDto).postAction.invoke()
            onResult(null)
        }
    }
}
