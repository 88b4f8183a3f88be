/*
 * Builds the container for an HTML nudge: a RelativeLayout whose size comes from the nudge style's
 * width and height, scaled against the device dimensions, with FrameLayout params so it can be
 * placed by gravity. The stored HTML is loaded into it on the UI thread. Margins from
 * transformMarginForInAppPosition and a gravity picked from the position are then written into the
 * same params. Only TOP and the three BOTTOM positions are supported; any other position throws
 * InvalidFilterException in both steps. The margin step's exception is caught and logged, while
 * the gravity step's exception leaves createPrimaryContainer.
 */
package com.moengage.inapp.internal.engine

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.core.internal.storage.FileManager
import com.moengage.core.internal.utils.isLandscapeMode
import com.moengage.evaluator.InvalidFilterException
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.model.HtmlNudgeCampaignPayload
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.model.enums.InAppPosition

internal class HtmlNudgeViewEngine(
    context: Context,
    sdkInstance: SdkInstance,
    private val nudgePayload: HtmlNudgeCampaignPayload,
    viewCreationMeta: ViewCreationMeta
) : HtmlViewEngine(context, sdkInstance, nudgePayload, viewCreationMeta) {

    private val tag = "InApp_9.4.0_HtmlNudgeViewEngine"

    override fun createPrimaryContainer(): RelativeLayout {
        sdkInstance.logger.log { "$tag createPrimaryContainer(): $viewCreationMeta" }
        val layout = RelativeLayout(InAppModuleManager.currentActivity)
        val inAppPosition = nudgePayload.position
        layout.id = nudgePayload.containerId
        val htmlNudgeStyle = nudgePayload.htmlNudgeStyle
        // Width and height are each transformed against the matching device dimension.
        val rawDimension = ViewDimension(
            transformViewDimension(htmlNudgeStyle.width, viewCreationMeta.deviceDimensions.width),
            transformViewDimension(htmlNudgeStyle.height, viewCreationMeta.deviceDimensions.height)
        )
        sdkInstance.logger.log { "$tag createPrimaryContainer(): campaign dimension: $rawDimension" }
        val calculatedWidth = rawDimension.width
        val calculatedHeight = rawDimension.height
        // The margins and gravity are written into this same params instance after it has been
        // assigned to the layout.
        val params = FrameLayout.LayoutParams(calculatedWidth, calculatedHeight)
        layout.layoutParams = params
        val directory =
            FileManager(context, sdkInstance).getPathForFile("${payload.campaignId}/html", "")
        InAppModuleManager.currentActivity.runOnUiThread { loadHTML(directory, layout) }
        // If computing the margin fails, the error is logged and the margins stay zero, so the
        // nudge is still built.
        try {
            sdkInstance.logger.log { "$tag setContainerMargin(): ViewCreationMeta : $viewCreationMeta" }
            val containerMargin = transformMarginForInAppPosition(
                htmlNudgeStyle.margin,
                inAppPosition
            )
            sdkInstance.logger.log { "$tag setContainerMargin(): $containerMargin" }
            params.setMargins(
                containerMargin.left,
                containerMargin.top,
                containerMargin.right,
                containerMargin.bottom
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$tag setContainerMargin(): " }
        }

        sdkInstance.logger.log { "$tag applyGravity(): $inAppPosition" }
        // TOP maps to top-start, BOTTOM and BOTTOM_LEFT map to bottom-start, and BOTTOM_RIGHT maps
        // to bottom-end. Any other position throws here, and nothing in this method catches it.
        val gravity = when (inAppPosition) {
            InAppPosition.TOP -> Gravity.TOP or Gravity.START
            InAppPosition.BOTTOM, InAppPosition.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.START
            InAppPosition.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.END
            else -> throw InvalidFilterException("Unsupported InApp position: $inAppPosition")
        }
        sdkInstance.logger.log { "$tag applyGravity(): $gravity" }
        params.gravity = gravity
        layout.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        return layout
    }

    /**
     * Converts the style margin to pixels with transformMargin against the device dimensions, then
     * adds room for the system bars. In portrait BOTTOM, a bottom margin of 20 with a navigation
     * bar of 48 gives bottom 68. In landscape it gives right + 48 and bottom 20. TOP adds
     * statusBarHeight to top, e.g. 10 + 24 = 34.
     */
    fun transformMarginForInAppPosition(margin: Margin, position: InAppPosition): Spacing {
        var navigationBarHeight = viewCreationMeta.navigationBarHeight
        val deviceDimensionSpacing = transformMargin(viewCreationMeta.deviceDimensions, margin)

        val top = deviceDimensionSpacing.top
        val right = deviceDimensionSpacing.right
        val bottom = deviceDimensionSpacing.bottom
        val left = deviceDimensionSpacing.left
        sdkInstance.logger.log { "$tag transformMarginForInAppPosition() : $position $margin" }
        sdkInstance.logger.log { "$tag transformMarginForInAppPosition() : widgetBuilderMeta.viewCreationMeta: $viewCreationMeta" }
        // The navigation bar height goes to the side margin in landscape mode
        // and to the bottom margin in portrait mode.
        val landscapeNavigationBarHeight = if (context.isLandscapeMode()) navigationBarHeight else 0
        // Zeroing the navigation bar height in landscape keeps it from also being added to the
        // bottom margin, since it has already gone to the right margin.
        if (context.isLandscapeMode()) navigationBarHeight = 0
        return when (position) {
            InAppPosition.TOP -> {
                Spacing(left, right + landscapeNavigationBarHeight, top + viewCreationMeta.statusBarHeight, bottom)
            }

            InAppPosition.BOTTOM, InAppPosition.BOTTOM_LEFT, InAppPosition.BOTTOM_RIGHT -> {
                Spacing(left, right + landscapeNavigationBarHeight, top, bottom + navigationBarHeight)
            }

            else -> throw InvalidFilterException("Unsupported InApp position: $position")
        }
    }
}
