/*
 * Animates the shared header-and-grid offset to zero when expanding, or to a collapsed target when
 * not, suspending until the tween ends.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.TweenSpec
import androidx.compose.ui.geometry.Offset

suspend fun animateSearchHeader(isExpand: Boolean, headerAndGridAnimatable: Animatable<Offset, AnimationVector2D>, maxHeightPx: Float, animationSpec: TweenSpec<Offset>) {
    val tabPx = if (isExpand) 0f else 1f
    // The collapsed y offset is a fixed fraction of maxHeightPx: for example, 1000px gives
    // 472.3px.
    val emptyPx = if (isExpand) 0f else maxHeightPx * 0.4723f
    headerAndGridAnimatable.animateTo(Offset(tabPx, emptyPx), animationSpec)
}
