/*
 * Produces fixed log lines for the CampaignHandler, choosing one by classId each time it is
 * invoked, so the text is only built when a logger calls it.
 */
package com.moengage.pushamp.internal

import androidx.room.concurrent.FileLock

internal class CampaignHandlerLogMessage(
    private val lock: FileLock,
    private val classId: Int
) : Function0<String> {
    override fun invoke(): String {
        when (this.classId) {
            0 -> {
                return "PushAmp_6.1.1_CampaignHandler fetchAndShowCampaignsIfRequired() "
            }

            1 -> {
                return "PushAmp_6.1.1_CampaignHandler fetchAndShowMessages() : "
            }

            2 -> {
                return "PushAmp_6.1.1_CampaignHandler fetchAndShowMessages() : cannot sync, minimum sync delay criteria not met."
            }

            3 -> {
                return "PushAmp_6.1.1_CampaignHandler fetchAndShowCampaigns() : Account or SDK Disabled."
            }

            4 -> {
                return "PushAmp_6.1.1_CampaignHandler fetchAndShowCampaigns() "
            }

            else -> {
                // Any classId other than 0 to 4, including negatives, falls through to the
                // showCampaigns() message.
                return "PushAmp_6.1.1_CampaignHandler showCampaigns() : "
            }
        }
    }
}
