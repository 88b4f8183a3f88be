/*
 * Builds a log payload lazily for one tracked Attribute, so the work happens only when a logger
 * invokes it. The classId picks the shape: 0 gives a readable text line, and any other value gives
 * a one-item LogData list that holds the attribute serialized with its own serializer.
 */
package com.moengage.core.internal.notifier

import com.moengage.core.internal.logger.encodeSerializableData
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.logging.LogData

class AttributeLogLambda(
    private val attribute: Attribute,
    private val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        // A worked case: with classId 0 the result is a plain String. Values 1, 2 and every other
        // integer all reach the same single-entry list labelled "Attribute".
        return when (classId) {
            0 -> "Core_Notifier onUserAttributeTracked() : $attribute"
            1 -> {
                listOf(
                    LogData(
                        "Attribute",
                        encodeSerializableData(Attribute.serializer(), attribute)
                    )
                )
            }

            2 -> {
                listOf(
                    LogData(
                        "Attribute",
                        encodeSerializableData(Attribute.serializer(), attribute)
                    )
                )
            }

            else -> {
                listOf(
                    LogData(
                        "Attribute",
                        encodeSerializableData(Attribute.serializer(), attribute)
                    )
                )
            }
        }
    }
}
