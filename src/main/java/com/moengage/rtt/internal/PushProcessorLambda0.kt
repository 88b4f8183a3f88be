/*
 * Supplies a fixed PushProcessor log message picked by classId: 0 for offline processing, 1 when
 * the payload is empty, and any other value for scheduling.
 */
package com.moengage.rtt.internal

class PushProcessorLambda0(
    val processor: PushProcessor,
    val classId: Int
) : Function0<Any> {

    override fun invoke(): String {
        return when (classId) {
            0 -> {
                "RTT_4.1.1_PushProcessor processOfflineNotification() : "
            }
            1 -> {
                "RTT_4.1.1_PushProcessor showNotificationOrScheduleNotification() : payload empty, cannot show " +
                        "campaign."
            }
            else -> "RTT_4.1.1_PushProcessor scheduleNotification() : "
        }
    }
}
