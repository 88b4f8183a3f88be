/*
 * Reacts to focus changes of an in-app widget's view: it takes the SDK instance, context and
 * payload from the logger's channel and logs the new focus state. When focus is gained, it
 * attaches a key listener to the focused view along with the parent view. On every change it
 * updates the widget's text size. Any throwable raised after the channel cast is logged at level 1
 * rather than propagated.
 */
package com.moengage.inapp.internal.engine.builder

import android.view.View
import com.moengage.inapp.internal.engine.builder.LDLogger
import com.moengage.inapp.internal.engine.setOnKeyListener
import com.moengage.inapp.internal.engine.updateTextSizeOnFocusChange
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta

internal class WidgetBuilderOnFocusChangeListener(
    private val logger: LDLogger,
    private val parent: View,
    private val widget: InAppWidget
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // The cast runs before the try, so a channel of another type throws from onFocusChange
        // instead of being logged.
        val metaData = logger.channel as WidgetBuilderMeta
        try {
            val sdkInstance = metaData.sdkInstance
            sdkInstance.logger.log(
                message = {
                    "InApp_9.4.0_WidgetBuilder onFocusChange() : HasFocus: $hasFocus"
                }
            )
            if (hasFocus) {
                setOnKeyListener(
                    context = metaData.context,
                    keyView = view,
                    parentView = parent,
                    sdkInstance = sdkInstance,
                    payload = metaData.payload
                )
            }
            // Runs on both gaining and losing focus, so the text size follows the focus state.
            updateTextSizeOnFocusChange(
                sdkInstance = sdkInstance,
                view = view,
                widget = widget,
                hasFocus = hasFocus
            )
        } catch (t: Throwable) {
            metaData.sdkInstance.logger.log(
                1,
                message = {
                    "InApp_9.4.0_WidgetBuilder onFocusChange() :"
                },
                throwable = t
            )
        }
    }
}
