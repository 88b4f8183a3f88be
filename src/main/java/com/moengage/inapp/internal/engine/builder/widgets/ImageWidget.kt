package com.moengage.inapp.internal.engine.builder.widgets

import android.widget.RelativeLayout
import com.moengage.core.model.BaseData
import com.moengage.inapp.internal.model.WidgetBuilderMeta

/**
 * Holds the builder meta and the primary container. The type only picks the log tag.
 */
internal class ImageWidget(
    widgetBuilderMeta: WidgetBuilderMeta,
    val primaryContainer: RelativeLayout,
    type: Int
) : BaseData<WidgetBuilderMeta>(widgetBuilderMeta) {

    // type 1 tags the video widget, any other type the image widget
    val tag = if (type == 1) {
        "InApp_9.4.0_VideoWidget"
    } else {
        "InApp_9.4.0_ImageWidget"
    }
}
