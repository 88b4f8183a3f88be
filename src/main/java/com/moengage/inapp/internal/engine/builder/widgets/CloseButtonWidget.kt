/*
 * Carries widget builder metadata and the log tag that CloseButtonWidgetLog puts before its close
 * button messages.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import com.moengage.core.model.BaseData
import com.moengage.inapp.internal.model.WidgetBuilderMeta

internal class CloseButtonWidget(
    widgetBuilderMeta: WidgetBuilderMeta,
) : BaseData<WidgetBuilderMeta>(widgetBuilderMeta) {
    val tag = "InApp_9.4.0_CloseButtonWidget"
}
