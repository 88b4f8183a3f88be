/*
 * Measures and places two content groups for the bottom controls: one child per rendered slot, and
 * a single playlist child. During measurement it writes the paddings in pixels, each slot's
 * measured height and the playlist height into the shared params provider, and increments
 * layoutVersion only when a height actually changes. Placement anchors each slot's bottom edge
 * above the controls padding and puts the playlist at the provider's animated playlistY offset.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

internal class CustomBottomControlsImplMeasurePolicy(
    private val paramsProvider: StatefulBottomControlsParamsProvider,
    private val controlsPaddingFromBottom: Dp,
    private val playlistPaddingFromBottom: Dp,
    private val playlistEnabledPeekHeight: Dp,
    private  val renderedSlots: ArrayList<BottomControlsSlot>
) : MultiContentMeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<List<Measurable>>, constraints: Constraints
    ): MeasureResult {
        // The outer list is indexed by content group: 0 holds the controls children and 1 the
        // playlist.
        val controlsMeasurables = measurables[0]
        val playlistMeasurables = measurables[1]
        val availableHeight = constraints.maxHeight
        val placeablesLayoutHeight = constraints.maxHeight

        // These pixel values are rewritten on every pass, and updateSlotAnimations reads the
        // controls padding from the provider.
        paramsProvider.controlsBottomPaddingPx = controlsPaddingFromBottom.roundToPx()
        paramsProvider.playlistBottomPaddingPx = playlistPaddingFromBottom.roundToPx()
        paramsProvider.playlistEnabledPeekHeightPx = playlistEnabledPeekHeight.roundToPx()

        val placeables = mutableMapOf<BottomControlsSlot, Placeable>()
        var playlist: Placeable? = null

        // Slots and controls children are paired by position, and a slot with no child at its
        // index keeps its previous height in the provider.
        renderedSlots.forEachIndexed { index, slot ->
            val measurable = controlsMeasurables.getOrNull(index)
            val placeable = measurable?.measure(constraints)

            placeable?.let {
                placeables[slot] = it
                val h = it.height
                val providerMap = paramsProvider.slotHeights
                val oldHeight = providerMap[slot]

                // For example, a first measure from no entry to 120 counts as a change, but an
                // unchanged 120 does not.
                if (oldHeight != h) {
                    providerMap[slot] = h

                    paramsProvider.layoutVersion++
                }
            }
        }

        val measurable = playlistMeasurables.firstOrNull()
        playlist = measurable?.measure(constraints)

        playlist?.let {
            val h = it.height
            if (paramsProvider.playlistHeight != h) {
                paramsProvider.playlistHeight = h
                paramsProvider.layoutVersion++
            }
        }

        return layout(constraints.maxWidth, constraints.maxHeight) {
            renderedSlots.forEach { slot ->
                placeables[slot]?.let { placeable ->
                    val topOffset =
                        placeablesLayoutHeight - placeable.height - paramsProvider.controlsBottomPaddingPx
                    // Example: with maxHeight 1080, a slot 120 tall and 48 px padding, the top is
                    // at 912, so the slot's bottom sits 48 px above the layout bottom.
                    placeable.placeRelative(0, topOffset)
                }
            }

            playlist?.let {
                // The playlist is placed when playlist mode is enabled, or when its offset is
                // non-zero and the offset plus the available height stays positive.
                val isPlaylistVisible =
                    (paramsProvider.playlistY.value != 0f && (paramsProvider.playlistY.value + availableHeight > 0f)) || paramsProvider.isPlaylistEnabled
                if (isPlaylistVisible) {
                    // The float offset is truncated toward zero before placement.
                    val playlistY = paramsProvider.playlistY.value.toInt()
                    it.placeRelative(0, playlistY)
                }
            }
        }
    }
}
