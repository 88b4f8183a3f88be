// Stand-in for the MoEngage SDK's geofence local repository (the SDK is served by no registry; no repo file holds
// it): the instance's key-value store, with the geofence settings and the fences of the last sync. Geofence sync is
// turned on when the app starts MoEngage's geofence monitoring, which the app never does, so it stays off.
package com.moengage.geofence.internal.repository.local

import android.content.Context
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.model.network.BaseRequest
import com.moengage.core.internal.utils.JsonBuilder
import com.moengage.geofence.internal.model.GeofenceIdentifiers
import org.json.JSONObject

internal class LocalRepositoryImpl(
    val context: Context,
    val dataAccessor: DataAccessor,
    val sdkInstance: SdkInstance
) {
    fun isSdkEnabled(): Boolean = dataAccessor.preference.getBoolean("enable_sdk", true)

    fun isStorageAndAPICallEnabled(): Boolean = dataAccessor.preference.getBoolean("storage_and_api_call_enabled", true)

    fun isGeofenceSyncEnabled(): Boolean = dataAccessor.preference.getBoolean("geofence_sync_enabled", false)

    fun getLastSyncTime(): Long = dataAccessor.preference.getLong("last_geo_sync_time", 0L)

    /** The geo id and campaign id of each fence of the last sync. */
    fun getFenceIdentifiers(): List<GeofenceIdentifiers> {
        val geoList = JSONObject(dataAccessor.keyValueStore.get("geo_list") ?: return emptyList())
        return geoList.keys().asSequence().map { GeofenceIdentifiers(it, geoList.getString(it)) }.toList()
    }

    fun baseRequest(): BaseRequest = BaseRequest(userUniqueId())

    /** The query every geofence request starts from: the account and the user. */
    fun getQueryParams(): JsonBuilder = JsonBuilder()
        .putString("app_id", sdkInstance.instanceMeta.instanceId)
        .putString("unique_id", userUniqueId())

    private fun userUniqueId(): String =
        CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance).localRepository.userUniqueId ?: ""
}
