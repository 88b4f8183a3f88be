/*
 * Builds a PushProcessor log message that includes the campaign's string form, picked by classId:
 * 0 for the show-or-schedule decision, 1 for scheduling, and any other value for an offline show
 * attempt.
 */
package com.moengage.rtt.internal

import com.moengage.rtt.internal.model.TriggerCampaign

class PushProcessorLambda1(
    val processor: PushProcessor,
    val campaign: TriggerCampaign,
    val classId: Int
) : Function0<Any> {

    override fun invoke(): String {
        return when (classId) {
            0 -> {
                "RTT_4.1.1_PushProcessor showNotificationOrScheduleNotification() : $campaign"
            }
            1 -> {
                "RTT_4.1.1_PushProcessor scheduleNotification() : Scheduling: $campaign"
            }
            else -> "RTT_4.1.1_PushProcessor showOfflineNotification() : Will try to show notification offline. $campaign"
        }
    }
}
