/*
 * Drives StartActivity under Robolectric with shadows that take away the DRM engines and the
 * Play-services ad id, plus telephony on TV, and checks which activity it starts next. The next
 * helper builds and sets up the activity, idles the main looper for two seconds so delayed work
 * runs, then reads the next started intent from the shadow. Device qualifiers decide the shell: a
 * television configuration expects the STB shell, and a phone-sized touch screen expects the
 * mobile one. Further tests pass a view link through to the shell, and post two notifications to
 * check that each keeps its own content.
 */
package com.tordanor.android

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.firebase.messaging.RemoteMessage
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.NoRadioTelephony
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.push.LocalNotificationManager
import com.tordanor.android.push.NotificationUtils
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The start: StartActivity hands on to the shell that the device calls for once remote config is ready. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class])
class StartActivityTest {

    /**
     * A null intent lets buildActivity use a default launch intent.
     */
    private fun next(intent: Intent? = null): Intent? {
        val start = Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
        // Two seconds of virtual time on the main looper let posted and delayed steps of the start
        // run; if the hand-off takes longer, nextStartedActivity is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Pops the earliest intent started since setup.
        return shadowOf(start).nextStartedActivity
    }

    private fun nextActivity(): String? = next()?.component?.className

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad", shadows = [NoRadioTelephony::class])
    fun aTvBoxGetsTheStbShell() {
        assertEquals(StbSingleActivity::class.java.name, nextActivity())
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad", shadows = [NoRadioTelephony::class, AdIdWithoutPlayServices::class])
    fun aTvBoxWithoutPlayServicesStartsWithoutACrash() {
        // Collects uncaught exceptions from any thread; each access locks the list because an IO
        // thread may write while the test thread reads.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Installed before the start so a crash on a background thread is recorded instead of
        // going unseen.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        try {
            assertEquals(StbSingleActivity::class.java.name, nextActivity())
            // The advertising-id lookup runs on an IO thread: wait until it is over (both reads, or a crash).
            val end = System.currentTimeMillis() + 10_000
            // Stops when both ad-id reads have happened, a crash has been recorded, or ten seconds
            // pass; a timeout with no crash still passes the final check.
            while (AdIdWithoutPlayServices.calls.get() < 2 && synchronized(crashes) { crashes.isEmpty() } && System.currentTimeMillis() < end) {
                Thread.sleep(50)
            }
        } finally {
            // Restored in finally so later tests get the previous handler back even if the shell
            // assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // Comparing against an empty list prints every captured throwable when the test fails.
        assertEquals(emptyList<Throwable>(), synchronized(crashes) { crashes.toList() })
    }

    @Test
    @Config(qualifiers = "w392dp-h850dp-port-xhdpi-finger-nonav")
    fun aPhoneGetsTheMobileShell() {
        assertEquals(MobileSingleActivity::class.java.name, nextActivity())
    }

    @Test
    @Config(qualifiers = "w392dp-h850dp-port-xhdpi-finger-nonav")
    fun aLinkOpensTheAppAndReachesTheShellWithItsPushExtras() {
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://sample-app.onelink.example/dl/content_type/movie/content_id/101"))
            .setPackage(app.packageName).putExtra("contentType", "TV_CHANNEL").putExtra("contentId", "7")
        // resolveActivity picks the manifest's handler for this view intent, and the next check
        // requires it to be StartActivity.
        link.component = link.resolveActivity(app.packageManager)
        assertEquals(StartActivity::class.java.name, link.component?.className)

        val shell = next(link)!!
        assertEquals(MobileSingleActivity::class.java.name, shell.component?.className)
        // The shell receives the link's data and extras as given, so contentId 7 comes from the
        // extra, not from the link path.
        assertEquals(link.data, shell.data)
        assertEquals("7", shell.getStringExtra("contentId"))
    }

    @Test
    @Config(qualifiers = "w392dp-h850dp-port-xhdpi-finger-nonav")
    fun aTapOnTheNewerOfTwoPushesOpensItsOwnContent() {
        val app = RuntimeEnvironment.getApplication()
        // Granted first so that posting notifications is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        for (id in listOf("7", "8")) {
            // Both messages carry the same content type and differ only in contentId.
            LocalNotificationManager.showNotification(RemoteMessage.Builder("push@example").addData("contentType", "TV_CHANNEL").addData("contentId", id).build(), app)
        }
        // Read after both posts; the test expects the newer notification's id to be notificationId
        // minus one.
        val newer = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(NotificationUtils.notificationId - 1)
        // savedIntent is the intent inside the notification's PendingIntent, and it must carry the
        // newer push's id, 8, not 7.
        assertEquals("8", shadowOf(newer.contentIntent).savedIntent.getStringExtra("contentId"))
    }
}

/** A TV box without Play services: the advertising-id lookup throws, as the library does on this host. */
@Implements(AdvertisingIdClient::class)
class AdIdWithoutPlayServices {
    companion object {
        /**
         * Counts calls across threads; the TV test waits for it to reach two.
         */
        val calls = java.util.concurrent.atomic.AtomicInteger()

        /**
         * JvmStatic makes the shadow method static, matching the static method it replaces.
         */
        @JvmStatic
        @Implementation
        fun getAdvertisingIdInfo(context: Context): AdvertisingIdClient.Info {
            calls.incrementAndGet()
            // Throws after counting on every call, so each caller must cope with Play services
            // being absent.
            throw GooglePlayServicesNotAvailableException(9)
        }
    }
}
