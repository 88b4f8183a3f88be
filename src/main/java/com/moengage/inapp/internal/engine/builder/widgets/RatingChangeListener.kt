/*
 * Reacts to rating changes on a custom rating bar by running the widget's first
 * RatingChangeAction. It logs the rating, then finds that action and the icon for the chosen
 * rating. It adds the icon description to the action's nested actions and sets the bar's content
 * description. Finally it hands the action to `OkHttpCall$1` together with the current activity. A
 * missing action, icon or activity is logged and ends the handler early.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.widget.RatingBar
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.engine.addContentToSetTextAction
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.actions.RatingChangeAction
import com.moengage.inapp.internal.model.components.CustomRatingComponent
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar
import retrofit2.`OkHttpCall$1`

internal class RatingChangeListener(
    private val ratingWidget: RatingWidget,
    private val inAppWidget: InAppWidget,
    private val customRatingBar: MoECustomRatingBar,
) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        val builderMeta = ratingWidget.accountMeta
        val widget = inAppWidget
        val ratingBarView = customRatingBar
        try {
            val sdkInstance = builderMeta.sdkInstance
            sdkInstance.logger.log { RatingWidgetRatingLog(rating, 0, ratingWidget)() as String }
            // Only the first RatingChangeAction is used. Null actions and a list with none of that
            // type both end at the null check below.
            val ratingChangeAction = widget.actions
                ?.filterIsInstance<RatingChangeAction>()
                ?.getOrNull(0)
            if (ratingChangeAction == null) {
                sdkInstance.logger.log { RatingWidgetMessage(ratingWidget, 3)() }
                return
            }
            // The icon is looked up by the whole-number part of the rating, so 3.0 reads entry 3.
            // The cast expects a CustomRatingComponent, and a failed cast is logged by the catch
            // below.
            val ratingIcon = (widget.component as CustomRatingComponent)
                .ratingIcons[rating.toInt()]
            if (ratingIcon == null) {
                sdkInstance.logger.log(1) { RatingWidgetRatingLog(rating, 1, ratingWidget)() as String }
                return
            }
            val action = ratingChangeAction.actions
            // The icon description is passed with the nested actions to addContentToSetTextAction
            // before the action is performed.
            addContentToSetTextAction(ratingIcon.description, action)
            ratingBarView.contentDescription =
                ratingIcon.accessibilityData?.contentDescription
            val context = InAppModuleManager.getActivity()
            if (context == null) {
                sdkInstance.logger.log { RatingWidgetMessage(ratingWidget, 4)() }
                return
            }
            `OkHttpCall$1`(
                context,
                sdkInstance
            ).onActionPerformed(
                ratingWidget.inAppView,
                ratingChangeAction,
                builderMeta.payload
            )
        } catch (e: Throwable) {
            // Any Throwable, including a failed cast or lookup, is logged at level 1 and does not
            // leave the listener.
            builderMeta.sdkInstance.logger.log(1, e) {
                RatingWidgetMessage(
                    ratingWidget,
                    1
                )()
            }
        }
    }
}
