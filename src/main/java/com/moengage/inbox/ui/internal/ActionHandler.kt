/*
 * Handles a tap on an inbox message: records the click, lets a registered listener claim it, and
 * otherwise builds and starts a redirect intent from the message payload. handleInboxMessageClick
 * drives the flow and calls getDefaultRedirectIntent only when no listener is set or the listener
 * returns false. Any exception in the flow is logged and ends it.
 */
package com.moengage.inbox.ui.internal

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.inbox.core.MoEInboxHelper
import com.moengage.inbox.core.model.InboxMessage
import com.moengage.inbox.ui.model.MessageClickData
import org.json.JSONObject

internal class ActionHandler(private val sdkInstance: SdkInstance) {

    fun handleInboxMessageClick(context: Context, inboxMessage: InboxMessage) {
        val logTag = "InboxUi_4.1.0_ActionHandler handleInboxMessageClick() :"
        sdkInstance.logger.log { "$logTag " }
        try {
            // Tracking the message click
            MoEInboxHelper.getInstance()
                .trackMessageClicked(context, inboxMessage, sdkInstance.instanceMeta.instanceId)

            val payload = inboxMessage.payload
            // If the type key is missing, this throws after the click is already tracked, so
            // nothing opens.
            val notificationType = payload.getString("gcm_notificationType")

            var clientLevelHandlingRequired = false
            val cache = InboxUiInstanceProvider.getCacheForInstance(sdkInstance)
            // With no listener registered the flag stays false and default redirection runs.
            cache.clickListener?.let {
                // The listener's result tells whether the app handles the click itself
                clientLevelHandlingRequired = it.onMessageClick(
                    MessageClickData(CoreUtils.accountMetaForInstance(sdkInstance), inboxMessage)
                )
            }

            if (clientLevelHandlingRequired) {
                sdkInstance.logger.log { "$logTag Client App is handling inbox click" }
                return
            }

            val intent = getDefaultRedirectIntent(context, payload, notificationType)
            if (intent == null) {
                sdkInstance.logger.log { "$logTag Intent not found." }
                return
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "$logTag " }
        }
    }

    fun getDefaultRedirectIntent(
            context: Context,
            payload: JSONObject,
            notificationType: String
    ): Intent? {
        // Web messages open the encoded gcm_webUrl with ACTION_VIEW; a missing URL key throws to
        // the caller's catch.
        return if (notificationType == "gcm_webNotification") {
            Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(CoreUtils.getEncodedDeepLinkString(payload.getString("gcm_webUrl")))
            )
        } else {
            val activityName = payload.getString("gcm_activityName")
            var intent: Intent? = null
            try {
                // If the activity class cannot be loaded, intent stays null and the caller logs
                // that no intent was found.
                intent = Intent(
                        context,
                        Class.forName(activityName)
                )
                intent.putExtras(CoreUtils.convertJsonToBundle(payload))
                intent.action = "" + System.currentTimeMillis()
                // Added after the payload extras, so this value replaces any payload key named
                // source.
                intent.putExtra("source", "inbox")
            } catch (e: Exception) {
                sdkInstance.logger.log(1, e) { "InboxUi_4.1.0_ActionHandler getDefaultRedirectIntent() : " }
            }
            intent
        }
    }
}
