/*
 * Places two measured children at fixed offsets, packaged as a function of PlacementScope so it
 * can be passed wherever a placement block is expected. placeRelative mirrors the x offsets in
 * right-to-left layouts.
 */
package com.tordanor.media_ui.compose.mobile.custom_slider_v2

import androidx.compose.ui.layout.Placeable

class CustomSliderV2PlacementLambda constructor(
    private val firstPlaceable: Placeable,
    private val firstX: Int,
    private val firstY: Int,
    private val secondPlaceable: Placeable,
    private val secondX: Int,
    private val secondY: Int,
) : Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            firstPlaceable.placeRelative(firstX, firstY)
            secondPlaceable.placeRelative(secondX, secondY)
        }
    }
}
