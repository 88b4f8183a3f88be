/*
 * Turns an incoming Firebase push message into something the user sees. On a device in television
 * UI mode, it inflates the notification layout with the message's title and body and shows it as a
 * long toast near the top-end corner. On other devices, it builds a notification whose tap opens
 * StartActivity, or MobileSingleActivity when the app's process is in the foreground. The intent
 * carries contentType and contentId from the message data when they are present. The notification
 * is posted only when POST_NOTIFICATIONS is granted, with an id taken from the shared counter in
 * NotificationUtils.
 */
package com.tordanor.android.push

import android.Manifest
import android.app.ActivityManager
import android.app.Notification
import android.app.PendingIntent
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.net11tvplayer.android.R
import com.tordanor.android.StartActivity
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.ui_mobile.MobileSingleActivity

/**
 * Shows a push message that is not MoEngage's: a toast on TV devices, a notification elsewhere.
 */
object LocalNotificationManager {

    fun showNotification(message: RemoteMessage, context: Context) {
        // Title and body are null when the message has no notification payload, and they are
        // passed on as they are.
        val title = message.notification?.title

        val body = message.notification?.body
        val map: Map<String, String> = message.data

        val mContext = context.applicationContext
        val uiModeManager: UiModeManager =
            mContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

        // The choice between toast and notification depends on the device's current UI mode type
        // at runtime.
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            SPlog.d("DeviceTypeRuntimeCheck", "Running on a TV Device")

            val context = context.applicationContext

            // The custom layout replaces the toast's default text; gravity TOP|END with x and y
            // offsets of 100 moves it in from the top-right corner.
            val toast = Toast(context)
            val layout =
                LayoutInflater.from(context).inflate(R.layout.notification, null)
            val titleTextView = layout.findViewById<TextView>(R.id.notification_title)
            titleTextView.text = title
            val bodyTextView = layout.findViewById<TextView>(R.id.notification_body)
            bodyTextView.text = body

            toast.view = layout
            toast.setGravity(Gravity.TOP or Gravity.END, 100, 100)
            toast.duration = Toast.LENGTH_LONG
            toast.show()
        } else {
            SPlog.d("DeviceTypeRuntimeCheck", "Running on a non-TV Device")

            // The icon tint is read from the passed context before the next line shadows that name
            // with the application context.
            val color = context.getColor(R.color.notification_icon_color)
            val context = context.applicationContext

            var notificationBuilder: NotificationCompat.Builder
            notificationBuilder =
                NotificationCompat.Builder(context, "PUSH_NOTIFIACATION")
            val notification: Notification

            notificationBuilder.setSmallIcon(R.drawable.ic_notification_logo)
            notificationBuilder.setColor(color)
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setContentText(body)
            // InboxStyle with the body as its single line shows the body text in the expanded
            // notification.
            notificationBuilder.setStyle(
                NotificationCompat.InboxStyle().addLine(body)
            )

            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // runningAppProcesses can be null; in that case the tap target stays StartActivity.
            val procInfos: List<ActivityManager.RunningAppProcessInfo>? =
                activityManager.runningAppProcesses
            var intent = Intent(context, StartActivity::class.java)
            if (procInfos != null) {
                val myProcess =
                    procInfos.firstOrNull { it.processName == context.packageName }
                ActivityManager.getMyMemoryState(myProcess)
                // MobileSingleActivity is chosen only when this app's process is found and has
                // foreground importance; otherwise StartActivity opens the app.
                if (myProcess != null &&
                    myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                ) {
                    intent = Intent(context, MobileSingleActivity::class.java)
                }
            }
            // The flags are assigned, not combined, so NEW_TASK is the only flag on the intent
            // that a non-activity context starts.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            val contentTypeKey = "contentType"
            // An extra is copied only when its key is present with a non-empty value, so the
            // opened activity finds the extra absent rather than empty.
            if (map.containsKey(contentTypeKey)) {
                val contentType = map.getValue(contentTypeKey)
                if (contentType.isNotEmpty()) {
                    intent.putExtra(contentTypeKey, contentType)
                }
            }
            val contentIdKey = "contentId"
            if (map.containsKey(contentIdKey)) {
                val contentId = map.getValue(contentIdKey)
                if (contentId.isNotEmpty()) {
                    intent.putExtra(contentIdKey, contentId)
                }
            }

            var pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT
            // From Android 12 (S) a PendingIntent must declare its mutability. On those
            // versions the mutability flag is combined with FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntentFlag = pendingIntentFlag or PendingIntent.FLAG_MUTABLE
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means every notification for the same target
            // activity shares one PendingIntent, and each new push updates its extras.
            notificationBuilder.setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    pendingIntentFlag
                )
            )
            notification = notificationBuilder.build()
            // AUTO_CANCEL removes the notification once the user taps it.
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

            val notificationManager = NotificationManagerCompat.from(context)
            // Without the grant, the message is only logged and nothing is posted.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                SPlog.w("Notification", " Permission not accepted ")
            } else {
                // The post-increment uses the current counter value and then advances it, so each
                // push gets a new id and does not replace the previous notification.
                notificationManager.notify(
                    NotificationUtils.notificationId++,
                    notification
                )
            }
        }
    }
}
