/*
 * Builds the rating view for an in-app widget, then sizes, places and styles it. create() picks a
 * star bar or a custom icon bar by viewType and sets the number of stars and the step size. Width
 * comes from a percentage of the device dimensions, and height is realHeight times density. Shared
 * steps then trim the width for non-intrusive templates and apply layout gravity, margins and a
 * background that can have a border. Only the custom bar gets a RatingChangeListener, which later
 * reads this object's accountMeta and inAppView when the user rates.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.sqlite.getViewDimensionsFromPercentage
import androidx.sqlite.transformMargin
import com.moengage.core.internal.model.ViewDimension
import com.moengage.core.model.BaseData
import com.moengage.inapp.internal.ViewHandlerLogMessage
import com.moengage.inapp.internal.engine.applyBackgroundToView
import com.moengage.inapp.internal.engine.getBorder
import com.moengage.inapp.internal.engine.getColor
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.components.CustomRatingComponent
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.RatingType
import com.moengage.inapp.internal.model.enums.ViewType
import com.moengage.inapp.internal.model.style.BaseRatingStyle
import com.moengage.inapp.internal.model.style.CustomRatingStyle
import com.moengage.inapp.internal.model.style.RatingStyle
import com.moengage.inapp.internal.widgets.ratingbar.BaseRatingBar
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar
import com.moengage.inapp.internal.widgets.ratingbar.MoERatingBar

/**
 * Builds the view of a rating widget, either a star rating bar or a custom rating bar.
 */
internal class RatingWidget(
    widgetBuilderMeta: WidgetBuilderMeta,
    val viewType: ViewType,
    val inAppView: View
) : BaseData<WidgetBuilderMeta>(widgetBuilderMeta) {

    /**
     * RatingWidgetLog, RatingWidgetMessage and RatingWidgetRatingLog all read this prefix.
     */
    val tag = "InApp_9.4.0_RatingWidget"

    /**
     * Create and prepare a [View] for a rating [InAppWidget]: a star rating bar for
     * [ViewType.RATING], a custom rating bar for any other view type.
     */
    fun create(
        widget: InAppWidget,
        parentOrientation: Orientation,
        toExclude: ViewDimension
    ): View {
        val widgetBuilderMeta = accountMeta
        val densityScale = widgetBuilderMeta.densityScale
        val viewCreationMeta = widgetBuilderMeta.viewCreationMeta
        val sdkInstance = widgetBuilderMeta.sdkInstance
        sdkInstance.logger.log { RatingWidgetLog(this, widget, 0)() }

        // Each branch assigns these once, so the shared steps below can handle both bar kinds
        // through their base types.
        val customRatingBar: BaseRatingBar
        val ratingStyle: BaseRatingStyle
        val dimensionDp: ViewDimension
        if (viewType == ViewType.RATING) {
            val ratingBarView = MoERatingBar(widgetBuilderMeta.context)
            customRatingBar = ratingBarView
            // The cast expects a RATING widget's component type to be a RatingStyle. Any other
            // type throws ClassCastException.
            ratingStyle = widget.component.type as RatingStyle

            ratingBarView.setNumStars(ratingStyle.numberOfRatings)
            // Half steps let a bar take a rating such as 3.5. Otherwise only whole stars can be
            // chosen.
            if (ratingStyle.isHalfStepAllowed) {
                ratingBarView.setStepSize(0.5F)
            } else {
                ratingBarView.setStepSize(1.0F)
            }
            ratingBarView.setColor(getColor(ratingStyle.color))
            // Height is realHeight multiplied by densityScale and truncated, so a realHeight of 40
            // at a densityScale of 2.75 gives 110.
            dimensionDp = ViewDimension(
                width = getViewDimensionsFromPercentage(
                    viewCreationMeta.deviceDimensions,
                    ratingStyle
                ).width,
                height = ratingStyle.realHeight.times(densityScale).toInt()
            )
        } else {

            // This bar is always built with RatingType.STAR and a step of 1.0. Ratings are
            // therefore whole numbers, which fit the listener's rating.toInt() icon lookup.
            val ratingBarView = MoECustomRatingBar(
                widgetBuilderMeta.context,
                RatingType.STAR
            )
            ratingStyle = widget.component.type as CustomRatingStyle
            ratingBarView.setNumStars(ratingStyle.numberOfRatings)
            ratingBarView.setStepSize(1.0F)
            ratingBarView.setRatingIcons(
                (widget.component as CustomRatingComponent).ratingIcons
            )
            dimensionDp = ViewDimension(
                getViewDimensionsFromPercentage(viewCreationMeta.deviceDimensions, ratingStyle).width,
                ratingStyle.realHeight.times(densityScale).toInt()
            )
            sdkInstance.logger.log { RatingWidgetMessage(this, 0)() }
            // The listener is attached after the icons are set. A user rating can then find its
            // icon and run the widget's RatingChangeAction.
            ratingBarView.onRatingBarChangeListener = RatingChangeListener(
                this,
                widget,
                ratingBarView
            )
            sdkInstance.logger.log { RatingWidgetMessage(this, 2)() }
            customRatingBar = ratingBarView
        }

        // Both bar kinds are left interactive rather than display-only.
        customRatingBar.setIsIndicator(false)
        val templateType = widgetBuilderMeta.payload.templateType
        // Only non-intrusive templates subtract the excluded width, so a width of 900 minus a
        // toExclude.width of 120 leaves 780. Other templates keep the full width.
        if (templateType == "NON_INTRUSIVE") {
            dimensionDp.width = dimensionDp.width - toExclude.width
        }
        sdkInstance.logger.log { ViewHandlerLogMessage(14, this, dimensionDp)() }
        val layoutParams = LinearLayout.LayoutParams(dimensionDp.width, dimensionDp.height)
        layoutParams.setLayoutGravity(parentOrientation, ratingStyle)

        //Apply spacing
        val spacing =
            viewCreationMeta.deviceDimensions.transformMargin(ratingStyle.margin)
        // Margins are converted from the style against the device dimensions and set before the
        // params are assigned to the bar.
        layoutParams.setMargins(spacing.left, spacing.top, spacing.right, spacing.bottom)
        customRatingBar.layoutParams = layoutParams
        // apply background, with the border if present
        val backgroundDrawable = GradientDrawable()
        // Without a border the drawable gets no border but is still applied as the background.
        val border = ratingStyle.border
        if (border != null) {
            getBorder(border, backgroundDrawable, densityScale)
        }
        applyBackgroundToView(customRatingBar, backgroundDrawable)
        sdkInstance.logger.log { RatingWidgetLog(this, widget, 1)() }
        return customRatingBar
    }
}
