/*
 * Posts notifications in two ways. sendLogNotification turns integer counters into one text for
 * sendNotify, which ensures the CHANNEL_ID_1 channel on Android O and later, wraps the intent from
 * AndroidAppNotifier.testLogIntent in a broadcast PendingIntent and posts the result.
 * sendUpdateNotification builds a broadcast to DownloadApkBroadcastReceiver carrying the trimmed
 * url, ensures its own notify_messages channel and posts an auto-cancelling notification. In both
 * paths the channel is created before the notification is posted.
 */
package com.tordanor.android.push

import com.net11tvplayer.android.R
import android.app.NotificationManager
import android.content.Context
import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Build.VERSION
import androidx.core.app.NotificationCompat
import kotlin.random.Random

/**
 * Joins the counters with "->": (3, 5, 8) gives "3->5->8", a single 7 gives "7" and no counters at
 * all give an empty text.
 */
fun sendLogNotification(notificationManager: NotificationManager, context: Context, vararg counters: Int) {

    var notifyM = ""
    for (i in counters.indices) {
        if (i + 1 < counters.size) {
            notifyM += "${counters[i]}->"
        } else {
            notifyM += "${counters[i]}"
        }

    }
    sendNotify(notificationManager, context, notifyM, "type")
}

private fun sendNotify(notificationManager: NotificationManager, context: Context, notifyMessage: String, type: String, conversationID: String? = null) {
    val channelId: String = "CHANNEL_ID_1"
    val description: String = "Channel description"
    val importance = android.app.NotificationManager.IMPORTANCE_HIGH
    if (VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val mChannel = NotificationChannel(channelId, channelId, importance)
        mChannel.description = description
        mChannel.enableLights(true)
        mChannel.vibrationPattern =
            longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        notificationManager.createNotificationChannel(mChannel)
    }
    val intent: Intent
    val pendingIntent: PendingIntent

    // Callers in this file pass no conversationID, so the literal "conversationID" is what reaches
    // testLogIntent.
    intent = if (conversationID != null)
        AndroidAppNotifier.testLogIntent(conversationID, context) else AndroidAppNotifier.testLogIntent("conversationID", context)

    pendingIntent = PendingIntent.getBroadcast(
        context,
        (Random.nextInt(100)),
        intent,
        PendingIntent.FLAG_IMMUTABLE
    )

    // PRIORITY_MAX takes effect only before Android O; from O on, the channel's importance decides
    // how the notification alerts.
    val builder = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.tordanor_logo_white)
        .setContentTitle("RASPBERRY INFO")
        .setContentText(notifyMessage)
        .setContentIntent(pendingIntent)
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setDefaults(Notification.DEFAULT_ALL);

    // Ids fall in 0 to 99, and posting with an id that is still shown replaces that notification
    // instead of adding a new one.
    notificationManager.notify(Random.nextInt(100), builder.build())
}

fun sendUpdateNotification(context: Context, url: String) {
    val id = "notify_messages"
    val name = "notify_messages_name"
    val description = "notify_messages_description"

    // The same number serves as the request code, the notification id and the MESSAGE_ID extra, so
    // the receiver learns which notification the tap came from.
    val uniqueId = Random.nextInt(100)
    println("motify id = $uniqueId")

    val action = AppActions.ACTION_RASPBERRY_DOWNLOAD
    val notificationIntent = Intent(context, DownloadApkBroadcastReceiver::class.java)
    notificationIntent.setAction(action)
    notificationIntent.addCategory(Intent.CATEGORY_DEFAULT)
    notificationIntent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
    notificationIntent.putExtra(MESSAGE_ID, uniqueId)
    notificationIntent.putExtra(NOTIFICATION_POST_URL, url.trim())

    // If a PendingIntent with this request code and a matching intent already exists,
    // FLAG_UPDATE_CURRENT replaces its extras with these, so it carries the newest url.
    val contentIntent = PendingIntent.getBroadcast(
        context, uniqueId,
        notificationIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    var mBuilder: Notification.Builder = Notification.Builder(context);
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    if (OsUtils.getAndroidVersion() >= Build.VERSION_CODES.O) {
        val importance = android.app.NotificationManager.IMPORTANCE_HIGH

        val notificationChannel = NotificationChannel(id, name, importance)
        notificationChannel.description = description
        notificationChannel.enableLights(true)

        notificationManager?.createNotificationChannel(notificationChannel)
        mBuilder = Notification.Builder(context, id)
    }

    mBuilder.setContentTitle("Update")
        .setContentText("New set top box application version is available. Press update to install?")
        .setSmallIcon(R.drawable.push_tordanor_icon)

        .setContentIntent(contentIntent)
        .setWhen(System.currentTimeMillis())
        .setAutoCancel(true)
        .setDefaults(Notification.DEFAULT_SOUND)

    // If the service lookup gave null, nothing is posted.
    notificationManager?.notify(uniqueId, mBuilder.build())
}
