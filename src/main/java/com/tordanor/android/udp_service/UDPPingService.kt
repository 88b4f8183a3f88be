/*
 * Runs a Pinger inside a sticky foreground service that shows a minimum-priority ongoing
 * notification. onCreate builds the first Pinger and puts the service in the foreground. Each
 * start command ends the current Pinger's udp, replaces the Pinger with a fresh one and starts it.
 * onDestroy ends the udp of whichever Pinger is current.
 */
package com.tordanor.android.udp_service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.qa.SPlog

class UDPPingService : Service() {
    /**
     * Null only until onCreate runs, and replaced on every start command.
     */
    private var pinger: Pinger? = null

    override fun onBind(intent: Intent): IBinder {
        TODO("Return the communication channel to the service.")
    }

    override fun onCreate() {
        pinger = Pinger(applicationContext)
        SPlog.d("_UDP", "create UDPPingService")

        super.onCreate()

        // Notification channels exist only from Android O, so older releases get an empty channel
        // ID, which their builders ignore.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        } else {
            // If earlier version channel ID is not used
            ""
        }

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setOngoing(true)

        val notification = notificationBuilder
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .build()

        // Moves the service to the foreground under notification ID 101, with the ongoing
        // notification built above.
        startForeground(101, notification)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        pinger?.also {
            it.udp?.end()
            pinger = Pinger(applicationContext)
        }
        pinger?.start()
        // START_STICKY asks the system to recreate the service after it is killed, so onCreate and
        // onStartCommand run again, this time with a null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        pinger?.udp?.end()
        super.onDestroy()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String {
        val channelId = "my_service"
        val channelName = "My Background Service"
        val channel = NotificationChannel(
            channelId,
            channelName, NotificationManager.IMPORTANCE_NONE
        )

        channel.lightColor = Color.BLUE
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        return channelId
    }
}
