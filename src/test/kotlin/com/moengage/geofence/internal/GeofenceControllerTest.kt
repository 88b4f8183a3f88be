/*
 * Feeds GeofenceController.onGeofenceHit an Intent shaped like a Play services geofencing
 * broadcast, then checks the events the core controller tracks. Each test registers its own SDK
 * instance and stores one GeoCampaign with geo id harbour and campaign c7. It marshals Geofence
 * objects to byte arrays under the geofence_list extra. It then polls the tracked events for up to
 * five seconds.
 */
package com.moengage.geofence.internal

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.Geofence
import com.moengage.core.config.InitConfig
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.geofence.internal.model.GeoCampaign
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GeofenceControllerTest {

    @Test
    fun aFenceHitIsTrackedWithItsCampaignAndTransition() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val instance = SdkInstance(InstanceMeta("geo"), InitConfig("geo"))
        SdkInstanceManager.addInstanceIfPossible(instance)
        GeofenceInstanceProvider.getRepositoryForInstance(context, instance)
            .storeFencesInfo(listOf(GeoCampaign(1, 1.0, 2.0, 100f, geoId = "harbour", campaignId = "c7")))
        // The request id joins the instance name and the geo id with an underscore. The expected
        // geo_id attribute below is harbour alone.
        val fence = Geofence.Builder().setRequestId("geo_harbour").setCircularRegion(1.0, 2.0, 100f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()
        // The fence is written into a Parcel through its Parcelable cast. The raw bytes become the
        // single entry of the list extra.
        val parcel = Parcel.obtain()
        (fence as Parcelable).writeToParcel(parcel, 0)
        // An ENTER transition is expected to appear as "enter" in transition_type.
        val intent = Intent()
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(parcel.marshall()))

        GeofenceInstanceProvider.getControllerForInstance(instance).onGeofenceHit(context, intent)

        val events = CoreInstanceProvider.getControllerForInstance(instance).trackedEvents
        val end = System.currentTimeMillis() + 5_000
        // The list is read while synchronized on itself, in both the poll and the read below.
        // Polling stops at the first tracked event or after 5 s.
        while (synchronized(events) { events.isEmpty() } && System.currentTimeMillis() < end) Thread.sleep(20)
        // If nothing was tracked in time, first() throws and the test fails there.
        val (name, attributes) = synchronized(events) { events.first() }
        assertEquals("MOE_GEOFENCE_HIT", name)
        // trigger_location is expected to be null, and this intent sets no location extra.
        assertEquals(
            mapOf("campaign_id" to "c7", "transition_type" to "enter", "trigger_location" to null, "geo_id" to "harbour"),
            attributes
        )
    }

    @Test
    fun aFenceWithNoStoredCampaignDoesNotStopTheNextOne() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val instance = SdkInstance(InstanceMeta("geo2"), InitConfig("geo2"))
        SdkInstanceManager.addInstanceIfPossible(instance)
        GeofenceInstanceProvider.getRepositoryForInstance(context, instance)
            .storeFencesInfo(listOf(GeoCampaign(1, 1.0, 2.0, 100f, geoId = "harbour", campaignId = "c7")))
        // The fence with no stored campaign comes first, so the result shows whether handling
        // continues to the later harbour fence.
        val fences = listOf("geo2_unknown", "geo2_harbour").map { id ->
            val fence = Geofence.Builder().setRequestId(id).setCircularRegion(1.0, 2.0, 100f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()
            Parcel.obtain().also { (fence as Parcelable).writeToParcel(it, 0) }.marshall()
        }
        val intent = Intent()
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
            .putExtra("com.google.android.location.intent.extra.geofence_list", ArrayList(fences))

        GeofenceInstanceProvider.getControllerForInstance(instance).onGeofenceHit(context, intent)

        val events = CoreInstanceProvider.getControllerForInstance(instance).trackedEvents
        val end = System.currentTimeMillis() + 5_000
        while (synchronized(events) { events.isEmpty() } && System.currentTimeMillis() < end) Thread.sleep(20)
        // Exactly one event, for harbour, is expected; the unknown fence must produce none.
        assertEquals(listOf("harbour"), synchronized(events) { events.map { it.second["geo_id"] } })
    }
}
