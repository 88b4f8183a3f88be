/*
 * Geometry for MinaBox items: translate maps an item from content px to its bounds in the
 * viewport, and overlaps tests an item against a window in content px. On a locked axis, translate
 * drops the scroll offset and overlaps drops that axis's test.
 */
package com.tordanor.android.base_ui.compose.minabox

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.geometry.Rect
import com.tordanor.android.base_ui.compose.minabox.MinaBoxItem

/**
 * MinaBox passes the paddings as updatingSize and the viewport as proposedScaledSize. For example,
 * x 500, xPx 200 and a left padding of 16 give left 316; if the item is locked horizontally, left
 * is 516.
 */
fun translate(item: MinaBoxItem, xPx: Float, yPx: Float, updatingSize: Rect, proposedScaledSize: Rect): Rect {
    var xPx: Float? = xPx
    var yPx: Float? = yPx
    xPx = if (item.lockHorizontally) null else xPx
    yPx = if (item.lockVertically) null else yPx

    val xDelta = xPx ?: 0f
    val yDelta = yPx ?: 0f
    val paddingLeft = updatingSize.left
    val paddingTop = updatingSize.top
    val paddingRight = updatingSize.right
    val paddingBottom = updatingSize.bottom

    val availableWidth = proposedScaledSize.right - proposedScaledSize.left - paddingLeft - paddingRight
    val availableHeight = proposedScaledSize.bottom - proposedScaledSize.top - paddingTop - paddingBottom
    val left = item.x - xDelta + paddingLeft
    val top = item.y - yDelta + paddingTop
    val width = item.width.resolve(availableWidth)
    val height = item.height.resolve(availableHeight)
    return Rect(left = left, top = top, right = left + width, bottom = top + height)
}

fun overlaps(item: MinaBoxItem, updatingSize: Rect): Boolean {
    val top = updatingSize.top
    val bottom = updatingSize.bottom
    val start = updatingSize.left
    val end = updatingSize.right
    val lockVertically = item.lockVertically
    val xPx = item.x
    val yPx = item.y
    val lockHorizontally = item.lockHorizontally
    // An item locked on both axes counts as visible for any window.
    if (lockVertically && lockHorizontally) return true

    val parentWidth = end - start
    val parentHeight = bottom - top
    val itemWidth = item.width.resolve(parentWidth)
    val itemHeight = item.height.resolve(parentHeight)

    // Comparisons are strict, so an item that only touches the window's edge is left out: y 0 and
    // height 100 against a top of 100 is not visible.
    if (lockHorizontally) return yPx + itemHeight > top && yPx < bottom
    if (item.lockVertically) return xPx + itemWidth > start && xPx < end

    return xPx + itemWidth > start && xPx < end && yPx + itemHeight > top && yPx < bottom
}
