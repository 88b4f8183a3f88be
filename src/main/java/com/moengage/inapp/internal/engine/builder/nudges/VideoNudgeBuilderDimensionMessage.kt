/*
 * Builds a lazy log message that joins the builder's tag, a stage label chosen by classId (0 to 3,
 * any other value meaning the final computed dimension) and the dimension.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import com.moengage.core.internal.model.ViewDimension

internal class VideoNudgeBuilderDimensionMessage(
    private val builder: VideoNudgeBuilder,
    private val dimension: ViewDimension,
    private val classId: Int
) : Function0<Any> {
    override fun invoke(): Any {
        val message = when(classId) {
            0 -> " createView(): Campaign Dimension: "
            1 -> " createView(): onPrepareListener(): fullscreen dimensions: "
            2 -> " createView(): onPrepareListener(): minimised dimensions: "
            3 -> " createView(): fullScreen dimension: "
            else -> " createView(): final computed dimension: "
        }
        // For example, classId 2 gives the tag, then " createView(): onPrepareListener():
        // minimised dimensions: ", then the dimension's string form.
        return builder.tag + message + dimension
    }
}
