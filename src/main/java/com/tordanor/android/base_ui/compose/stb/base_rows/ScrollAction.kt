package com.tordanor.android.base_ui.compose.stb.base_rows

/**
 * A scroll of a row to newIndex, with newFirstVisibleIndex as the first visible item.
 */
sealed class ScrollAction(open val actionTime: Long) {
    abstract val newIndex: Int
    abstract val newFirstVisibleIndex: Int

    /** The starting position of a row; its time is 0, so equality ignores time. */
    data class Initial(override val newIndex: Int, override val newFirstVisibleIndex: Int) : ScrollAction(0L)

    /** All three fields must match, so repeated scrolls to one position stay distinct. */
    data class ScrollForward(
        override val newIndex: Int,
        override val newFirstVisibleIndex: Int,
        override val actionTime: Long,
    ) : ScrollAction(actionTime)

    data class ScrollBackward(
        override val newIndex: Int,
        override val newFirstVisibleIndex: Int,
        override val actionTime: Long,
    ) : ScrollAction(actionTime)
}
