/*
 * Handles incoming Firebase pushes and token refreshes. A message recognized as a MoEngage payload
 * is passed to the MoEngage SDK. Any other message is shown as a local notification through
 * LocalNotificationManager, unless the kids profile is active. A refreshed token is forwarded to
 * AppsFlyer as its uninstall-tracking token.
 */
package com.tordanor.android.push

import android.os.Handler
import android.os.Looper
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.pushbase.MoEPushHelper
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.qa.SPlog

class PushServiceFirebase : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        SPlog.d(TAG, "Message ${remoteMessage.messageId} ")
        SPlog.d(TAG, "Message ${remoteMessage.data} ")

        if (MoEPushHelper.getInstance().isFromMoEngagePlatform(remoteMessage.data)) {
            MoEFireBaseHelper.getInstance().passPushPayload(applicationContext, remoteMessage.data)
        } else {
            // While the kids profile is active, non-MoEngage messages are dropped without showing
            // anything.
            if (!AppConfigProvider.getConfig().getIsKidsProfileActive()) {
                // FirebaseMessagingService delivers onMessageReceived off the main thread, so
                // showing the notification is posted to the main looper.
                Handler(Looper.getMainLooper()).post(
                    Runnable {
                        LocalNotificationManager.showNotification(remoteMessage, applicationContext)
                    }
                )
            }
        }
    }

    override fun onNewToken(token: String) {
        SPlog.d(TAG, "Refreshed token: $token")
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token);
    }

    companion object {
        private val TAG = "ContentValues"

        // The channel StartActivity registers and DispatchRunnable posts push notifications on.
        const val NOTIFICATION_DEFAULT_CHANEL_ID = "PUSH_NOTIFIACATION"
    }
}
