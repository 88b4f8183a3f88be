/*
 * Forwards each invocation to onClick; a null onClick makes it do nothing.
 */
package com.tordanor.media_ui.cast

class DeviceItemClickAction(
    private val onClick: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onClick?.invoke()
    }
}
