/*
 * Click handler for one digit key: classIds 0 and 1 wrap the digit as text in their own
 * PinInputAction.Add type, and any other classId passes the raw Int to onClick.
 */
package com.tordanor.media_ui.compose.stb

class DigitClickAction(
    val number: Int,
    val classId: Int,
    val onClick: (Any?) -> Unit
) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            0 -> onClick(PinInputAction.Add(number.toString()))
            1 -> onClick(com.tordanor.android.base_ui.compose.stb.PinInputAction.Add(number.toString()))
            else -> onClick(number)
        }
        return Unit
    }
}
