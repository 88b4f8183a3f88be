/*
 * Builds a log payload lazily for one Event, so the work runs only when the logger invokes it. A
 * classId of 0 yields a text line.
 */
package com.moengage.core.internal.notifier

import com.moengage.core.internal.logger.encodeSerializableData
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.logging.LogData

class EventLogLambda(
    private val event: Event,
    private val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Any classId other than 0 gives a single LogData labelled "Event", holding the event
        // serialized with Event.serializer().
        return when (classId) {
            0 -> "Core_Notifier onEventTracked() : Even: $event"
            else -> {
                listOf(
                    LogData(
                        "Event",
                        encodeSerializableData(Event.serializer(), event)
                    )
                )
            }
        }
    }
}
