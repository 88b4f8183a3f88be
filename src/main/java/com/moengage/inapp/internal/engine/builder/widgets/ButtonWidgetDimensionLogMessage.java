/*
 * Formats dimension log lines for a text widget's create() step lazily; classId 0, 1 or any other
 * value labels the same stored dimension as campaign, calculated or final.
 */
package com.moengage.inapp.internal.engine.builder.widgets;

import com.moengage.core.internal.model.ViewDimension;

import kotlin.jvm.functions.Function0;

public final class ButtonWidgetDimensionLogMessage implements Function0 {

    public final int classId;
    public final TextWidget widget;
    public final ViewDimension dimension;

    public ButtonWidgetDimensionLogMessage(TextWidget textWidget, ViewDimension viewDimension, int i) {
        this.classId = i;
        this.widget = textWidget;
        this.dimension = viewDimension;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // Each text starts with a space and the widget's tag, so with tag "X" case 0 reads
                // " X create() : Campaign Dimension: " followed by the dimension's toString.
                return " " + this.widget.tag + " create() : Campaign Dimension: " + this.dimension;
            case 1:
                return " " + this.widget.tag + " create() : Calculated Dimensions: " + this.dimension;
            default:
                return " " + this.widget.tag + " create() : Final Dimensions: " + this.dimension;
        }
    }
}
